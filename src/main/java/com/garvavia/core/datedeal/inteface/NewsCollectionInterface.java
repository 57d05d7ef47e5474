/*
 * One callback serves both collecting and cancelling, so the implementer must remember which one
 * it asked for.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.NewsCollectionBean;

/**
 * Callback of AccessFactory.AddCollection (collect or cancel one article): the server's answer,
 * or null when the request or the parse failed.
 */
public interface NewsCollectionInterface {
	public void setOnNewsCollectionInterface(NewsCollectionBean bean, int code);
}
