/*
 * A register answer's status, msg and uid, all strings. uid stays null unless the answer carries
 * it, and no field is checked here.
 */
package com.garvavia.core.datedeal.bean;

public class RegisterBean {
	private String status;
	private String msg;
	private String uid;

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
}
