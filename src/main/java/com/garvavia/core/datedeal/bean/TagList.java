/*
 * Holds one imgurl string and is Serializable; an unset imgurl stays null.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class TagList implements Serializable {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
