/*
 * Implementers must handle a null bean, the failure case, before reading status, msg or message.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.AddFriendsBean;

/**
 * Callback of AccessFactory.getFriendsInfo: the server's answer, or null when the request or the
 * parse failed.
 */
public interface AddFriendsInterface {
	public void setOnAddFriendsInterface(AddFriendsBean bean, int code);
}
