/*
 * Plays one video URL full screen, starting at the offset given by the intent extra "current". The
 * window flags are set before the content view. A task that reschedules itself each second hides
 * the buffering overlay once playback has moved past 0, and onDestroy cancels it. The exit button
 * reports the current playback position, together with the "position" extra, to the static
 * callback Configs.mExitFullscreenInterface, which setmessage installs, and then finishes. A back
 * press instead stops playback.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.videosmallfull.FullScreenVideoView;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 全屏播放页面
 * 
 */
public class FullScreenActivity extends Activity {

	// 全屏播放监听接口
	private ExitFullscreenInterface mExitFullscreenInterface;

	// url链接
	private String playerPath;

	/**
	 * Offset passed to seekTo; it arrives as a string extra, and Integer.parseInt throws
	 * NumberFormatException when the extra is missing or not numeric.
	 */
	private int current;

	private RelativeLayout pb_huanchong;

	private SeekBar seekbar;

	private TextView play_time;

	private TextView total_time;

	private ImageView play_btn;

	private RelativeLayout bottom_layout;

	private ImageView screen_btn;

	// 屏幕宽高
	private int screenHeight;
	private int screenWidth;

	// 媒体播放器
	private FullScreenVideoView videoview;

	private RelativeLayout video;

	/**
	 * Not used for playback; only returned through the exit callback.
	 */
	private int position;

	// 开启主线程Handler
	private Handler mHandler = new Handler();

	// 视屏播放自动监听
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			play_btn.setImageBitmap(BitmapUtils.readBitMap(FullScreenActivity.this, R.drawable.video_btn_on01));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the framework throws.
		super.onCreate(savedInstanceState);

		System.out.println("beidiaoyong被调用");
		// 传入的播放地址、播放进度和位置
		setContentView(R.layout.fullscreen_activity);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		playerPath = getIntent().getStringExtra("url");
		current = Integer.parseInt(getIntent().getStringExtra("current"));
		position = Integer.parseInt(getIntent().getStringExtra("position"));
		System.out.println("current:" + current + "==" + playerPath);
		initView();
	}

	private void initView() {
		videoview = (FullScreenVideoView) findViewById(R.id.videoview);
		play_btn = (ImageView) findViewById(R.id.play_btn);
		screen_btn = (ImageView) findViewById(R.id.screen_btn);
		play_time = (TextView) findViewById(R.id.play_time);
		total_time = (TextView) findViewById(R.id.total_time);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		video = (RelativeLayout) findViewById(R.id.video);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		pb_huanchong = (RelativeLayout) findViewById(R.id.pb_huanchong);

		// 获取窗体尺寸
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenHeight = metric.heightPixels;
		screenWidth = metric.widthPixels;

		videoview.intitSettingVideo(videoview, this, seekbar, total_time, play_btn, play_time, bottom_layout);

		// The video's height is set from the display width and its width from the display height,
		// as measured here.
		videoview.setVideoHeight(screenWidth);
		videoview.setVideoWidth(screenHeight);

		// 设置数据源
		videoview.playVideo(playerPath);
		// The seek follows playVideo so that the offset applies to the new source.
		videoview.seekTo(current);

		// 播放暂停开始
		play_btn.setOnClickListener(playerPauseStart);
		// 退出全屏监听
		screen_btn.setOnClickListener(exitFullscreen);

		// 视屏播放结束监听
		videoview.setOnCompletionListener(completionListener);

		// 缓冲等待监听
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Hides the buffering overlay once playback has moved past 0. It reschedules
				// itself every second, also after the overlay is hidden, until onDestroy.
				if (videoview != null && videoview.getCurrentPosition() > 0) {
					pb_huanchong.setVisibility(View.GONE);
				}
				mHandler.postDelayed(this, 1000);
			}
		};
		// The first check runs one second after setup.
		mHandler.postDelayed(runnable, 1000);
	}

	/**
	 * @Description: 视屏播放暂停开始监听
	 * 
	 */
	private  View.OnClickListener playerPauseStart = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The icon is set after each call, so it always shows the state the next tap will
			// toggle.
			if (videoview.isPlaying()) {
				videoview.pause();
				play_btn.setImageResource(R.drawable.video_btn_on01);
			} else {
				videoview.start();
				play_btn.setImageResource(R.drawable.video_btn_on02);
			}
		}
	};

	/**
	 * @Description: 播放退出全屏监听
	 * 
	 */
	private View.OnClickListener exitFullscreen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (videoview != null) {
				// The callback is static in Configs, so the one set most recently by setmessage
				// receives the position; when none is set, the activity simply finishes.
				if (Configs.mExitFullscreenInterface != null) {
					System.out.println("mExitFullscreenInterface:" + Configs.mExitFullscreenInterface);
					Configs.mExitFullscreenInterface.setExitFullscreen(videoview.getCurrentPosition(), position);
				}
			}
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; release then stops playback.
		release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending buffering check, which would otherwise keep rescheduling itself
		// after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void release() {
		finish();
		if (videoview != null) {
			videoview.stopPlayback();
		}
	}

	/**
	 * 屏幕变化监听
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only shows a toast for each orientation; the layout and the video size are not
		// recalculated.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "现在是竖屏", Toast.LENGTH_SHORT).show();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "现在是横屏", Toast.LENGTH_SHORT).show();
		}
	}

	// 传递监听
	public void setmessage(ExitFullscreenInterface exitFullscreenInterface) {
		System.out.println("dsfg:接口传到");
		Configs.mExitFullscreenInterface = exitFullscreenInterface;
	}
}
