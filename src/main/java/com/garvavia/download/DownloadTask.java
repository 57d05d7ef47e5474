/*
 * One row of the ORMLite DownloadTask table, and the object handed around for a download. It is
 * Serializable, so it can be put into an Intent extra. The url is the primary key, so saving a
 * second task for the same url with createOrUpdate replaces the first row. The manager fills in
 * the state, size and times; the list screen reads title, parentName and state.
 */
package com.garvavia.download;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One file to download (or downloaded): url is fetched into filePath + "/" + fileName.
 */
@DatabaseTable
public class DownloadTask implements Serializable {
	/**
	 * Primary key: the row is found, updated and deleted by url, and two tasks for one url share
	 * one row.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private String filePath;
	@DatabaseField
	private String fileName;
	@DatabaseField
	private String title;
	@DatabaseField
	private String thumbnail;
	/**
	 * Groups files under a programme. Finished tasks are filtered by parentId and shown with
	 * parentName.
	 */
	@DatabaseField
	private String parentId;
	@DatabaseField
	private String parentName;
	@DatabaseField
	private String fileId;
	@DatabaseField
	private String playUrl;
	@DatabaseField
	private String actor;
	@DatabaseField
	private String shareurl;
	/**
	 * Set when a fetch finishes, in the form yyyy-MM-dd HH:mm:ss.
	 */
	@DatabaseField
	private String updateTime;
	/**
	 * Set by every startDownload, in the same form. Lists are ordered by it as text, which for
	 * this zero-padded form is also time order: "2024-01-09 …" sorts before "2024-01-10 …".
	 */
	@DatabaseField
	private String putTime;
	/**
	 * The bytes actually written, counted during the fetch rather than taken from a header. It
	 * stays 0 until a fetch finishes.
	 */
	@DatabaseField
	private long totalSize;
	/**
	 * Stored as the constant's name, so rows read back map to the constant of the same name.
	 */
	@DatabaseField(dataType = DataType.ENUM_STRING)
	private DownloadState downloadState;

	/**
	 * No-argument constructor that ORMLite uses to build the objects it reads back.
	 */
	public DownloadTask() {
	}

	/**
	 * saveDir becomes filePath. parentId, state, times and the other fields stay unset until their
	 * setters are called.
	 */
	public DownloadTask(String url, String saveDir, String fileName, String title, String thumbnail) {
		this.url = url;
		this.filePath = saveDir;
		this.fileName = fileName;
		this.title = title;
		this.thumbnail = thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPutTime() {
		return putTime;
	}

	public void setPutTime(String putTime) {
		this.putTime = putTime;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}
}
