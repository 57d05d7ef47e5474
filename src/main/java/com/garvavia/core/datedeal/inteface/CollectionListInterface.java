/*
 * An empty list and null mean different things here. Empty means no collected articles and null
 * means a failed request, so implementers must test for both.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.MainJsonBean;

import java.util.List;

/**
 * Callback of AccessFactory.getCollectionList: the user's collected articles (may be empty), or
 * null when the request failed; biaoshi is passed back as given.
 */
public interface CollectionListInterface {
	public void setOnCollectionListInterface(List<MainJsonBean> list, int code, int biaoshi);
}
