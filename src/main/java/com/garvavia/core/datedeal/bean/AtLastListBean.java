/*
 * One picture entry of NewContentJsonBean's list: an image path and its description text, both
 * strings that stay null when unset.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class AtLastListBean implements Serializable {
	private String picPath;
	private String desc;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
