/*
 * setPlayerStatus carries no data, so the screen must find the playing row itself.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * Lets a list row tell its screen about the player: a row started playing, or asks for full
 * screen with the given URL.
 */
public interface PlayerStatusInterface {
	public void setPlayerStatus();

	public void setfullcreen(String url);
}
