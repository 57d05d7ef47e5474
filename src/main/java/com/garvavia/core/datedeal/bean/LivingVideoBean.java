/*
 * Parse.getLivingVideoNoCahle fills this from a single JSON object. isopen is text, not a boolean,
 * so callers compare its string value.
 */
package com.garvavia.core.datedeal.bean;

public class LivingVideoBean {
	private String pic;
	private String path;
	private String isopen;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
}
