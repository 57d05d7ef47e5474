/*
 * Describes one community list entry as an ORMLite table row: each field is marked as a database
 * column, and the getters and setters expose the fields one to one with no checks or conversion.
 * Every value, counts and times included, is held as a String, so callers parse numbers and times
 * themselves. Because the class is Serializable, an instance can also be passed whole through Java
 * serialization.
 */
package com.garvavia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * With no table name given, ORMLite derives the table name from the class name, so renaming the
 * class changes the table it reads and writes.
 */
@DatabaseTable
public class CommunityListBean implements Serializable {

	/**
	 * This count, like praiseNum and viewNum, is a string; a null or non-numeric value reaches any
	 * code that parses it unchanged.
	 */
	@DatabaseField
	private String collectNum;
	@DatabaseField
	private String share_url;
	@DatabaseField
	private String praiseNum;
	@DatabaseField
	private String viewNum;
	@DatabaseField
	@Id
	private String bbs_id;
	@DatabaseField
	private String cyle_ids;
	@DatabaseField
	private String play_type;
	@DatabaseField
	private String img;
    @DatabaseField
	private String number;
	/**
	 * endTime and startTime are stored as raw strings with no format enforced here, so ordering or
	 * comparing them depends on whatever text the source supplied.
	 */
	@DatabaseField
	private String endTime;
	@DatabaseField
	private String startTime;
	@DatabaseField
	private String nodeId;
	@DatabaseField
	private String nodeDesc;
	@DatabaseField
	private String titlename;
	@DatabaseField
	private String name;
	@DatabaseField
	private String isActiveCommunity;
	@DatabaseField
	private String time_long;
	@DatabaseField
	private String sort_id;
	/**
	 * vodshare_url is a separate column from share_url; setting one leaves the other unchanged.
	 */
	@DatabaseField
	private String vodshare_url;
	@DatabaseField
	private String credit;
	@DatabaseField
	private String small_img;
	/**
	 * big_img, small_img and img are three independent columns; nothing here fills one from
	 * another when it is null.
	 */
	@DatabaseField
	private String big_img;
	
	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getViewNum() {
		return viewNum;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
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

	public String getPlay_type() {
		return play_type;
	}

	public void setPlay_type(String play_type) {
		this.play_type = play_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeDesc() {
		return nodeDesc;
	}

	public void setNodeDesc(String nodeDesc) {
		this.nodeDesc = nodeDesc;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsActiveCommunity() {
		return isActiveCommunity;
	}

	public void setIsActiveCommunity(String isActiveCommunity) {
		this.isActiveCommunity = isActiveCommunity;
	}

	public String getTime_long() {
		return time_long;
	}

	public void setTime_long(String time_long) {
		this.time_long = time_long;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getVodshare_url() {
		return vodshare_url;
	}

	public void setVodshare_url(String vodshare_url) {
		this.vodshare_url = vodshare_url;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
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
	

}
