/*
 * Three strings: picPath, stream and isopen. LivingVideoBean holds pic, path and isopen instead,
 * so JSON written for one fills only isopen in the other.
 */
package com.garvavia.core.datedeal.bean;

public class XuanfuBroadCastBean {
	private String picPath;
	private String stream;
	private String isopen;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
}
