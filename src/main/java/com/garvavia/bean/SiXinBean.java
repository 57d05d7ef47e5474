/*
 * One private message stored as five strings. msgType is text, not a number, so compare it with
 * equals. msgContent holds either the text itself or a URL, depending on that type.
 */
package com.garvavia.bean;

public class SiXinBean {
	private String messageId;
	private String msgType;
	private String msgContent;
	private String userName;
	private String createTime;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
