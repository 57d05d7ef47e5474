/*
 * One entry of Parse.getMediaCatalogPernisiionData's list. bSuccess arrives as text, not a
 * boolean.
 */
package com.garvavia.core.datedeal.bean;

public class MediaCatalogPermissionBean {
	private String bSuccess;

	public String getBSuccess() {
		return bSuccess;
	}

	public void setBSuccess(String bSuccess) {
		this.bSuccess = bSuccess;
	}
}
