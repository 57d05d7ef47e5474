/*
 * Same shape as DeleteCollectInterface; implementers check status for null before showing it.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * Callback of AccessFactory.getPiliangDeleteCollect (delete the given ids): the server's message,
 * or null when nothing was deleted.
 */
public interface PiLiangDeleteCollect {
	public void setonPiLiangDeleteCollect(String status, int code);
}
