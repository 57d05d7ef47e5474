/*
 * Both methods return a MainJsonBean, so every implementer must return something. setBaseJsonBean
 * takes a list of id strings, where setMainJsonBean takes beans and a code.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.MainJsonBean;

import java.util.List;

/**
 * Data callback of the news list screens. They pass themselves to AccessFactory as this and get
 * their lists through the request callbacks instead, so nothing calls these methods.
 */
public interface DateDealMainJsonInterFace {
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code, int biaozhi);

	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi);
}
