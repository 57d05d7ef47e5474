package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class CommentsBean implements Serializable {
	private String filePath;
	private String comment_contents;
	private String tagPosition;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getComment_contents() {
		return comment_contents;
	}

	public void setComment_contents(String comment_contents) {
		this.comment_contents = comment_contents;
	}

	public String getTagPosition() {
		return tagPosition;
	}

	public void setTagPosition(String tagPosition) {
		this.tagPosition = tagPosition;
	}
}
