/*
 * Keeps one static MediaPlayer. playSound releases any current player, builds a new one, and
 * starts it once asynchronous preparation ends.
 */
package com.garvavia.service;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one short voice clip at a time: a new clip stops the one playing.
 */
public class MediaManagerUtils {
	private static MediaPlayer mediaPlayer;

	public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			// Preparation runs off the calling thread. The prepared listener starts playback, and
			// the completion listener is the caller's.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A bad url or state releases the new player, so mediaPlayer is null again and the
			// caller's completion listener is never called.
			stop();
		}
	}

	public static void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
