/*
 * intitSettingVideo hands in the seek bar, labels and bottom bar, and must run before playVideo
 * because the progress task writes to them. playVideo starts playback and a task on the view's
 * Handler that copies duration and position into those views. Destory, or detaching from the
 * window, removes the task. User drags on the seek bar become seekTo calls. onMeasure uses the
 * setVideoWidth/setVideoHeight sizes only when both are set.
 */
package com.garvavia.videosmallfull;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.utils.TimeUtil;

/**
 * A VideoView sized by setVideoWidth/setVideoHeight that drives its own seek bar, time labels and
 * bottom bar: the bar follows playback once a second, dragging it seeks, and a tap on the video
 * shows or hides the bottom bar.
 */
public class FullScreenVideoView extends VideoView {
	private int videoWidth;
	private int videoHeight;
	private SeekBar seekBar;
	private TextView totalTime;
	private TextView playTime;
	private View bottomLayout;
	private final Handler handler = new Handler();
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			// getDuration is not positive before the video is prepared, so the max and total time
			// are set only once the duration is known.
			int duration = getDuration();
			if (duration > 0) {
				seekBar.setMax(duration);
				totalTime.setText(TimeUtil.getTimeSecond(duration / 1000));
			}
			seekBar.setProgress(getCurrentPosition());
			// Positions are in milliseconds; dividing by 1000 gives TimeUtil whole seconds, so
			// 83500 ms shows "01:23".
			playTime.setText(TimeUtil.getTimeSecond(getCurrentPosition() / 1000));
			// The task reschedules itself, so it keeps running until removeCallbacks is called.
			handler.postDelayed(this, 1000);
		}
	};

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void intitSettingVideo(FullScreenVideoView videoView, Activity activity, SeekBar seekBar, TextView totalTime,
			ImageView playBtn, TextView playTime, View bottomLayout) {
		this.seekBar = seekBar;
		this.totalTime = totalTime;
		this.playTime = playTime;
		this.bottomLayout = bottomLayout;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
				// Only drags seek; without this check, the task's own setProgress would trigger a
				// seek every second.
				if (fromUser) {
					seekTo(position);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	public void setVideoWidth(int width) {
		videoWidth = width;
		// requestLayout makes onMeasure run again with the new size.
		requestLayout();
	}

	public void setVideoHeight(int height) {
		videoHeight = height;
		requestLayout();
	}

	public void playVideo(String url) {
		setVideoURI(Uri.parse(url));
		start();
		// Removing the task first keeps a second playVideo call from starting a second update
		// loop.
		handler.removeCallbacks(progress);
		handler.post(progress);
	}

	public void Destory() {
		handler.removeCallbacks(progress);
		stopPlayback();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The Handler holds the task, which refers back to this view. Removing it here stops
		// updates once the view leaves the window.
		handler.removeCallbacks(progress);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && bottomLayout != null) {
			bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
		// Returning true keeps the rest of the gesture coming here. Only ACTION_DOWN toggles, so
		// one tap flips the bar once.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (videoWidth > 0 && videoHeight > 0) {
			// getDefaultSize returns the stored size only when the parent leaves that dimension
			// unspecified. Under EXACTLY or AT_MOST it returns the parent's size, so an EXACTLY
			// 1080 width stays 1080 whatever videoWidth is.
			setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
		} else {
			// With either size unset, VideoView's own measuring applies.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
