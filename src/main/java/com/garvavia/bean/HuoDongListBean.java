/*
 * Holds one comment and, optionally, the comment it replies to, as two parallel groups of fields:
 * the reply group repeats the user, content, type, image size and audio length fields with a reply
 * prefix. All data values are strings, including sizes, durations and times, and the getters and
 * setters copy them straight through. Because the class is Serializable and has no transient
 * fields, the whole bean, animation flag included, goes through Java serialization.
 */
package com.garvavia.bean;

import java.io.Serializable;

public class HuoDongListBean implements Serializable {
	private String commentUserNickname;// 评论人用户名称
	private String commentUserPhoneNum;// 评论人电话号
	private String commentType;// 评论类型
	/**
	 * Audio length, image height and image width are strings, so layout or playback code must
	 * parse them and handle null or non-numeric text itself.
	 */
	private String duration;// 音频时长
	private String height;// 内容图片高
	private String width;// 内容图片宽
	private String commentId;// 评论ID
	private String commentContent;// 评论内容
	/**
	 * thumbImages is a single string; whether it holds one address or several is not decided in
	 * this class.
	 */
	private String thumbImages;// 缩略图
	private String commentUserImg;// 评论人头像（缩略图）
	private String commentUserId;// 评论人id
	/**
	 * type and commentType are separate fields, each set on its own; nothing here keeps them
	 * consistent.
	 */
	private String type;//类型
	private String createTime;//评论时间
	
	/**
	 * This flag defaults to false on a new bean; because it is not transient, it is serialized
	 * along with the data, so a deserialized copy keeps whatever value it had.
	 */
	private boolean isStartAnimotion;//是否开启动画

	//回复评论
	private String replyCommentUserNickname;// 被回复评论者用户名称
	/**
	 * Each reply field is independent of its comment counterpart, and any reply field that is
	 * never set stays null.
	 */
	private String replyCommentUserImg;//被回复评论者头像
	private String replyCommentUserId;// 被回复评论者id
	private String replyCommentUserPhoneNum;// 被回复评论者电话号
	private String replyCommentId;// 被回复评论ID
	private String replyCommentContent;// 被回复评论内容
	private String replyCommentType;// 被回复评论类型
	private String replyThumbImages;// 被回复评论内容图片(缩略图)
	/**
	 * Like the comment's own height and width, the replied-to image size is held as strings and
	 * needs parsing before use.
	 */
	private String replyHeight;// 被回复评论内容图片高
	private String replyWidth;// 被回复评论内容图片宽
	private String replyDuration;// 被回复评论内容为音频的时长
	/**
	 * replyCreateTime and createTime are separate strings; nothing here compares or orders them.
	 */
	private String replyCreateTime;//回复评论时间

	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getCommentUserNickname() {
		return commentUserNickname;
	}

	public void setCommentUserNickname(String commentUserNickname) {
		this.commentUserNickname = commentUserNickname;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentUserImg() {
		return commentUserImg;
	}

	public void setCommentUserImg(String commentUserImg) {
		this.commentUserImg = commentUserImg;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getThumbImages() {
		return thumbImages;
	}

	public void setThumbImages(String thumbImages) {
		this.thumbImages = thumbImages;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getCommentUserPhoneNum() {
		return commentUserPhoneNum;
	}

	public void setCommentUserPhoneNum(String commentUserPhoneNum) {
		this.commentUserPhoneNum = commentUserPhoneNum;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public boolean isStartAnimotion() {
		return isStartAnimotion;
	}

	/**
	 * The setter name drops the "is" prefix, which pairs it with the isStartAnimotion getter as
	 * one boolean bean property.
	 */
	public void setStartAnimotion(boolean isStartAnimotion) {
		this.isStartAnimotion = isStartAnimotion;
	}

	public String getReplyDuration() {
		return replyDuration;
	}

	public void setReplyDuration(String replyDuration) {
		this.replyDuration = replyDuration;
	}

	public String getReplyCommentType() {
		return replyCommentType;
	}

	public void setReplyCommentType(String replyCommentType) {
		this.replyCommentType = replyCommentType;
	}

	public String getReplyCommentId() {
		return replyCommentId;
	}

	public void setReplyCommentId(String replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public String getReplyThumbImages() {
		return replyThumbImages;
	}

	public void setReplyThumbImages(String replyThumbImages) {
		this.replyThumbImages = replyThumbImages;
	}

	public String getReplyHeight() {
		return replyHeight;
	}

	public void setReplyHeight(String replyHeight) {
		this.replyHeight = replyHeight;
	}

	public String getReplyWidth() {
		return replyWidth;
	}

	public void setReplyWidth(String replyWidth) {
		this.replyWidth = replyWidth;
	}

	public String getReplyCommentUserNickname() {
		return replyCommentUserNickname;
	}

	public void setReplyCommentUserNickname(String replyCommentUserNickname) {
		this.replyCommentUserNickname = replyCommentUserNickname;
	}

	public String getReplyCommentUserImg() {
		return replyCommentUserImg;
	}

	public void setReplyCommentUserImg(String replyCommentUserImg) {
		this.replyCommentUserImg = replyCommentUserImg;
	}

	public String getReplyCreateTime() {
		return replyCreateTime;
	}

	public void setReplyCreateTime(String replyCreateTime) {
		this.replyCreateTime = replyCreateTime;
	}

	public String getReplyCommentContent() {
		return replyCommentContent;
	}

	public void setReplyCommentContent(String replyCommentContent) {
		this.replyCommentContent = replyCommentContent;
	}

	public String getReplyCommentUserId() {
		return replyCommentUserId;
	}

	public void setReplyCommentUserId(String replyCommentUserId) {
		this.replyCommentUserId = replyCommentUserId;
	}

	public String getReplyCommentUserPhoneNum() {
		return replyCommentUserPhoneNum;
	}

	public void setReplyCommentUserPhoneNum(String replyCommentUserPhoneNum) {
		this.replyCommentUserPhoneNum = replyCommentUserPhoneNum;
	}
	
	
}
