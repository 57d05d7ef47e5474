/*
 * Because the list is never null, implementers may read its size directly without a null check.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.JifenBean;

import java.util.List;

/**
 * Callback of AccessFactory.getJifenList: one page of the points log (never null, may be empty),
 * the request code and the biaoshi passed in (0 = first page, 1 = next page).
 */
public interface JifenInterface {
	public void setOnJifenInterface(List<JifenBean> list, int code, int biaoshi);
}
