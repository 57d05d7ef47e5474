/*
 * The answer arrives as plain text, so check status for null before showing it.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * Callback of AccessFactory.getAddOrder (follow or unfollow a node): the server's message, shown
 * to the user, or null when the request failed.
 */
public interface AddOrderInterFace {
	public void setOnAddOrder(String status, int code);
}
