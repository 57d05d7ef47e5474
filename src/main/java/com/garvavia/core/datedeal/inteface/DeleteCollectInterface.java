/*
 * A null status signals failure, so implementers must check it before showing the message.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * Callback of AccessFactory.getDeleteCollect (clear all collections): the server's message, or
 * null when nothing was deleted.
 */
public interface DeleteCollectInterface {
	public void setOnDeleteCollectListener(String status, int code);
}
