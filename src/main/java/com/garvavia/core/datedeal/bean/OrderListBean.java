/*
 * One node entry: its id, name, subTitle, scribeNum, prop1 and alreadyScribe as strings, plus
 * nodePics, a list of picture strings. Its nodePics and prop1 match those of MyGuanzhuListBean and
 * RecommendSubject, but it shares no type with them, so none can stand in for another.
 * Numeric-looking values such as scribeNum must be parsed by the caller. Unset values, nodePics
 * included, stay null.
 */
package com.garvavia.core.datedeal.bean;

import java.util.List;

public class OrderListBean {
	private String id;
	private String name;
	private String subTitle;
	private String scribeNum;
	private String prop1;
	private String alreadyScribe;
	private List<String> nodePics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getScribeNum() {
		return scribeNum;
	}

	public void setScribeNum(String scribeNum) {
		this.scribeNum = scribeNum;
	}

	public String getProp1() {
		return prop1;
	}

	public void setProp1(String prop1) {
		this.prop1 = prop1;
	}

	public String getAlreadyScribe() {
		return alreadyScribe;
	}

	public void setAlreadyScribe(String alreadyScribe) {
		this.alreadyScribe = alreadyScribe;
	}

	public List<String> getNodePics() {
		return nodePics;
	}

	public void setNodePics(List<String> nodePics) {
		this.nodePics = nodePics;
	}
}
