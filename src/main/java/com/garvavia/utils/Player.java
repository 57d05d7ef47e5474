/*
 * Wraps a MediaPlayer and pauses it only when it exists and is playing, so a null or stopped
 * player is ignored.
 */
package com.garvavia.utils;

import android.media.MediaPlayer;

/**
 * The live or video player that the app holds while it plays.
 */
public class Player {
	private MediaPlayer mediaPlayer;

	public Player(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
}
