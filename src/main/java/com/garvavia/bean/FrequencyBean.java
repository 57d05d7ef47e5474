/*
 * Holds one radio frequency's names, pictures, play address and play count as plain fields with
 * one-to-one getters and setters. The class carries no ORMLite annotations, so nothing here maps
 * it to a table. Because it is Serializable, it can be passed whole through Java serialization.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 电台频率bean
 * 
 */
public class FrequencyBean implements  Serializable{
	private String shareURL;
	private String channelID;
	private String name;
	private String fullName;// 频率全称
	private String shortName;// 频率描述
	private String rateName;// 频率名称

	/**
	 * channelPic, channelPic2 and channelPic3 are independent fields; nothing here falls back from
	 * one to another when a value is null.
	 */
	private String channelPic;
	private String channelPic2;
	private String channelPic3;
	private String playUrl;// 播放地址
	/**
	 * The count is kept as a string, so any arithmetic on it needs parsing first.
	 */
	private String playCount;// 播放次数
	
	/**
	 * This is a primitive boolean, so a newly built bean reports false until setPlay is called;
	 * the accessors are named isPlay and setPlay, the pair that bean tools expect for a boolean.
	 */
	private boolean isPlay;//是否正在播放
	

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getChannelPic3() {
		return channelPic3;
	}

	public void setChannelPic3(String channelPic3) {
		this.channelPic3 = channelPic3;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getChannelPic() {
		return channelPic;
	}

	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}

	public String getChannelPic2() {
		return channelPic2;
	}

	public void setChannelPic2(String channelPic2) {
		this.channelPic2 = channelPic2;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getRateName() {
		return rateName;
	}

	public void setRateName(String rateName) {
		this.rateName = rateName;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

}
