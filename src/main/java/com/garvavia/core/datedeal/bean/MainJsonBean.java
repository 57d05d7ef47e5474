/*
 * Holds one record's values as a mutable, serializable bean: twenty-two string fields, two int
 * counters and two lists, each reached through a plain getter and setter pair that does no
 * checking or conversion. Nothing is validated or defaulted, so strings and lists stay null and
 * the counters stay 0 until a setter runs. toString joins most of the fields into one bracketed
 * line.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;
import java.util.List;

public class MainJsonBean implements Serializable{
	private String newsPic;
	private String newsAbstract;
	/**
	 * A primitive int, so it reads 0 rather than null before setClickCount is called; commnetNum
	 * below behaves the same way.
	 */
	private int clickCount;
	private String preTitle;
	private String cotent;
	private String engname;
	private String newsOwner;
	private String newsSource;
	private String nodeid;
	private String id;
	/**
	 * Kept as the raw string; nothing in this class parses or checks its format.
	 */
	private String pubtime;
	private String newsArgs5;
	private String subTitle;
	private String newsArgs4;
	private String newsArgs1;
	private String newsArgs0;
	private int commnetNum;
	private String newsArgs3;
	private String name;
	private String newsArgs2;
	private String newsurl;
	private String newsAttr;
	private String alreadyScribe;
	/**
	 * The setter stores and the getter returns this same list object, so changes a caller makes to
	 * it show up in the bean. Serializing the bean also needs every TagList item to be
	 * serializable, and the same holds for the AtLastListBean items in atbeanlist.
	 */
	private List<TagList>  taglist;
	
	private String IsBigPic;
	private List<AtLastListBean> atbeanlist;
	public List<TagList> getTaglist() {
		return taglist;
	}
	public void setTaglist(List<TagList> taglist) {
		this.taglist = taglist;
	}
	public String getAlreadyScribe() {
		return alreadyScribe;
	}
	public void setAlreadyScribe(String alreadyScribe) {
		this.alreadyScribe = alreadyScribe;
	}
	public String getNewsPic() {
		return newsPic;
	}
	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}
	public String getNewsAbstract() {
		return newsAbstract;
	}
	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}
	public int getClickCount() {
		return clickCount;
	}
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
	public String getPreTitle() {
		return preTitle;
	}
	public void setPreTitle(String preTitle) {
		this.preTitle = preTitle;
	}
	public String getCotent() {
		return cotent;
	}
	public void setCotent(String cotent) {
		this.cotent = cotent;
	}
	public String getEngname() {
		return engname;
	}
	public void setEngname(String engname) {
		this.engname = engname;
	}
	public String getNewsOwner() {
		return newsOwner;
	}
	public void setNewsOwner(String newsOwner) {
		this.newsOwner = newsOwner;
	}
	public String getNewsSource() {
		return newsSource;
	}
	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}
	public String getNodeid() {
		return nodeid;
	}
	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
	public String getNewsArgs5() {
		return newsArgs5;
	}
	public void setNewsArgs5(String newsArgs5) {
		this.newsArgs5 = newsArgs5;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getNewsArgs4() {
		return newsArgs4;
	}
	public void setNewsArgs4(String newsArgs4) {
		this.newsArgs4 = newsArgs4;
	}
	public String getNewsArgs1() {
		return newsArgs1;
	}
	public void setNewsArgs1(String newsArgs1) {
		this.newsArgs1 = newsArgs1;
	}
	public String getNewsArgs0() {
		return newsArgs0;
	}
	public void setNewsArgs0(String newsArgs0) {
		this.newsArgs0 = newsArgs0;
	}
	public int getCommnetNum() {
		return commnetNum;
	}
	public void setCommnetNum(int commnetNum) {
		this.commnetNum = commnetNum;
	}
	public String getNewsArgs3() {
		return newsArgs3;
	}
	public void setNewsArgs3(String newsArgs3) {
		this.newsArgs3 = newsArgs3;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNewsArgs2() {
		return newsArgs2;
	}
	public void setNewsArgs2(String newsArgs2) {
		this.newsArgs2 = newsArgs2;
	}
	public String getNewsurl() {
		return newsurl;
	}
	public void setNewsurl(String newsurl) {
		this.newsurl = newsurl;
	}
	public String getNewsAttr() {
		return newsAttr;
	}
	public void setNewsAttr(String newsAttr) {
		this.newsAttr = newsAttr;
	}
	public String getIsBigPic() {
		return IsBigPic;
	}
	public void setIsBigPic(String isBigPic) {
		IsBigPic = isBigPic;
	}
	public List<AtLastListBean> getAtbeanlist() {
		return atbeanlist;
	}
	public void setAtbeanlist(List<AtLastListBean> atbeanlist) {
		this.atbeanlist = atbeanlist;
	}
	
	
	/**
	 * Leaves out alreadyScribe and taglist. atbeanlist is printed through the list's own toString,
	 * so each AtLastListBean appears as its own toString renders it.
	 */
	@Override
	public String toString() {
		return "MainJsonBean [newsPic=" + newsPic + ", newsAbstract="
				+ newsAbstract + ", clickCount=" + clickCount + ", preTitle="
				+ preTitle + ", cotent=" + cotent + ", engname=" + engname
				+ ", newsOwner=" + newsOwner + ", newsSource=" + newsSource
				+ ", nodeid=" + nodeid + ", id=" + id + ", pubtime=" + pubtime
				+ ", newsArgs5=" + newsArgs5 + ", subTitle=" + subTitle
				+ ", newsArgs4=" + newsArgs4 + ", newsArgs1=" + newsArgs1
				+ ", newsArgs0=" + newsArgs0 + ", commnetNum=" + commnetNum
				+ ", newsArgs3=" + newsArgs3 + ", name=" + name
				+ ", newsArgs2=" + newsArgs2 + ", newsurl=" + newsurl
				+ ", newsAttr=" + newsAttr + ",IsBigPic="+IsBigPic+", atbeanlist=" + atbeanlist + "]";
	}
	
	
}
