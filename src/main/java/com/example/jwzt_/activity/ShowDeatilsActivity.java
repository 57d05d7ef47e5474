/*
 * Overrides the parent's initMedia hook to add a VideoView to the media frame and start playing,
 * and stops playback when the screen is destroyed.
 */
package com.example.jwzt_.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video article: ShowDeatilsWenbenActivity with the article's video (newsArgs1) playing above
 * the text, with the usual play controls.
 */
public class ShowDeatilsActivity extends ShowDeatilsWenbenActivity {
	private VideoView video;

	@Override
	protected void initMedia(FrameLayout media) {
		video = new VideoView(this);
		// The height is 9/16 of the screen width, a 16:9 box; e.g. 1080 px wide gives 607 px.
		media.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().widthPixels * 9 / 16));
		media.setVisibility(View.VISIBLE);
		video.setMediaController(new MediaController(this));
		video.setVideoPath(mainJsonBean.getNewsArgs1());
		video.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the stream before the parent's teardown runs.
		video.stopPlayback();
		super.onDestroy();
	}
}
