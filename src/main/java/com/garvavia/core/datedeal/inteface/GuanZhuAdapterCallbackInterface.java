/*
 * Callback contract: one method takes no arguments, and two others each receive a
 * CommunityListBean.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.bean.CommunityListBean;

public interface GuanZhuAdapterCallbackInterface {
	public void setRefreshUICallback();
	public void setAddGuanzhuCallBack(CommunityListBean cbean);
	public void setCanncelGuanZhuCallBack(CommunityListBean cbean);
}
