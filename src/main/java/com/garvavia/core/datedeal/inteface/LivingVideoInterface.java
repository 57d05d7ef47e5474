/*
 * Receives a code and a LivingVideoBean, in that order, in one callback.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.LivingVideoBean;

/**
 * Hands over the floating live video's description.
 */
public interface LivingVideoInterface {
	public void setLivingVideo(int code, LivingVideoBean bean);
}
