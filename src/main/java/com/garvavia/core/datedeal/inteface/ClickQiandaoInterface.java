/*
 * biaoshi lets one implementer tell its two sign-in paths apart when the single callback fires.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * Callback of AccessFactory.getClickQiandao: the sign-in answer's status text (null when the
 * request failed), the request code and the biaoshi passed in (0 = tap sign-in, 1 = voice).
 */
public interface ClickQiandaoInterface {
	public void setOnClickQiandaoListener(String status, int code, int biaoshi);
}
