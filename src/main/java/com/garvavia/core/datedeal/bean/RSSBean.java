/*
 * A title paired with a dataXmlPath string. Nothing here reads or checks the path, so it stays
 * null until set.
 */
package com.garvavia.core.datedeal.bean;

public class RSSBean {
	private String title;
	private String dataXmlPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDataXmlPath() {
		return dataXmlPath;
	}

	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}
}
