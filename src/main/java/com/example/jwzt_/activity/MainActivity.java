/*
 * Main tab screen of the app. On creation it tries to log in with stored credentials, then builds
 * five tab fragments bound to a radio group. Two seconds later it requests live-stream info and,
 * if the server marks the stream open, adds a floating video window. Network callbacks never touch
 * the UI directly: they post message codes to mHandler, which decides on the main thread whether
 * to build the tabs, open a pushed news item or show the video. onResume opens a pending pushed
 * article from stored preferences, and re-requests live info after fullscreen playback returns a
 * position.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseFragmentActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.Fragment.CampusFragment;
import com.garvavia.Fragment.FindFragment;
import com.garvavia.Fragment.IndexFragment;
import com.garvavia.Fragment.MyFragment;
import com.garvavia.Fragment.OrderFragment;
import com.garvavia.adapter.FragmentTabAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.LivingVideoBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.NewContentJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;
import com.garvavia.core.datedeal.inteface.LivingVideoInterface;
import com.garvavia.core.datedeal.inteface.NewContentInface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.receiver.ButtonBroadcastReceiver;
import com.garvavia.receiver.MyNetReceiver;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.UserToast;
import com.garvavia.videosmallfull.FullScreenVideoView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 单选按钮组切换栏目
 */
public class MainActivity extends BaseFragmentActivity implements LivingVideoInterface
{

	/**
	 * Broadcast action for the notification button; intents carrying it are delivered to
	 * bReceiver, which notifycationBroadcast registers.
	 */
	public final static String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
	/**
	 * Message codes for mHandler. The values must stay distinct because dispatchMessage switches
	 * on them.
	 */
	private static final int AUTO_LOGIN_SUCCESS = 0;
	private static final int AUTO_LOGIN_FAILURE = 1;
	private static final int TUISONG_SUCCESS = 2;
	private static final int TUISONG_FAIL = 3;
	private static final int LIVINGVIDEO = 7;
	
	private IndexFragment mIndexFragment;
	private OrderFragment mOrderFragment;
	private CampusFragment campusfragment;
	private FindFragment mFindFragment;
	private MyFragment myFragment;
	private RadioGroup rgs;
	/**
	 * Tab order is the insertion order in AddFragment (index, order, campus, find, my), and
	 * FragmentTabAdapter starts on position 0.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter tabAdapter;
	private LoginBean mLoginBean;
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 means the first press
	 * always shows the hint instead of exiting.
	 */
	private long exitTime = 0;
	/**
	 * Created on the main thread, so huanChong's polling runnables run there and may change view
	 * visibility.
	 */
	private Handler handler = new Handler();
	private SharedPreferences sp;
	private String tuiSongTag;
	/**
	 * Pushed news content stored by the network callback; setMainJsonBean reads it after
	 * TUISONG_SUCCESS arrives.
	 */
	private NewContentJsonBean bean;
	private MainJsonBean mainJsonBean;
	/**
	 * Screen size in pixels, read once in onCreate and used to size the floating video and its
	 * panel.
	 */
	private int mWidth;
	private int mHeight;

	private View view;
	private ImageView img_open;
	private ImageView img_close;
	// 悬浮窗口对象
	private WindowManager wm;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	private MyNetReceiver myNetReceiver;

	private ButtonBroadcastReceiver bReceiver;

	/**
	 * Filled only by a successful live-info response. initVideo dereferences it without a check,
	 * so it is reached only through LIVINGVIDEO after a null check.
	 */
	private LivingVideoBean mLivingVideoBean;

	/**
	 * Current stream address; the fullscreen screen receives it as the "url" extra.
	 */
	private String playPath;

	private AudioManager mAudioManager;

	/**
	 * Set to 1 on the first tap of img_open, so that tap swaps the icon and reveals img_close only
	 * once.
	 */
	private int tag = 0;
	
	private boolean playerFlag = false;
	
	private boolean playerFlag1 = true;

	/**
	 * True only after play_btn paused a playing video. A tap while not playing resumes only in
	 * that case, so a tap during buffering does not call start.
	 */
	private boolean pause;

	/**
	 * Playback position reported when fullscreen exits. A nonzero value makes onResume reset it
	 * and fetch the live info again.
	 */
	private int msec = 0;

	private int clickposition;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before setContentView; the platform rejects window
		// features requested after content is set.
		super.onCreate(savedInstanceState);
		//去掉应用带的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity4fragment);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// Disk and network access on this thread is only logged, not blocked, so main-thread reads
		// such as the preferences in autoLogin still proceed.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork()
				.penaltyLog().build());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth= dm.widthPixels;
		mHeight = dm.heightPixels;
        
		// Cover placeholders use the same drawable for loading, empty and failed images. RGB_565
		// stores 2 bytes per pixel instead of 4, so a 1080x1920 image needs about 4 MB instead of
		// 8 MB.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
		GJTApplicationManager.setContext(this);
		// 自动登录
		autoLogin();
		
		// Only the music stream is adjusted later, in onKeyDown.
		mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);  
		
		mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
		mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		
		// This Handler is built on the main thread, so after 2000 ms the live-info request starts
		// from there; the response is handled asynchronously.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{

				getLivingVideoInfo();
			}
		}, 2000);
		
		
		// The receiver must exist before initBroadcastNetWork registers it. onDestroy unregisters
		// it only when it is non-null.
		myNetReceiver = new MyNetReceiver();
		initBroadcastNetWork();
		
		notifycationBroadcast();

	}
	
	
	/**
	 * Listens for connectivity changes for as long as the receiver stays registered.
	 */
	private void initBroadcastNetWork() {
		IntentFilter mFilter = new IntentFilter();  
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        registerReceiver(myNetReceiver, mFilter);  
	}
	
	private void notifycationBroadcast() {
		
		  bReceiver = new ButtonBroadcastReceiver();

                  IntentFilter intentFilter = new IntentFilter();
                  intentFilter.addAction(MainActivity.ACTION_BUTTON);
                  registerReceiver(bReceiver, intentFilter);
	}
	
	/**
	 * After unregistering the network receiver, the whole process is ended rather than just this
	 * screen.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if(myNetReceiver != null) {
			unregisterReceiver(myNetReceiver);  
		}
		
		System.exit(0);
	}

	/**
	 * Posts to the live-info address. A body that is empty or contains "unknown function" is
	 * ignored. Otherwise the parsed bean is stored and LIVINGVIDEO is sent, so initVideo runs from
	 * mHandler. A failure only prints the status code.
	 */
	private void getLivingVideoInfo()
	{

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Configs.LivingVideoUrl, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{

				// The bytes are decoded with the platform default charset.
				String result = new String(responseBody);

				if (!result.equals("") && !result.contains("unknown function"))
				{
					mLivingVideoBean = Parse.getLivingVideoNoCahle(result);
					mHandler.sendEmptyMessage(LIVINGVIDEO);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				System.out.println("arg0"+statusCode);
			}
		});

	}

	/**
	 * Blocking download, so it is called only from doInBackground. The connect timeout is 6000 ms
	 * and no read timeout is set. Any exception is printed and null is returned; decodeStream also
	 * returns null for data it cannot decode.
	 */
	public static Bitmap getHttpBitmap(String url)
	{
		URL myFileURL;
		Bitmap bitmap = null;
		try
		{
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Builds the floating player in its own window above other windows, sets its initial visible
	 * state, wires all its buttons and starts playback. Because it reads mLivingVideoBean
	 * immediately, it must run only after a non-null bean arrives.
	 */
	private void initVideo()
	{
		final View viewXuanfu = LayoutInflater.from(JNApplication.getContext())
				.inflate(R.layout.xuanfuvideo, null, false);
		final WindowManager wm1 = (WindowManager) JNApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		final LayoutParams lp = new LayoutParams();
		// TYPE_PHONE windows draw over other apps, which needs the platform's overlay permission.
		lp.type = LayoutParams.TYPE_PHONE;
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.RIGHT;
		// The window is offset by a quarter of the screen height; with a 1920 px height, y is
		// -480.
		lp.y = -(mHeight/4);
		lp.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal: touches outside the window pass to what lies behind
		// it, and key events stay with the activity.
		lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wm1.addView(viewXuanfu, lp);
		
		final FullScreenVideoView mVideo = (FullScreenVideoView) viewXuanfu.findViewById(R.id.videoview);
		SeekBar mSeekBar = (SeekBar) viewXuanfu.findViewById(R.id.seekbar);
		View mBottomView = viewXuanfu.findViewById(R.id.bottom_layout);
		TextView mPlayTime = (TextView) viewXuanfu.findViewById(R.id.play_time);
		TextView mDurationTime = (TextView) viewXuanfu.findViewById(R.id.total_time);
		ImageView mPlay = (ImageView) viewXuanfu.findViewById(R.id.play_btn);
		ImageView scteen = (ImageView)viewXuanfu.findViewById(R.id.screen_btn);
		
		final ImageView img_background = (ImageView) viewXuanfu.findViewById(R.id.img_background);
		final ImageView img_playIcon = (ImageView) viewXuanfu.findViewById(R.id.img_playIcon);
		final ImageView play_btn=(ImageView) viewXuanfu.findViewById(R.id.play_btn);
		//初始化video
		mVideo.intitSettingVideo(mVideo, MainActivity.this, mSeekBar, mDurationTime, mPlay, mPlayTime, mBottomView);
		// The video is made 200 px wider than the screen; a 1080 px screen gives 1280.
		mVideo.setVideoWidth(mWidth+200);
		mVideo.setVideoHeight(mHeight);
		final ImageView img_open1 = (ImageView) viewXuanfu.findViewById(R.id.img_videoopen);
		img_open1.requestFocus();
		img_open1.setFocusable(true);
		final ImageView img_close1 = (ImageView) viewXuanfu.findViewById(R.id.img_videoclose);
		img_open1.setImageBitmap(BitmapUtils.readBitMap(MainActivity.this, R.drawable.menu_video_open));

		final RelativeLayout rl_video = (RelativeLayout) viewXuanfu.findViewById(R.id.rl_video);

		final ImageView img_bg = (ImageView) viewXuanfu.findViewById(R.id.img_bg);

		final ImageView img_play = (ImageView) viewXuanfu.findViewById(R.id.img_play);

		final ProgressBar progressBar1 = (ProgressBar) viewXuanfu.findViewById(R.id.progressBar1);
		final ImageView img_audio = (ImageView)viewXuanfu.findViewById(R.id.img_audio);
		// The picture is fetched off the main thread; img_audio shows it only while visible.
		new AsyncTask<String, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(String... urls)
			{
				return getHttpBitmap(urls[0]);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				img_bg.setImageBitmap(bitmap);
				img_audio.setImageBitmap(bitmap);
			}
		}.execute(mLivingVideoBean.getPic());

		// Only a path ending in "905.m3u8" shows img_audio over the player. A null path hides it.
		if (mLivingVideoBean.getPath() != null && mLivingVideoBean.getPath().endsWith("905.m3u8"))
		{
			img_audio.setVisibility(View.VISIBLE);
		}
		else
		{
			img_audio.setVisibility(View.GONE);
		}

		// Each huanChong call starts its own one-second polling loop; this one and the call after
		// playback starts both keep running.
		huanChong(img_bg, progressBar1, mVideo);
		img_play.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);		
			// Integer division happens first: a 1920 px height gives 1920/4 = 480, then 480*3 =
			// 1440 px.
			rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth,mHeight/4*3));
			img_close1.setVisibility(View.VISIBLE);
			rl_video.setVisibility(View.VISIBLE);
			lp.width = LayoutParams.FILL_PARENT;
			if (mVideo != null)
			{
				mVideo.setVisibility(View.VISIBLE);
			}
			
		
		rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth,mHeight/4*3));
		img_open1.setVisibility(View.GONE);
			
		//设置原始播放url
		playPath = mLivingVideoBean.getPath();
		System.out.println("playPath:"+playPath);
		if (playPath != null)
		{
			mVideo.playVideo(playPath);
		}
		huanChong(img_bg, progressBar1, mVideo);
		img_play.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);

		// With a non-empty path the panel is shrunk to a quarter height, for example 480 px on a
		// 1920 px screen, replacing the three-quarter height set above.
		if (mLivingVideoBean != null && mLivingVideoBean.getPath() != null && !mLivingVideoBean.getPath().equals(""))
		{
			img_close1.setVisibility(View.VISIBLE);
			img_open1.setVisibility(View.GONE);
			rl_video.setVisibility(View.VISIBLE);
			lp.width = LayoutParams.FILL_PARENT;
			if (mVideo != null)
			{
				mVideo.setVisibility(View.VISIBLE);
			}
			rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth,mHeight/4));
		}

		// Reopening restores the quarter-height panel and the video view. It does not restart
		// playback; img_play does that.
		img_open1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				img_close1.setVisibility(View.VISIBLE);
				img_open1.setVisibility(View.GONE);
				rl_video.setVisibility(View.VISIBLE);
				lp.width = LayoutParams.FILL_PARENT;
				if (mVideo != null)
				{
					mVideo.setVisibility(View.VISIBLE);
				}
				rl_video.setLayoutParams(new LinearLayout.LayoutParams(mWidth,mHeight/4));
			}
		});

		// Closing shows the cover and play button. Playback is stopped and released only if the
		// video is currently playing.
		img_close1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				img_close1.setVisibility(View.GONE);
				img_open1.setVisibility(View.VISIBLE);
				rl_video.setVisibility(View.GONE);
				img_bg.setVisibility(View.VISIBLE);
				img_play.setVisibility(View.VISIBLE);
				if (mVideo != null)
				{
					if (mVideo.isPlaying())
					{
						mVideo.pause();
						mVideo.stopPlayback();
						mVideo.Destory();
					}
				}
			}
		});

		// Any player error is treated as a stream that has not started: the user sees a hint and
		// the panel returns to its closed state. Returning true marks the error as handled, so the
		// player does not go on to report completion.
		mVideo.setOnErrorListener(new OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{

				UserToast.toSetToast(MainActivity.this, "直播未开始，请稍后再试");

				img_close1.setVisibility(View.GONE);

				img_open1.setVisibility(View.VISIBLE);

				rl_video.setVisibility(View.GONE);

				img_bg.setVisibility(View.VISIBLE);

				img_play.setVisibility(View.VISIBLE);

				if (mVideo != null)

				{

					if (mVideo.isPlaying())

					{

						mVideo.pause();

						mVideo.stopPlayback();

						mVideo.Destory();

					}

				}
 
				return true;
			}
		});

		// 播放按钮
		img_play.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				playPath = mLivingVideoBean.getPath();
				System.out.println("playPath:"+playPath);
				try
				{
					mVideo.playVideo(playPath);
					huanChong(img_bg, progressBar1, mVideo);
					img_play.setVisibility(View.GONE);
					progressBar1.setVisibility(View.VISIBLE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		// Toggles between pause and resume, swapping the button image each time. The pause flag
		// gates the resume branch.
		play_btn.setOnClickListener(new OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{		
				if(mVideo != null){
					if(mVideo.isPlaying()){
						mVideo.pause();
						play_btn.setImageBitmap(BitmapUtils.readBitMap(MainActivity.this, R.drawable.video_btn_on01));
						pause=true;
					}else{
						if(pause){
							play_btn.setImageBitmap(BitmapUtils.readBitMap(MainActivity.this, R.drawable.video_btn_on02));
							mVideo.start();
							pause=false;
						}
					}
				}
			}
		});
		
	// Hands the stream to the fullscreen screen. Current position is passed as a string, and
	// "1000" is passed as "position". The floating window is then removed.
	scteen.setOnClickListener(new OnClickListener()
		{
		
		@Override
		public void onClick(View v)
		{
		
		FullScreenLiveActivity fullScreenActivity = new FullScreenLiveActivity();
		Intent intent = new Intent(MainActivity.this, FullScreenLiveActivity.class);
		intent.putExtra("url", playPath);
		intent.putExtra("current", mVideo.getCurrentPosition()+"");
		intent.putExtra("position", "1000");
		startActivity(intent);
		wm1.removeView(viewXuanfu);		
		playerFlag1 = true;
		// The exit callback stores the returned position in msec and clickposition; a nonzero msec
		// makes onResume fetch live info again.
		fullScreenActivity.setmessage(new ExitFullscreenInterface()
		{
			
			@Override
			public void setExitFullscreen(int currentposition,int position)
			{
				System.out.println("exit:退出全屏时间"+currentposition);
				msec = currentposition;
				clickposition = position;
			}
			
		});
		}
		});
	
	
	}
      

	/**
	 * Checks the video once a second. As soon as playback position is above 0, the cover and
	 * progress bar are hidden. The runnable always reposts itself, so the check continues after
	 * that too.
	 */
	private void huanChong(final ImageView img_bg, final ProgressBar progressBar1, final FullScreenVideoView videoview)
	{

		// 每秒检查一次，开始播放后隐藏封面和进度条

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (videoview != null)
				{
					if (videoview.getCurrentPosition() > 0)
					{
						img_bg.setVisibility(View.GONE);
						progressBar1.setVisibility(View.GONE);
					}
				}
				handler.postDelayed(this, 1000);
			}
		};
		handler.postDelayed(runnable, 1000);

	}

	/**
	 * Adds a small floating toggle at the right edge, centred vertically. Its first tap reveals
	 * img_close and switches the icon; the close button's listener does nothing.
	 */
	private void initBroadCast()
	{

		view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.xuanfubroadcast, null, false);
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		lp.format = PixelFormat.RGBA_8888;
		wm.addView(view, lp);
		img_open = (ImageView) view.findViewById(R.id.img_open);
		img_open.requestFocus();
		img_open.setFocusable(true);
		img_close = (ImageView) view.findViewById(R.id.img_close);
		img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_open));
		img_open.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
					if(tag == 0){
						tag = 1;
					img_close.setVisibility(View.VISIBLE);
					img_open.setImageBitmap(BitmapUtils.readBitMap(getApplicationContext(), R.drawable.menu_play));
					
				}

			}
		});

		img_close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				
			}
		});
	}

	/**
	 * A "TUISONG" flag in the "message" preferences means a pushed article is waiting. The flag is
	 * cleared with a synchronous commit before fetching, so each push is opened once.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		sp = getSharedPreferences("message", MODE_PRIVATE);
		tuiSongTag = sp.getString("isTuisong", "");
		if (tuiSongTag.equals("TUISONG"))
		{
			Editor editor = sp.edit();
			editor.putString("isTuisong", "");
			editor.commit();
			getTuiSongData();
		}
		
		MobclickAgent.onResume(this);
		// msec is nonzero only after fullscreen exit has reported a position; resetting it first
		// means the live info is fetched once per return.
		if(msec != 0){
			msec = 0;
			getLivingVideoInfo();
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Fetches the pushed article by its stored node and news ids. A network state of 3 only shows
	 * the network-failure toast. The callback sends TUISONG_SUCCESS with a non-null bean and
	 * TUISONG_FAIL otherwise, and ignores any code other than Configs.NewContentCode.
	 */
	private void getTuiSongData()
	{

		String noidid = sp.getString("node_id", "");
		String newsid = sp.getString("news_id", "");
		if (this != null)
		{

			int state = NetWorkState.getState(this);
			if (state != 3)
			{
				if (noidid != null && newsid != null)
				{

					new InteractHttpUntils_3(this, new NewContentInface()
					{
						@Override
						public void setNewsContents(NewContentJsonBean contentbean, int code)
						{
							// 获取到的新闻内容数据
							if (code == Configs.NewContentCode)
							{
								if (contentbean != null)
								{
									// 显示出来的新闻内容详细信息
									bean = contentbean;
									Message message = new Message();
									message.what = TUISONG_SUCCESS;
									mHandler.sendMessage(message);
								}
								else
								{
									Message message = new Message();
									message.what = TUISONG_FAIL;
									mHandler.sendMessage(message);
								}
							}
						}

					}, Configs.NewContentCode, Integer.valueOf(noidid), Integer.valueOf(newsid))
							.execute(new String[]
							{ "" });
				}
			}
			else
			{

				Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * dispatchMessage is overridden, so every message is handled here directly. Login success and
	 * failure both build the tabs, so the screen appears either way. Live video is shown only when
	 * isopen is present, non-empty and not "0".
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case AUTO_LOGIN_SUCCESS:

					// initView must run before AddFragment, because the adapter is given rgs.
					initView();
					AddFragment();
					GJTApplicationManager.setClientUser(mLoginBean);
					break;
				case AUTO_LOGIN_FAILURE:

					Toast.makeText(MainActivity.this, "自动登录失败，请检查网络", Toast.LENGTH_SHORT).show();
					initView();
					AddFragment();
					break;
				case TUISONG_SUCCESS:

					setMainJsonBean();

					break;
				case TUISONG_FAIL:

					break;
				
				case LIVINGVIDEO:
					
					if(mLivingVideoBean != null){
						if(mLivingVideoBean.getIsopen() != null && !mLivingVideoBean.getIsopen().equals("")){
							if(!mLivingVideoBean.getIsopen().equals("0")){
								initVideo();
							}
						}	
					}
				break;

				default:
					break;
			}
		}
	};

	/**
	 * Copies the pushed content into a MainJsonBean and opens a detail screen by newsAttr: 0 text
	 * with images, 1 video, 2 gallery, 3 audio. Any other number opens nothing. parseInt throws if
	 * the attribute is not numeric.
	 */
	private void setMainJsonBean()
	{
		Intent intent = new Intent();
		mainJsonBean = new MainJsonBean();
		mainJsonBean.setName(this.bean.getName());
		mainJsonBean.setPubtime(this.bean.getPubtime());
		mainJsonBean.setNewsSource(this.bean.getNewsSource());
		mainJsonBean.setNodeid(this.bean.getNodeid());
		mainJsonBean.setId(this.bean.getId());
		mainJsonBean.setNewsAbstract(this.bean.getNewsAbstract());// 摘要
		mainJsonBean.setNewsArgs0(this.bean.getNewsArgs0());// 封面图
		mainJsonBean.setNewsArgs1(this.bean.getNewsArgs1());// 标志性图片
		mainJsonBean.setAtbeanlist(bean.getList());

		int newsAttr = Integer.parseInt(bean.getNewsAttr());

		if (newsAttr == 0)
		{// 图文
			intent.setClass(this, ShowDeatilsWenbenActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		}
		else if (newsAttr == 1)
		{// 视频
			intent.setClass(this, ShowDeatilsActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		}
		else if (newsAttr == 2)
		{// 图集
			intent.setClass(this, ShowDtailOfNewsTujiActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		}
		else if (newsAttr == 3)
		{// 音频
			intent.setClass(this, ShowDeatilsAudioActivity.class);
			intent.putExtra("newsbean", mainJsonBean);
			intent.putExtra("tag", "isnocollect");
			startActivity(intent);
		}

	}

	/**
	 * Creates the five tab fragments and binds them to container R.id.main and the radio group,
	 * starting at tab 0.
	 */
	private void AddFragment()
	{

		mIndexFragment = new IndexFragment(this);
		mOrderFragment = new OrderFragment(this);
		campusfragment = new CampusFragment(this);
		mFindFragment = new FindFragment(this);
		myFragment = new MyFragment(this);
		fragments.add(mIndexFragment);
		fragments.add(mOrderFragment);
		fragments.add(campusfragment);
		fragments.add(mFindFragment);
		fragments.add(myFragment);

		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.main, rgs, 0);
	}

	private void initView()
	{
		System.out.println("ssss4");
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
	}

	/**
	 * Missing or empty credentials show a sign-up hint and build the tabs at once. Otherwise the
	 * tabs are built later, when the login result reaches mHandler.
	 */
	private void autoLogin()
	{
		System.out.println("ssss1");
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String name = sp.getString("name", null);
		String pass = sp.getString("pass", null);
		if (name == null || pass == null || "".equals(name) || "".equals(pass))
		{
			Toast.makeText(this, "注册登录享受更多!", Toast.LENGTH_SHORT).show();
			initView();
			AddFragment();
		}
		else if (name != null && pass != null)
		{
			if (this != null)
			{
				// 后台验证登录信息
				login(name, pass);
			}
		}
	}

	/**
	 * Both fields are URL-encoded as UTF-8 before being appended to the login query; for example,
	 * "a b" becomes "a+b". The response returns through initRequestOnSuccess or
	 * initRequestOnFailure with code Configs.Login.
	 */
	private void login(String username, String password)
	{
		String name;
		try
		{
			name = URLEncoder.encode(username, "utf-8");
			String pass = URLEncoder.encode(password, "utf-8");
			String getUrl = Configs.Login_url + "&username=" + name + "&password=" + pass;
			RequestData(getUrl, Configs.Login, Configs.Login);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Back must be pressed twice within 2000 ms to exit. A press at t=0 shows the hint, one at
	 * t=1500 exits, and one at t=2500 shows the hint again. Volume keys adjust the music stream.
	 * Returning true consumes every key, including keys not handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}
			else
			{
				finish();
				System.exit(0);
			}
		}  else if (keyCode== KeyEvent.KEYCODE_VOLUME_DOWN) {  
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_ALLOW_RINGER_MODES);
	    }  
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	    }  
	    
		
		return true;
	}

	/**
	 * The live info actually arrives through getLivingVideoInfo; this callback only reads the code
	 * into a local.
	 */
	@Override
	public void setLivingVideo(int code, LivingVideoBean livingVideoBean)
	{
		int livingVideoCode =  Configs.livingVideoCode;
		
		
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi)
	{

	}

	/**
	 * Only responses for Configs.Login are handled. A status of "1" stores the user and sends
	 * AUTO_LOGIN_SUCCESS. A null bean, missing status or any other status sends
	 * AUTO_LOGIN_FAILURE.
	 */
	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi)
	{
		LoginBean loginBean;
		if (code == Configs.Login)
		{
			loginBean = JSON.parseObject(result, LoginBean.class);
			if (loginBean != null && loginBean.getStatus() != null)
			{
				if ("1".equals(loginBean.getStatus()))
				{// 自动登陆成功
					// 获取登陆的 用户信息
					mLoginBean = loginBean;
					// 把登陆的信息放进内存中保存
					GJTApplicationManager.setClientUser(loginBean);
					mHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
				}
				else
				{
					mHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
					Toast.makeText(MainActivity.this, "自动登录失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				mHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
				Toast.makeText(MainActivity.this, "自动登录失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Any failed request is treated as a failed automatic login, so the tabs are still built
	 * through AUTO_LOGIN_FAILURE.
	 */
	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi)
	{
		mHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
		Toast.makeText(MainActivity.this, "自动登录失败，请检查网络", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi)
	{

	}

}
