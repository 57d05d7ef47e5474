/*
 * Holds only a status string, which stays null until setStatus is called.
 */
package com.garvavia.bean;

public class GuanZhuBean {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
