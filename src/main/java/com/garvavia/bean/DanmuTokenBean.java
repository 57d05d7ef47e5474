/*
 * Holds a status string and a token string, each null until set; nothing here checks the status.
 */
package com.garvavia.bean;

public class DanmuTokenBean {
	private String status;
	private String token;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
