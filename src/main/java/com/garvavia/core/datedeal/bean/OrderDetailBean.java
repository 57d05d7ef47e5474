/*
 * One node's detail page as OrderDetailListInterface delivers it. The video and audio counts are
 * kept as strings, and that page's articles are MainJsonBean rows, which stay null when unset.
 */
package com.garvavia.core.datedeal.bean;

import java.util.List;

public class OrderDetailBean {
	private String videoNewsNum;
	private String audioNewsNum;
	private List<MainJsonBean> newsList;

	public String getVideoNewsNum() {
		return videoNewsNum;
	}

	public void setVideoNewsNum(String videoNewsNum) {
		this.videoNewsNum = videoNewsNum;
	}

	public String getAudioNewsNum() {
		return audioNewsNum;
	}

	public void setAudioNewsNum(String audioNewsNum) {
		this.audioNewsNum = audioNewsNum;
	}

	public List<MainJsonBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<MainJsonBean> newsList) {
		this.newsList = newsList;
	}
}
