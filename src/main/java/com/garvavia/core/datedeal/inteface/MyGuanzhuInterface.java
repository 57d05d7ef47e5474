/*
 * Unlike JifenInterface, this list can be null on failure, so implementers must check it before
 * reading rows.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;

import java.util.List;

/**
 * Callback of AccessFactory.getMyGuanzhu: one page of the followed nodes (null when the request
 * failed), the request code and the biaoshi passed in.
 */
public interface MyGuanzhuInterface {
	public void setOnMyGuanzhu(List<MyGuanzhuListBean> list, int code, int biaoshi);
}
