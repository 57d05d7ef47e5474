/*
 * As with CollectionListInterface, empty and null differ here. Empty means no matches and null
 * means a refused or failed search, so test for null first.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.MainJsonBean;

import java.util.List;

/**
 * Callback of the search of InteractHttpUntils_3: one page of matching articles (may be empty), or
 * null when the search was refused or failed; optionId and biaoshi are passed back as given.
 */
public interface SearchInterFace {
	public void setMainJsonBean(List<MainJsonBean> list, int optionId, int biaoshi);
}
