/*
 * Three string properties, status, msg and message, carrying the answer AddFriendsInterface
 * receives. None is checked or defaulted, so a missing value stays null.
 */
package com.garvavia.core.datedeal.bean;

public class AddFriendsBean {
	private String status;
	private String msg;
	private String message;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
