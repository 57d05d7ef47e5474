/*
 * Holds a single status string, which stays null until setStatus runs.
 */
package com.garvavia.bean;

public class StatusBean {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
