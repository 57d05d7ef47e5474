/*
 * A task record with strings for title, name, path, dataXmlPath, length and upsize, plus a boolean
 * and an int. dataXmlPath shares its name with RSSBean's field, but nothing here links the two
 * types. Only task_isok and task_statu are primitives, so on a new instance they read false and 0
 * rather than null.
 */
package com.garvavia.core.datedeal.bean;

public class TaskInfo {
	private String task_title;
	private String task_name;
	private String task_path;
	private String dataXmlPath;
	/**
	 * task_length and task_upsize are strings, so any size arithmetic has to parse them first.
	 */
	private String task_length;
	private String task_upsize;
	private boolean task_isok;
	private int task_statu;

	public String getTask_title() {
		return task_title;
	}

	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getTask_path() {
		return task_path;
	}

	public void setTask_path(String task_path) {
		this.task_path = task_path;
	}

	public String getDataXmlPath() {
		return dataXmlPath;
	}

	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}

	public String getTask_length() {
		return task_length;
	}

	public void setTask_length(String task_length) {
		this.task_length = task_length;
	}

	public String getTask_upsize() {
		return task_upsize;
	}

	public void setTask_upsize(String task_upsize) {
		this.task_upsize = task_upsize;
	}

	public boolean getTask_isok() {
		return task_isok;
	}

	public void setTask_isok(boolean task_isok) {
		this.task_isok = task_isok;
	}

	public int getTask_statu() {
		return task_statu;
	}

	public void setTask_statu(int task_statu) {
		this.task_statu = task_statu;
	}
}
