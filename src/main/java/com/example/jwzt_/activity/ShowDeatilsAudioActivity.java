/*
 * Gives the text-article screen an audio control: initMedia inflates a play button into the frame
 * the parent passes in and makes that frame visible, and each tap goes to play(). The MediaPlayer
 * is created on the first tap and started from its prepared callback. Later taps pause or resume
 * it, and onDestroy releases it.
 */
package com.example.jwzt_.activity;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.jwzt_.R;

/**
 * An audio article: ShowDeatilsWenbenActivity with a play / pause control for the article's
 * audio (newsArgs1) above the text. The first tap loads the audio and plays it once prepared.
 */
public class ShowDeatilsAudioActivity extends ShowDeatilsWenbenActivity {
	private MediaPlayer player;
	private TextView tv_play;

	@Override
	protected void initMedia(FrameLayout media) {
		View view = LayoutInflater.from(this).inflate(R.layout.show_details_audio, media, true);
		media.setVisibility(View.VISIBLE);
		tv_play = (TextView) view.findViewById(R.id.tv_play);
		tv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
	}

	private void play() {
		// Only the first tap builds the player; later taps test isPlaying to choose between pause
		// and start.
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					tv_play.setText(R.string.details_pause);
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// After completion isPlaying is false, so the next tap takes the start branch
					// and the audio plays again from the beginning.
					tv_play.setText(R.string.details_play);
				}
			});
			try {
				player.setDataSource(mainJsonBean.getNewsArgs1());
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (player.isPlaying()) {
			player.pause();
			tv_play.setText(R.string.details_play);
		} else {
			player.start();
			tv_play.setText(R.string.details_pause);
		}
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
