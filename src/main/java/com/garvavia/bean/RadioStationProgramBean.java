/*
 * Describes one programme in a radio station's schedule as an ORMLite table row, with one-to-one
 * getters and setters. Unlike the other beans, this class does not implement Serializable. Flags
 * such as canReplay, isYueyue and isPlay are strings rather than booleans, so callers compare
 * their text.
 */
package com.garvavia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class RadioStationProgramBean{
	/**
	 * The DatabaseField on id sets no id flag, so ORMLite treats id as an ordinary column.
	 */
	@DatabaseField
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String startTime;// 开始时间
	@DatabaseField
	private String endTime;// 结束时间
	@DatabaseField
	private String canReplay;// 节目是不是可以回看
	@DatabaseField
	private String type;// 类型
	@DatabaseField
	private String M3U8;
	@DatabaseField
	private String isYueyue;// 是否已经被预约
	@DatabaseField
	private String isPlay;
	@DatabaseField
	private String day;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCanReplay() {
		return canReplay;
	}

	public void setCanReplay(String canReplay) {
		this.canReplay = canReplay;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getM3U8() {
		return M3U8;
	}

	/**
	 * The lower-case parameter is assigned to the upper-case M3U8 field, and the getter and setter
	 * names follow that field's spelling.
	 */
	public void setM3U8(String m3u8) {
		M3U8 = m3u8;
	}

	public String getIsYueyue() {
		return isYueyue;
	}

	public void setIsYueyue(String isYueyue) {
		this.isYueyue = isYueyue;
	}
	
	

	public String getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(String isPlay) {
		this.isPlay = isPlay;
	}
	
	

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
