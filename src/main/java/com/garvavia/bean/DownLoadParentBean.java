/*
 * A parentId and name pair. Because it is Serializable, it can be put into an Intent or Bundle as
 * a serialized extra.
 */
package com.garvavia.bean;

import java.io.Serializable;

public class DownLoadParentBean implements Serializable {
	private String parentId;
	private String name;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
