/*
 * A single method with two ints; implementers receive currentPosition first, then position.
 */
package com.garvavia.core.datedeal.inteface;

public interface ExitFullscreenInterface {
	/**
	 * Hands the playback position back when full screen closes.
	 */
	public void setExitFullscreen(int currentPosition, int position);
}
