/*
 * The answer NewsCollectionInterface receives; only its msg text is kept.
 */
package com.garvavia.core.datedeal.bean;

public class NewsCollectionBean {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
