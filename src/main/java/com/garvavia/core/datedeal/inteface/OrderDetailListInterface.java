/*
 * The counts and articles come wrapped in a list, so implementers read element 0 after checking
 * that the list is neither null nor empty.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.OrderDetailBean;

import java.util.List;

/**
 * Callback of AccessFactory.getOrderDetailListInfo: the node's counts and one page of its
 * articles (a list of one), or null when the request failed; biaoshi is passed back as given.
 */
public interface OrderDetailListInterface {
	public void setOnOrderdetailListInterface(List<OrderDetailBean> list, int code, int biaoshi);
}
