/*
 * Each state is a string, so implementers compare it with "0" as text, not as a number.
 */
package com.garvavia.core.datedeal.inteface;

import java.util.List;

/**
 * Callback of AccessFactory.getQiandaoStatus: today's sign-in states as numeric texts, [0] voice
 * and [1] tap ("0" = already signed in), and the request code.
 */
public interface QiandaoInterface {
	public void setOnClickQiandaoListener(List<String> status, int code);
}
