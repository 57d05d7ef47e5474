/*
 * Flat holder for one entry of a list answer. Every value, including counts, times and URLs, is a
 * String with a getter and setter, and nothing is parsed or checked. Implementing Serializable
 * lets a whole entry travel in an Intent or Bundle extra, and since every field is a String the
 * whole object serializes.
 */
package com.garvavia.bean;

import java.io.Serializable;

public class FindListBean implements Serializable {
	private String name;
	/**
	 * The three image strings (img, small_img and big_img) are set independently, so any of them
	 * may be null while the others are filled.
	 */
	private String img;
	private String small_img;
	private String big_img;
	private String bbs_id;
	private String cyle_ids;
	/**
	 * Start and end times are kept as the text received, so comparing them needs parsing by the
	 * caller.
	 */
	private String endTime;
	private String isActiveCommunity;
	private String nodeDesc;
	private String nodeId;
	private String number;
	private String play_type;
	private String sort_id;
	private String startTime;
	/**
	 * time_long is text too, so it has to be parsed before it can be used in arithmetic.
	 */
	private String time_long;
	private String titlename;
	/**
	 * The counts are strings: in Java, "12" + 1 concatenates to "121". Parse them with
	 * Integer.parseInt first, which throws on null or non-numeric text.
	 */
	private String collectNum;
	private String viewNum;
	private String praiseNum;
	/**
	 * share_url and vodshare_url are separate values; neither is derived from the other.
	 */
	private String share_url;
	private String vodshare_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSmall_img() {
		return small_img;
	}

	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getBbs_id() {
		return bbs_id;
	}

	public void setBbs_id(String bbs_id) {
		this.bbs_id = bbs_id;
	}

	public String getCyle_ids() {
		return cyle_ids;
	}

	public void setCyle_ids(String cyle_ids) {
		this.cyle_ids = cyle_ids;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsActiveCommunity() {
		return isActiveCommunity;
	}

	public void setIsActiveCommunity(String isActiveCommunity) {
		this.isActiveCommunity = isActiveCommunity;
	}

	public String getNodeDesc() {
		return nodeDesc;
	}

	public void setNodeDesc(String nodeDesc) {
		this.nodeDesc = nodeDesc;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPlay_type() {
		return play_type;
	}

	public void setPlay_type(String play_type) {
		this.play_type = play_type;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTime_long() {
		return time_long;
	}

	public void setTime_long(String time_long) {
		this.time_long = time_long;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getViewNum() {
		return viewNum;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getVodshare_url() {
		return vodshare_url;
	}

	public void setVodshare_url(String vodshare_url) {
		this.vodshare_url = vodshare_url;
	}
}
