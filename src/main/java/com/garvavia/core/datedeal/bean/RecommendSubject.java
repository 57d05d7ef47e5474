/*
 * A name, prop1 and nodePics. nodePics is a raw List, so its element type is unchecked and callers
 * must cast each element themselves.
 */
package com.garvavia.core.datedeal.bean;

import java.util.List;

public class RecommendSubject {
	private String name;
	private String prop1;
	private List nodePics;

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

	public List getNodePics() {
		return nodePics;
	}

	public void setNodePics(List nodePics) {
		this.nodePics = nodePics;
	}
}
