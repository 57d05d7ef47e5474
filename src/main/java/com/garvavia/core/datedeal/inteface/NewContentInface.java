/*
 * A missing article and a failed request both arrive as null, so implementers cannot tell them
 * apart from the bean alone.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.NewContentJsonBean;

/**
 * Callback of the article lookup of InteractHttpUntils_3: the article, or null when it was not
 * found or the request failed.
 */
public interface NewContentInface {
	public void setNewsContents(NewContentJsonBean bean, int code);
}
