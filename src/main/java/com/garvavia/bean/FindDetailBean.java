/*
 * Describes one file entry, with its download and play addresses, as an ORMLite table row that is
 * also Serializable. The getters and setters copy values straight through, and the fileid column
 * carries the xUtils @Id annotation rather than an ORMLite id flag.
 */
package com.garvavia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

@DatabaseTable
public class FindDetailBean implements Serializable {
	@DatabaseField
	private String downURL;
	@DatabaseField
	@Id
	private String fileid;
	@DatabaseField
	private String name;
	@DatabaseField
	private String playURL;
	@DatabaseField
	private String time_long;
	/**
	 * Unlike the other fields, this flag is a primitive boolean with package access, so it
	 * defaults to false and is stored as a column along with the rest.
	 */
	@DatabaseField
	boolean isSelected;
	@DatabaseField
	private String picture_url;
	@DatabaseField
	private String praiseNum;
	
	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	/**
	 * This field is declared below the getters but is still a column, since ORMLite reads
	 * annotated fields wherever they sit in the class.
	 */
	@DatabaseField
	private String share_url;
	
	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	
	public String getFileid() {
		return fileid;
	}


	public void setFileid(String fileid) {
		this.fileid = fileid;
	}


	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getDownURL() {
		return downURL;
	}

	public void setDownURL(String downURL) {
		this.downURL = downURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public String getTime_long() {
		return time_long;
	}

	public void setTime_long(String time_long) {
		this.time_long = time_long;
	}

}
