/*
 * One row of the list JifenInterface delivers: an id, the owner uid, a type, a name, a credit
 * value, nowCount and a time. All seven values are strings, even the numeric-looking credit and
 * nowCount, so comparing or summing them needs parsing first. Absent values stay null.
 */
package com.garvavia.core.datedeal.bean;

public class JifenBean {
	private String id;
	private String uid;
	private String type;
	private String name;
	private String credit;
	private String nowCount;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getNowCount() {
		return nowCount;
	}

	public void setNowCount(String nowCount) {
		this.nowCount = nowCount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
