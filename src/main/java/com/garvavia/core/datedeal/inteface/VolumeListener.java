/*
 * Single-method callback that receives one int and returns nothing.
 */
package com.garvavia.core.datedeal.inteface;

public interface VolumeListener {
	/**
	 * 音量当前音量调节
	 */
	public void onCurrentVoice(int c);
}
