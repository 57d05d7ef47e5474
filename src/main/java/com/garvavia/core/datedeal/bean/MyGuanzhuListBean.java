/*
 * One followed node in the page MyGuanzhuInterface receives: its id, nodeid, name, prop1, a
 * concernCount and a list of picture strings. Every scalar is text, concernCount included.
 * nodePics stays null when the answer lacks it, so check it before taking its size or first
 * picture.
 */
package com.garvavia.core.datedeal.bean;

import java.util.List;

public class MyGuanzhuListBean {
	private String id;
	private String nodeid;
	private String name;
	private String prop1;
	private String concernCount;
	private List<String> nodePics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProp1() {
		return prop1;
	}

	public void setProp1(String prop1) {
		this.prop1 = prop1;
	}

	public String getConcernCount() {
		return concernCount;
	}

	public void setConcernCount(String concernCount) {
		this.concernCount = concernCount;
	}

	public List<String> getNodePics() {
		return nodePics;
	}

	public void setNodePics(List<String> nodePics) {
		this.nodePics = nodePics;
	}
}
