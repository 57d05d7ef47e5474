/*
 * All_CommentInterface.CommitComment receives this; only its message text is kept.
 */
package com.garvavia.core.datedeal.bean;

public class ResultBean {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
