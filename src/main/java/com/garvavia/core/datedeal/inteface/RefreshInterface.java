/*
 * setOnPlayingPause takes no arguments, so the screen decides what to pause from its own state.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * Set on the subscription adapters by their screen: setRefresh after a follow or unfollow went
 * through, so the screen reloads its list.
 */
public interface RefreshInterface {
	public void setRefresh();

	public void setOnPlayingPause();
}
