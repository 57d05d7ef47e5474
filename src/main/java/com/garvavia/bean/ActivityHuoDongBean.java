/*
 * Plain holder of four string values with getters and setters. pubtime and lifetime are kept as
 * unparsed text, and every field is null until its setter runs.
 */
package com.garvavia.bean;

public class ActivityHuoDongBean {
	private String type;
	private String title;
	private String pubtime;
	private String lifetime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getLifetime() {
		return lifetime;
	}

	public void setLifetime(String lifetime) {
		this.lifetime = lifetime;
	}
}
