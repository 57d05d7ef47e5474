/*
 * One chat comment of a live show, as Parse.getComment1 maps it from the "list" array and
 * All_CommentInterface.InComment hands it on. Every field is a string, tagPosition and duration
 * included, so callers parse numbers themselves, and keys the JSON lacks leave nulls. fastjson
 * fills the fields through the setters, so renaming a setter such as setComment_contents changes
 * which JSON key it reads. It shares six property names with PingLunListBean, but the two types
 * are unrelated, so neither can stand in for the other.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class CommentsBean implements Serializable {
	private String filePath;
	private String comment_contents;
	private String tagPosition;
	private String mediaType;
	private String comment_auth;
	private String userImg;
	private String commentTime;
	/**
	 * Kept as text with no unit stated here, so any arithmetic on it needs the caller to parse it
	 * first.
	 */
	private String duration;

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

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getComment_auth() {
		return comment_auth;
	}

	public void setComment_auth(String comment_auth) {
		this.comment_auth = comment_auth;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
