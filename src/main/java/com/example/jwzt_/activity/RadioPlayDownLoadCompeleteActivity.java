/*
 * Plays audio items that were already downloaded, taken from a list passed in the launch intent.
 * Playback itself is run by MediaPlayService: each button, the seek bar and the auto-advance path
 * send it a startService intent whose "Play_State" extra names the command, along with the
 * position and list. The service reports back through broadcasts that MyBroadcastReceiver turns
 * into play-button, seek-bar and time updates. The current index, item and host name
 * (playposition, findbean, actour) are mirrored into the JNApplication object on every track
 * change. onCreate must register the receiver, and onDestroy unregisters it.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.dao.LiulanLishiBuser;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.ImageLoaderComm;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.TimeUtil;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.FontTextView;
import com.garvavia.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.xdroid.request.XRequest;

import java.io.Serializable;
import java.util.List;

public class RadioPlayDownLoadCompeleteActivity extends BaseActivity implements View.OnClickListener,Handler.Callback {
	
	private TextView text_title,name,compere;
	private RoundedImageView album_touxiang;//节目图片
	FindDetailBean bean;
	private LoginBean loginbean;
	private boolean ispause;
	private int mDuration;
	private int mProgress;
	
	private  TextView currenttime,totletime;//当前时间,总时间
	
	private SeekBar seekBar;
	private int playposition;
	private int play_state=1;//播放,暂停
	private ImageView cb_play;
	private JNApplication apps;
	private LiulanLishiBuser liulan;
	private DownloadTask findbean;
	private ImageView shangyishou,xiayishou;
	private boolean tauchbooelan;
	private String actour;
	private int lastProgress;
	private ImageView iv_back;
	private FontTextView ft_share;
	private String touxiang_url,parentId,shareurl,isplay;
	private String download;
	private TextView tv_download;
	private boolean isDownload,isExist;	
	private RelativeLayout rl_root;
	private String lanmutitle;
	private BitmapDrawable blur_drawable;
	private DisplayImageOptions optionss;
	private ImageLoader imageLoader;
	private View view_mask;
	
	/**
	 * Message code sent by the blur thread once blur_drawable is ready; 3 and 10 are the other
	 * codes handled below.
	 */
	private static final int NET_IMAGE_FINISH = 0x01;
	
	@SuppressLint("NewApi")
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case NET_IMAGE_FINISH:
				rl_root.setBackground(blur_drawable);
				break;
			// Keeps the duration across screens: a non-positive mDuration is restored from the
			// application's saved value, and a positive one is saved there.
			case 3:
				System.out.println("mDuration"+mDuration+",m进度"+mProgress);
				if(mDuration <= 0){
					mDuration = apps.getTemp_duration();
				}else{
					apps.setTemp_duration(mDuration);
				}
				break;
			// Refreshes title, parent name and host line after playposition/findbean/actour have
			// been changed by a track switch.
			case 10:
				name.setText(findbean.getFileName());
				text_title.setText(findbean.getParentName());
				if (actour!=null&&!actour.equals("")) {
					compere.setVisibility(View.VISIBLE);
					compere.setText("主持人："+actour);
				}else{
					compere.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	private MyBroadcastReceiver receiver;
	private List<DownloadTask> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_play_layout);
		// All activity-to-app state (play type, position, current task, play flag) goes through
		// this application object.
		apps = (JNApplication)getApplication();
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Forces the shared play type to 1 for this screen.
        if(apps.getPlayType()!=1){
        	apps.setPlayType(1);
        	
        }
		loginbean=GJTApplicationManager.getClientUser();
		// Index into the "listData" list of the item to show; it defaults to -1 when the extra is
		// absent.
		playposition = this.getIntent().getIntExtra("bean", -1);
		lanmutitle=getIntent().getStringExtra("lanmutitle");
		touxiang_url=getIntent().getStringExtra("img");
		parentId=getIntent().getStringExtra("parentId");
		download=getIntent().getStringExtra("downLoad");
		shareurl=getIntent().getStringExtra("shareurl");
		isplay=getIntent().getStringExtra("isplay");
		// An "isplay" extra of "pause" marks the screen as paused and tells other listeners via
		// the "currentPause" broadcast.
		if (IsNonEmptyUtils.isString(isplay)) {
			if (isplay.equals("pause")) {
				ispause=true;
				broadCastPause();
			}
		}
		rl_root=(RelativeLayout) findViewById(R.id.rl_root);
		// The blurred background is built only when an image URL was passed in.
		if(IsNonEmptyUtils.isString(touxiang_url))setBlurBg();
		liulan=new LiulanLishiBuser(this);
		actour=getIntent().getStringExtra("zhuchiren");
			list = (List<DownloadTask>) this.getIntent()
					.getSerializableExtra("listData");
			// The application object keeps the same list, so other components can see what this
			// screen is playing.
			apps.setDownloadCompeleteList(list);
			
			// findbean stays null for a null or empty list, and the download checks below are then
			// skipped, leaving both flags false.
			if(list != null && list.size() > 0)
				findbean = list.get(playposition);	
			
			if (findbean != null) {
				isDownload = DownloadTaskManager.getInstance(
						RadioPlayDownLoadCompeleteActivity.this).isDownLoaadCompelete(
						findbean.getUrl());
				isExist = DownloadTaskManager.getInstance(RadioPlayDownLoadCompeleteActivity.this).isExist(findbean.getUrl());
			}
		
		// Uses the same placeholder image for loading, empty URL and failure, and caches on disk
		// but not in memory.
		optionss=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace) 
				.cacheInMemory(false)
				.cacheOnDisk(true).build();
		imageLoader=ImageLoader.getInstance();
		
		
		text_title=(TextView) findViewById(R.id.text);
		xiayishou=(ImageView) findViewById(R.id.imageView3);
		xiayishou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with 5 items and playposition 3, the service is asked for position 4
				// and playposition becomes 4; a later tap at 4 only shows the "last one" toast.
				if(playposition<list.size()-1){
					MediaPlayService.controller = false;
					showLoadingDialog(RadioPlayDownLoadCompeleteActivity.this, "", "");
					shangyishou.setSelected(false);
					shangyishou.setPressed(false);
					Intent intent = new Intent(RadioPlayDownLoadCompeleteActivity.this, MediaPlayService.class);
					intent.putExtra("Play_State", "next");
					intent.putExtra("position", playposition + 1);
					intent.putExtra("type", Configs.DownloadCompleteLeiXiang);
					// With Configs.PlayType 3 the service gets this screen's list, and otherwise
					// the application's parent list; the same choice is made for previous, seek
					// and auto-next.
					if (Configs.PlayType==3) {
						intent.putExtra("listData", (Serializable) list);
					}else {
						intent.putExtra("listData", (Serializable) apps.getDownLoadParentList());
					}
					startService(intent);
					// The local index is advanced only after the service intent carries
					// playposition + 1, so the service and UI agree on the new item.
					playposition++;
					apps.setPlayposition(playposition);
					System.out.println("println" + playposition);
					findbean = list.get(playposition);
					actour=findbean.getActor();
					apps.setDownloadTask(findbean);
					Message message=new Message();
					message.what=10;
					handler.sendMessage(message);
				}else if(playposition == (list.size() - 1) ){
					shangyishou.setSelected(false);
					shangyishou.setPressed(false);
					UserToast.ShowSetToast(RadioPlayDownLoadCompeleteActivity.this, "已经是最后一首了");
				}
			}
		});
		shangyishou=(ImageView) findViewById(R.id.imageView2);
		shangyishou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the next-button path with position - 1; at index 0 the previous button
				// is shown pressed and a "first one" toast appears.
				if( (playposition-1) >= 0)
				{
					showLoadingDialog(RadioPlayDownLoadCompeleteActivity.this, "", "");
					Intent intent = new Intent(RadioPlayDownLoadCompeleteActivity.this, MediaPlayService.class);
					intent.putExtra("Play_State", "next");
					intent.putExtra("position", playposition - 1);
					intent.putExtra("type", Configs.DownloadCompleteLeiXiang);
					if (Configs.PlayType==3) {
						intent.putExtra("listData", (Serializable) list);
					}else {
						intent.putExtra("listData", (Serializable) apps.getDownLoadParentList());
					}
					startService(intent);
					playposition--;
					apps.setPlayposition(playposition);
					System.out.println("println" + playposition);
					findbean = list.get(playposition);
					actour=findbean.getActor();
					apps.setDownloadTask(findbean);
					Message message=new Message();
					message.what=10;
					handler.sendMessage(message);
				}else if(playposition == 0){
					shangyishou.setPressed(true);
					shangyishou.setSelected(true);
					UserToast.ShowSetToast(RadioPlayDownLoadCompeleteActivity.this, "已经是第一首了！");
				}
			}
		});
		// Marks whichever end-of-list button applies when the screen opens on the first or last
		// item.
		if (playposition==0) {
			shangyishou.setPressed(true);
			shangyishou.setSelected(true);
		}else if (playposition==list.size()-1) {
			xiayishou.setSelected(true);
			xiayishou.setPressed(true);
		}
		view_mask=findViewById(R.id.view_mask);
		album_touxiang=(RoundedImageView) findViewById(R.id.album);
		name=(TextView) findViewById(R.id.title);
		compere=(TextView) findViewById(R.id.compere);
		currenttime=(TextView) findViewById(R.id.currenttime);
		totletime=(TextView) findViewById(R.id.totletime);
		seekBar=(SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Releasing the thumb sends a "seekto" command with the bar's progress, which is in
			// milliseconds because the bar's max is set from the service's duration.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showLoadingDialog(RadioPlayDownLoadCompeleteActivity.this, "", "");
				MediaPlayService.controller = false;
				Intent intent = new Intent(RadioPlayDownLoadCompeleteActivity.this,
						MediaPlayService.class);
				intent.putExtra("Play_State", "seekto");
				intent.putExtra("seekto", seekBar.getProgress());
				intent.putExtra("type", Configs.DownloadCompleteLeiXiang);
				intent.putExtra("position", playposition);
				if (Configs.PlayType==3) {
					intent.putExtra("listData", (Serializable) list);
				}else {
					intent.putExtra("listData", (Serializable) apps.getDownLoadParentList());
				}
				startService(intent);
				// Clears the drag flag so "current" broadcasts may move the bar again.
				tauchbooelan=false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// While the user drags, fromUser is true, and the receiver then skips "current"
				// updates so the thumb isn't pulled back. Example: progress 90500 ms is shown as
				// 90 seconds.
				tauchbooelan = fromUser;
				mProgress = progress;
				currenttime.setText(TimeUtil.getTimeSecond(progress / 1000));
				lastProgress =progress;
			}
		});
		text_title.setText(lanmutitle);//显示栏目的名字
		imageLoader.displayImage(touxiang_url, album_touxiang,optionss);//显示的图片
		if(findbean!=null){
			name.setText(findbean.getFileName());
		}
		
		// The host line is hidden when no "zhuchiren" extra was given.
		if (actour!=null&&!actour.equals("")) {
			compere.setText("主持人："+actour);
		}else{
			compere.setVisibility(View.GONE);
		}
		cb_play=(ImageView) findViewById(R.id.cb_play);
		// The shared play flag starts true, meaning playing.
		apps.setPlayIsFlag(true);
		cb_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// play_state 1 means the next tap sends "restart" and 0 means it sends "pause".
				// The receiver also overwrites play_state from "isplay" broadcasts, so taps follow
				// the service's reported state.
				if (play_state == 1) {
					apps.setPlayIsFlag(true);
					MediaPlayService.controller = false;
					Intent intent = new Intent(
							RadioPlayDownLoadCompeleteActivity.this, MediaPlayService.class);
					intent.putExtra("Play_State", "restart");
					intent.putExtra("type", Configs.DownloadCompleteLeiXiang);
					startService(intent);
					play_state = 0;
				} else if (play_state == 0) {
					apps.setPlayIsFlag(false);
					MediaPlayService.controller = false;
					Intent intent = new Intent(
							RadioPlayDownLoadCompeleteActivity.this, MediaPlayService.class);
					intent.putExtra("Play_State", "pause");
					intent.putExtra("type", Configs.DownloadCompleteLeiXiang);
					startService(intent);
					play_state = 1;
				}

			}
		});
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_download=(TextView) findViewById(R.id.tv_download);
		// An item whose URL the download manager reports complete shows the completed icon.
		// Otherwise a "downLoad" extra of "1" gives the active icon and any other value gives the
		// grey one; with no extra the layout's default stays.
		if (isDownload) {
			Drawable drawable = getResources().getDrawable(R.drawable.downloadcompelete);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_download.setCompoundDrawables(null, drawable, null, null);
			tv_download.setText("已下载");
		} else {
			if (IsNonEmptyUtils.isString(download)) {
				if (download.equals("1")) {
					Drawable drawable = getResources().getDrawable(R.drawable.download_icon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv_download.setCompoundDrawables(null, drawable, null, null);
					tv_download.setText("下载");
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.download_icongrey);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv_download.setCompoundDrawables(null, drawable, null, null);
					tv_download.setText("下载");
				}
			}
		}
		iv_back.setOnClickListener(this);
		tv_download.setOnClickListener(this);
		view_mask.setOnClickListener(this);
		intitIntentBroast();
		ft_share=(FontTextView) findViewById(R.id.tv_ft_share);
		ft_share.setOnClickListener(this);
		
	}
	/**
	 * Broadcast with no extras; listeners only react to the "currentPause" action.
	 */
	private void broadCastPause() {
		Intent intent = new Intent();
		intent.setAction("currentPause");
		sendBroadcast(intent);
	}

	/**
	 * Fetches and blurs the image off the main thread, then hands the drawable to the handler,
	 * because setBackground must run on the view's thread.
	 */
	private void setBlurBg() {
		new Thread() {
			@Override
			public void run() {
				// Re-checks the URL inside the thread so an empty value returns without loading.
				if (touxiang_url == null || touxiang_url.equals(""))
					return;
				ImageLoaderComm imgage = new ImageLoaderComm(
						RadioPlayDownLoadCompeleteActivity.this);
				Bitmap bitmap = imgage.getBitmap(touxiang_url);
				Bitmap blurBg = BitmapUtils.toBlurMap(bitmap,2);
				blur_drawable = new BitmapDrawable(blurBg);
				handler.sendEmptyMessage(NET_IMAGE_FINISH);
			}
		}.start();
	}
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in onCreate through intitIntentBroast; the null check avoids
		// unregistering when that step never ran.
		if(receiver != null)
		unregisterReceiver(receiver);
	}
	/**
	 * Actions are compared one by one on each broadcast, so an intent is matched against each
	 * check in turn.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("isplay")) {
				// The state extra falls back to -1 when it is missing, which matches neither
				// branch and leaves the button image unchanged.
				play_state = intent.getIntExtra("state", -1);
				if (play_state == 1) {
					apps.setPlayIsFlag(false);
					cb_play.setBackgroundResource(R.drawable.play_iconwhite);
				} else if (play_state == 0) {
					apps.setPlayIsFlag(true);
					cb_play.setBackgroundResource(R.drawable.pause_white);
					// A report that playback is running closes the loading dialog opened by next,
					// previous or seek.
					dismisLoadingDialog();
				}
			}
			if (intent.getAction().equals("info")) {
				// Duration arrives in milliseconds; it becomes the seek bar's max, and the
				// total-time label shows it divided by 1000.
				int duration = intent.getIntExtra("duration", 0);
				String durtime = TimeUtil.getTimeSecond(duration / 1000);
				seekBar.setMax(duration);
				totletime.setText(durtime);
				mDuration = duration;
			}
			if (intent.getAction().equals("current")) {
				int current = intent.getIntExtra("current", 0);
				System.out.println("test" + current);
				// Progress updates are ignored while the user is dragging the thumb.
				if (!tauchbooelan) {
					currenttime.setText(TimeUtil.getTimeSecond(current / 1000));
					seekBar.setProgress(current);
				}
			} else if (intent.getAction().equals("seekpsi")) {
				int current = intent.getIntExtra("current", 0);
				currenttime.setText(TimeUtil.getTime(current / 1000));
				seekBar.setProgress(current);
			} else if (intent.getAction().equals("nextto")) {
				//自动播放下一首 更新bean,播放...,更新显示
	        	if( (list.size() > (playposition+1)))
	        	{
	        		MediaPlayService.controller = false;
					showLoadingDialog(RadioPlayDownLoadCompeleteActivity.this, "", "");
					Intent intenst = new Intent(RadioPlayDownLoadCompeleteActivity.this, MediaPlayService.class);
					intenst.putExtra("Play_State", "next");
					intenst.putExtra("position", playposition + 1);
					intenst.putExtra("type", Configs.DownloadCompleteLeiXiang);
					if (Configs.PlayType==3) {
						intenst.putExtra("listData", (Serializable) list);
					}else {
						intenst.putExtra("listData", (Serializable) apps.getDownLoadParentList());
					}
					startService(intenst);
					if ((playposition+1)==(list.size()-1)) {
						xiayishou.setPressed(true);
						xiayishou.setSelected(true);
						UserToast.ShowSetToast(RadioPlayDownLoadCompeleteActivity.this, "已经是最后一首了！");
					}
					playposition++;
					apps.setPlayposition(playposition);
					findbean = list.get(playposition);
					actour=findbean.getActor();
					apps.setDownloadTask(findbean);
					Message message=new Message();
					message.what=10;
					handler.sendMessage(message);
				}
			}
		}

	}
	/**
	 * Announces this screen with a "UI2" broadcast carrying UISTATE2 "2", then registers for the
	 * service's status actions. Until registration, status broadcasts aren't received here.
	 */
	private void intitIntentBroast() {
		receiver = new MyBroadcastReceiver();
		Intent intent = new Intent();
		intent.setAction("UI2");
		intent.putExtra("UISTATE2", "2");
		sendBroadcast(intent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("isplay");
		filter.addAction("info");
		filter.addAction("current");
		filter.addAction("BTNMODE");
		filter.addAction("M");
		filter.addAction("nextto");
		registerReceiver(receiver, filter);
	}
	@Override
	public void onClick(View v) {
		// Routes the back and share buttons; other views registered with this listener, such as
		// tv_download and view_mask, fall to the default branch.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ft_share:
			postShare(RadioPlayDownLoadCompeleteActivity.this);
			break;
		default:
			break;
		}
	}
	private void postShare(Activity activity){
	}
	/**
	 * Builds the follow URL from the user id, type "4" and the given id, and sends it through the
	 * base class's RequestData with addGuanZhuCode as both code arguments. With no network it
	 * shows the no-network toast; with no logged-in user it asks the user to log in and opens
	 * LoginActivity.
	 */
	private void addCollect(String BBSID) {
		if (loginbean != null) {
			String userId = loginbean.getUid();
			String url = String.format(Configs.addGuanzhuUrl, userId, "4", BBSID);
			if (IsNonEmptyUtils.isNet(this)) {
				XRequest.getInstance();
				XRequest.initXRequest(this);
				System.out.println("cacheKey_img" + url);
				RequestData(url,Configs.addGuanZhuCode,Configs.addGuanZhuCode);
			} else {
				UserToast.ShowSetToast(this,
						getResources().getString(R.string.noNetWork));
			}
		} else {
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Same flow as addCollect, but uses the cancel URL and canneclGuanzhuCode.
	 */
	private void cannecl(String BBSID) {
		if (loginbean != null) {
			String userId = loginbean.getUid();
			String url = String.format(Configs.canneclGuanzhuUrl, userId, "4", BBSID);
			if (IsNonEmptyUtils.isNet(this)) {
				XRequest.getInstance();
				XRequest.initXRequest(this);
				System.out.println("cacheKey_img" + url);
				RequestData(url,Configs.canneclGuanzhuCode,Configs.canneclGuanzhuCode);
			} else {
				UserToast.ShowSetToast(this,
						getResources().getString(R.string.noNetWork));
			}
		} else {
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Umeng analytics needs onPause and onResume paired to measure time on this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	/**
	 * The request callbacks from the base class take no action here, so responses to RequestData
	 * calls don't change this screen.
	 */
	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		
	}
	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
		
	}
	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		
	}
	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		
	}
	
}
