/*
 * One live show from the "list" that Parse.getLiveList maps: its id, its name, a cover picture
 * path and the stream address. All four are strings and stay null when the JSON lacks them.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class LiveListBean implements Serializable {
	private String newsId;
	private String name;
	private String newsPic;
	/** The live stream, played by LiveShowActivity. */
	private String playUrl;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewsPic() {
		return newsPic;
	}

	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
