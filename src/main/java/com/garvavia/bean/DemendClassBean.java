/*
 * Holds a name, a sortId and an img per entry, all plain strings with no checks and null until
 * set.
 */
package com.garvavia.bean;

public class DemendClassBean {
	private String name;
	private String sortId;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
