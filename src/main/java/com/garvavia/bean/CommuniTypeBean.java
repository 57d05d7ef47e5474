/*
 * Holds a name and an ID string; the accessors keep the upper-case ID spelling.
 */
package com.garvavia.bean;

public class CommuniTypeBean {
	private String name;
	private String ID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}
