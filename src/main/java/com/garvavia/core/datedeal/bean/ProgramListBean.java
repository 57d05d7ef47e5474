/*
 * A programme node from Parse.getProgramList; only its id string is kept.
 */
package com.garvavia.core.datedeal.bean;

public class ProgramListBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
