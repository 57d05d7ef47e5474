/*
 * Callback contract whose two methods each receive a FindDetailBean.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.bean.FindDetailBean;

public interface CollectCallBackInterface {
	public void setAddCollect(FindDetailBean databean);
	public void setCanncelCollect(FindDetailBean databean);
}
