/*
 * Plays a video full screen in a window with no title bar, taking the video address and two
 * integer positions from the launching intent. onCreate reads the extras, and initView hands the
 * seek bar, time labels and bottom bar to the video view and starts playback. initView also starts
 * a one-second poll that hides the buffering layout once the playback position passes zero. The
 * screen button reports the position through the interface held in the static Configs field, which
 * setmessage sets, while back stops playback instead.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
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

public class FullScreenLiveActivity extends Activity {
	private String playerPath;
	private FullScreenVideoView videoview;
	private ImageView play_btn,screen_btn;
	private TextView total_time,play_time;
	private RelativeLayout video,pb_huanchong,bottom_layout;
	private SeekBar seekbar;
	private int screenWidth,screenHeight;
	private int current;//记录小屏幕画面进行到多少
	private int position;//记录视频位置
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and the fullscreen flag are set before setContentView, since requesting
		// a feature after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		System.out.println("beidiaoyong被调用");
		setContentView(R.layout.fullscreen_activity);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		playerPath=getIntent().getStringExtra("url");
		// Both extras must be decimal integer strings: Integer.parseInt throws
		// NumberFormatException on a missing or non-numeric value, which aborts onCreate.
		current=Integer.parseInt(getIntent().getStringExtra("current"));
		position=Integer.parseInt(getIntent().getStringExtra("position"));
		System.out.println("current:"+current+"=="+playerPath);
		initView();
	}
	private void initView() {
		videoview=(FullScreenVideoView)findViewById(R.id.videoview);
		play_btn=(ImageView)findViewById(R.id.play_btn);
		screen_btn=(ImageView)findViewById(R.id.screen_btn);
		play_time=(TextView)findViewById(R.id.play_time);
		total_time=(TextView)findViewById(R.id.total_time);
		seekbar=(SeekBar)findViewById(R.id.seekbar);
		video=(RelativeLayout)findViewById(R.id.video);
		bottom_layout=(RelativeLayout)findViewById(R.id.bottom_layout);
		pb_huanchong=(RelativeLayout)findViewById(R.id.pb_huanchong);
		
		DisplayMetrics metric = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.screenHeight=metric.heightPixels;
		this.screenWidth=metric.widthPixels;
		// The video view receives the controls and updates them itself during playback; this
		// activity only handles the two buttons and the completion event.
		videoview.intitSettingVideo(videoview, this, seekbar, total_time, play_btn, play_time,bottom_layout);
		videoview.setVideoHeight(screenWidth);
		videoview.setVideoWidth(screenHeight);
			videoview.playVideo(playerPath);//播放视频地址
		play_btn.setOnClickListener(playerPauseStart);
		screen_btn.setOnClickListener(exitFullscreen);
		videoview.setOnCompletionListener(completionListener);//视频播放完监听
		
		// 每秒检查一次，开始播放后隐藏缓冲提示
		Runnable runnable= new Runnable() {
			@Override
			public void run() {
				if(videoview!=null){
					if(videoview.getCurrentPosition()>0){
						pb_huanchong.setVisibility(View.GONE);
					}
				}
				// Reposts itself on each run, so the check keeps firing every second, even after
				// the layout is hidden, until onDestroy clears mHandler.
				mHandler.postDelayed(this, 1000);
			}
		};
		mHandler.postDelayed(runnable, 1000);
	}
	/** 播放完成后恢复播放按钮图标 */ 
	private OnCompletionListener completionListener=new OnCompletionListener(){
		@Override
		public void onCompletion(MediaPlayer mp) {
			play_btn.setImageBitmap(BitmapUtils.readBitMap(FullScreenLiveActivity.this, R.drawable.video_btn_on01));
		}
	};
	/** 点击暂停或继续播放 */ 
	private OnClickListener playerPauseStart=new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The icon tracks the new state: on01 while paused, on02 while playing.
			if(videoview.isPlaying()){
				videoview.pause();
				play_btn.setImageResource(R.drawable.video_btn_on01);}
			else{
				videoview.start();
				play_btn.setImageResource(R.drawable.video_btn_on02);
			}
		}
	};
	/** 点击退出全屏 */ 
	private OnClickListener exitFullscreen=new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(videoview!=null){
				if(Configs.mExitFullscreenInterface!=null){
					System.out.println("mExitFullscreenInterface:"+Configs.mExitFullscreenInterface);
					// Passes the current playback position and the position extra received at
					// launch; nothing is reported when no interface has been registered.
					Configs.mExitFullscreenInterface.setExitFullscreen(videoview.getCurrentPosition(), position);
				}
			}
			// Finishes whether or not the position was reported; playback is not stopped here,
			// unlike the back path.
			FullScreenLiveActivity.this.finish();
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; release finishes again and also stops
		// the stream.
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
		// Removes the pending poll runnable; without this the poll would keep reposting and keep
		// this activity referenced after it is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * 释放资源和视频播放的Activity
	 */
	private void release() {
		FullScreenLiveActivity.this.finish();
		if (videoview != null ) { 
			videoview.stopPlayback();
		}
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		// Only portrait and landscape show a toast; any other orientation value shows nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { 
	    Toast toast = Toast.makeText(this, "现在是竖屏", Toast.LENGTH_SHORT); 
	    toast.show(); } 
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { 
		Toast toast = Toast.makeText(this, "现在是横屏", Toast.LENGTH_SHORT); 
		toast.show(); } 

	} 
	public void  setmessage(ExitFullscreenInterface exitFullscreenInterface){
		System.out.println("dsfg:接口传到");
		// Stored in a static field, so it is shared across the process and outlives this instance;
		// the exit button reads it from there.
		Configs.mExitFullscreenInterface=exitFullscreenInterface;
	}
}
