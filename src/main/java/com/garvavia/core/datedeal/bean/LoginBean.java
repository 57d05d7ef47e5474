/*
 * The whole login answer, as Parse.getLoginThree maps it in one fastjson call. It holds a status
 * and msg for the outcome, then the user's uid, session values, name, two image paths, credit and
 * two status texts. Every property is a String, so flags such as voicestatus and contentstatus and
 * the numeric-looking credit are compared as text. Nothing is validated here, and a key missing
 * from the answer leaves its field null.
 */
package com.garvavia.core.datedeal.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
	private String status;
	private String msg;
	private String uid;
	/**
	 * Named like the sessionId and auth form values that CustomHttpURLConnection posts.
	 */
	private String sessionId;
	private String auth;
	private String name;
	private String userImg;
	private String avatarPath;
	private String credit;
	private String voicestatus;
	private String contentstatus;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getVoicestatus() {
		return voicestatus;
	}

	public void setVoicestatus(String voicestatus) {
		this.voicestatus = voicestatus;
	}

	public String getContentstatus() {
		return contentstatus;
	}

	public void setContentstatus(String contentstatus) {
		this.contentstatus = contentstatus;
	}
}
