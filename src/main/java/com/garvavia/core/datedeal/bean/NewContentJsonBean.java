/*
 * One article as NewContentInface hands it over: id and nodeid, a name, pubtime, source, abstract,
 * newsArgs0, newsArgs1 and newsAttr, plus a nested list of AtLastListBean picture entries. All
 * scalars are strings, so pubtime is text rather than a parsed time. The nested list holds
 * whatever was set and stays null when never set, so an article without pictures may arrive with
 * null rather than an empty list.
 */
package com.garvavia.core.datedeal.bean;

import java.util.List;

public class NewContentJsonBean {
	private String id;
	private String nodeid;
	private String name;
	private String pubtime;
	private String newsSource;
	private String newsAbstract;
	private String newsArgs0;
	private String newsArgs1;
	private String newsAttr;
	private List<AtLastListBean> list;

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

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getNewsArgs0() {
		return newsArgs0;
	}

	public void setNewsArgs0(String newsArgs0) {
		this.newsArgs0 = newsArgs0;
	}

	public String getNewsArgs1() {
		return newsArgs1;
	}

	public void setNewsArgs1(String newsArgs1) {
		this.newsArgs1 = newsArgs1;
	}

	public String getNewsAttr() {
		return newsAttr;
	}

	public void setNewsAttr(String newsAttr) {
		this.newsAttr = newsAttr;
	}

	public List<AtLastListBean> getList() {
		return list;
	}

	public void setList(List<AtLastListBean> list) {
		this.list = list;
	}
}
