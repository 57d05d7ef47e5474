/*
 * Plays a list of on-demand audio items through MediaPlayService and shows the title, host,
 * artwork, a blurred backdrop, a progress bar and download and share buttons. The activity does
 * not play audio itself: play/pause, previous, next and seek each become an Intent with a
 * "Play_State" extra sent through startService. The service reports back through the broadcasts
 * "isplay", "info", "current", "currentPause" and "nextto", which a receiver registered in
 * onResume and removed in onPause turns into UI updates. On each previous/next step the index
 * playposition, the item findbean, static fields on Configs and the JNApplication instance are
 * updated together, and handler message 10 then redraws the labels. Each play action first checks
 * the network type; type 0 needs getAllowPlay, otherwise a dialog is shown, and its tag is
 * replayed by setPlayState through the DialogInterface callbacks.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.whatsapp.WhatsApp;

import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.DialogInterface;
import com.garvavia.core.datedeal.inteface.XFPlayerInterface;
import com.garvavia.download.DownloadState;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.DialogUtils;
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
import java.util.HashMap;
import java.util.List;

/**
 * HandlerLeak is suppressed because the handler field is an anonymous Handler subclass that keeps
 * a reference to this activity while its queued messages, such as the delayed message 5, are
 * pending.
 */
@SuppressLint("HandlerLeak")
public class RadioPlayActivity extends BaseActivity implements OnClickListener,
		Callback,DialogInterface,XFPlayerInterface {

	private RoundedImageView album_touxiang;
	private DisplayImageOptions optionss;
	private ImageLoader imageLoader;
	private TextView name;
	private TextView compere;
	private LoginBean loginbean;
	private List<FindDetailBean> list;
	private String touxiang_url;
	/**
	 * playposition is the index into list of the item shown and sent to the service; it starts
	 * from the "bean" extra (-1 when absent) and moves by one on each previous/next step.
	 */
	private String actour;private int playposition;
	/**
	 * findbean is the item at playposition; it is reassigned together with playposition so that
	 * labels, download state and the Configs fields describe the same item.
	 */
	private FindDetailBean findbean;
	private ImageView cb_play;
	/**
	 * play_state 1 means the play button will send "restart", and 0 means it will send "pause";
	 * the "isplay" broadcast overwrites it with the state the service reports.
	 */
	private int play_state = 1;
	private SeekBar seekBar;
	private TextView currenttime;
	private TextView totletime;private BitmapDrawable blur_drawable;
	private static final int NET_IMAGE_FINISH = 1;
	/**
	 * mProgress and lastProgress hold the last seek bar value from onProgressChanged; mDuration
	 * holds the last duration from an "info" or "currentPause" broadcast and is the value message
	 * 3 saves or restores.
	 */
	private View view_mask;private int mProgress;
	private int mDuration;
	private int lastProgress;
	/**
	 * tauchbooelan is true while the user is changing the seek bar; while it is true, "current"
	 * broadcasts do not move the bar, so a drag is not overwritten, and it is cleared once the
	 * seek request goes to the service.
	 */
	private boolean tauchbooelan;
	private RelativeLayout rl_root;
	private MyBroadcastReceiver receiver;
	private TextView text_title;
	private String lanmutitle;
	private JNApplication apps;
	private FontTextView ft_download;
	private ImageView iv_back;
	/**
	 * download is the "downLoad" extra: "1" marks the item as downloadable, any other non-empty
	 * value shows the grey icon and refuses downloads, and an empty value leaves the button as the
	 * layout defines it.
	 */
	private String download;
	private boolean isExist;private String parentId;
	private boolean isDownload;private String shareurl;
	private FontTextView ft_share;
	private String isplay;//为"pause"时暂停播放
	/**
	 * ispause gates the "currentPause" broadcast: its position and duration are applied only while
	 * this is true, and it is reset right after, so each pause request applies at most one
	 * snapshot.
	 */
	private boolean ispause;
	private ImageView xiayishou;
	private ImageView shangyishou;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_play_layout);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		apps=(JNApplication) getApplication();
		// The application's play type is forced to 1 whenever this screen is entered.
		if (apps.getPlayType()!=1) {
			apps.setPlayType(1);
		}
		loginbean=GJTApplicationManager.getClientUser();
		// All screen data come from intent extras: "listData" holds the serialized item list and
		// "bean" the index into it.
		playposition=getIntent().getIntExtra("bean", -1);
		lanmutitle=getIntent().getStringExtra("lanmutitle");
		touxiang_url=getIntent().getStringExtra("img");//获取图片
		parentId = getIntent().getStringExtra("parentId");
		download=getIntent().getStringExtra("downLoad");
		shareurl=getIntent().getStringExtra("shareurl");
		isplay = getIntent().getStringExtra("isplay");
		// When the screen is opened with isplay "pause", ispause is armed and a "currentPause"
		// broadcast is sent, so the next such broadcast seen by the receiver fills in position and
		// duration.
		if(IsNonEmptyUtils.isString(isplay) && isplay.equals("pause")){
			ispause=true;
			broadCastPause();
		}
		rl_root=(RelativeLayout) findViewById(R.id.rl_root);
		// The blurred background is built only when an image URL was passed; otherwise the layout
		// keeps its own background.
		if (IsNonEmptyUtils.isString(touxiang_url)) {
			setBlurBg();
		}
		actour=getIntent().getStringExtra("zhuchiren");//获得主持人
		list=(List<FindDetailBean>) getIntent().getSerializableExtra("listData");//获得列表
		if (list!=null&&list.size()>0) {
				findbean=list.get(playposition);
		}
		if (findbean!=null) {
			// Download state is looked up by the item's download URL: isDownload when that
			// download has completed, isExist when DownloadTaskManager already knows a task for
			// it.
			isDownload=DownloadTaskManager.getInstance(this).isDownLoaadCompelete(findbean.getDownURL());
			isExist=DownloadTaskManager.getInstance(this).isExist(findbean.getDownURL());
		}
		// Artwork is cached on disk only, not in memory, and the same placeholder is shown while
		// loading, for an empty URI and on failure.
		optionss = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.replace)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.replace) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
		imageLoader=ImageLoader.getInstance();
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		currenttime=(TextView) findViewById(R.id.currenttime);
		//与上次播放的不是同一个文件时重置进度并暂停播放
		if (findbean.getFileid().equals(Configs.UpDemandPlayFileId)) {
			seekBar.setProgress(0);
		}else {
			// When Configs.UpDemandList has entries, the application is switched to that list with
			// position 0, while the service gets "pause" with that list and the intent's
			// playposition.
			if (IsNonEmptyUtils.isList(Configs.UpDemandList)) {
				seekBar.setProgress(0);
				currenttime.setText(TimeUtil.getTimeSecond(0));
				apps.setPlayFlag(Configs.DemendPlayLeiXing);
				apps.setDemendplaylist(Configs.UpDemandList);
				apps.setPlayposition(0);
				apps.setPlayFlag(Configs.DemendPlayLeiXing);
				FindListBean bean=new FindListBean();
				// findbean is replaced by the entry at the same index in Configs.UpDemandList, so
				// the title and the list sent to the service agree even when the intent's list
				// differs.
				findbean=Configs.UpDemandList.get(playposition);
				bean.setName(findbean.getName());
				bean.setImg(touxiang_url);
				apps.setFindbean(bean);
				apps.setPlayIsFlag(false);
				Intent intent = new Intent(this,MediaPlayService.class);
				intent.putExtra("Play_State", "pause");
				intent.putExtra("position",playposition);
				intent.putExtra("type", Configs.DemendPlayLeiXing);
				intent.putExtra("actor", actour);
				intent.putExtra("img", touxiang_url);
				intent.putExtra("listData", (Serializable)Configs.UpDemandList);
				startService(intent);
			}
			
		}
		text_title=(TextView) findViewById(R.id.text);
		view_mask=findViewById(R.id.view_mask);
		view_mask.setOnClickListener(this);
		xiayishou=(ImageView) findViewById(R.id.imageView3);
		//下一首
		xiayishou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Next is allowed only below the last index. For a list of 5 at index 3 it
				// requests index 4; a tap at index 4 only marks the button and shows the last-item
				// toast.
				if (playposition<list.size()-1) {
				if (JNApplication.getNetType()==-1) {
					UserToast.ShowSetToast(RadioPlayActivity.this, "网络已断开");
				}else if (JNApplication.getNetType()==0) {
					// MediaPlayService.controller is cleared before each request; the loading
					// dialog is closed by message 5 after 2000 ms even if no "isplay" broadcast
					// with state 0 closes it earlier.
					if (JNApplication.getAllowPlay()) {
						MediaPlayService.controller=false;
						showLoadingDialog(RadioPlayActivity.this, "", "");
						handler.sendEmptyMessageDelayed(5, 2000);
						// After moving forward the first item is no longer current, so the
						// previous button loses its pressed and selected look.
						shangyishou.setSelected(false);
						shangyishou.setPressed(false);
						// The service gets the target position playposition + 1 before
						// playposition itself is advanced, so the intent and the later state
						// update refer to the same index.
						Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
						intent.putExtra("Play_State", "next");
						intent.putExtra("position", playposition+1);
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						intent.putExtra("actor", actour);
						intent.putExtra("img", touxiang_url);
						intent.putExtra("listData", (Serializable)list);
						startService(intent);
						playposition=playposition+1;//每一次给playposition赋值
						System.out.println("println"+playposition);
						findbean=list.get(playposition);
						apps.setPlayposition(playposition);
						Configs.playDemondPosition=playposition;
						// The new item's id, index, name and play URL go into static Configs
						// fields, and message 10 then redraws the title, host and download icon on
						// the handler.
						Configs.UpDemandPlayFileId=findbean.getFileid();
						Configs.notifycationName=findbean.getName();
						Configs.nowPlayUrl=findbean.getPlayURL();
						Message message=new Message();
						message.what=10;
						handler.sendMessage(message);
					}else {
						// Without permission on network type 0, a dialog tagged "next" is shown
						// and nothing changes until setConfirm or setAlwaysConfirm runs
						// setPlayState("next").
						DialogUtils.showDialog(RadioPlayActivity.this, getResources().getString(R.string.noWifi),"next",RadioPlayActivity.this);
					}
				}else if (JNApplication.getNetType()==1) {
					// Network type 1 runs the same steps as a permitted type 0 request, with no
					// dialog.
					MediaPlayService.controller=false;
					showLoadingDialog(RadioPlayActivity.this, "", "");
					handler.sendEmptyMessageDelayed(5, 2000);
					shangyishou.setSelected(false);
					shangyishou.setPressed(false);
					Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
					intent.putExtra("Play_State", "next");
					intent.putExtra("position", playposition+1);
					intent.putExtra("type", Configs.DemendPlayLeiXing);
					intent.putExtra("actor", actour);
					intent.putExtra("img", touxiang_url);
					intent.putExtra("listData", (Serializable)list);
					startService(intent);
					playposition=playposition+1;//每一次给playposition赋值
					System.out.println("println"+playposition);
					findbean=list.get(playposition);
					apps.setPlayposition(playposition);
					Configs.playDemondPosition=playposition;
					Configs.UpDemandPlayFileId=findbean.getFileid();
					Configs.notifycationName=findbean.getName();
					Configs.nowPlayUrl=findbean.getPlayURL();
					Message message=new Message();
					message.what=10;
					handler.sendMessage(message);
				}
				
				}else if (playposition==list.size()-1) {
					xiayishou.setSelected(true);
					xiayishou.setPressed(true);
					UserToast.ShowSetToast(RadioPlayActivity.this, "已经是最后一首了");
				}
				
				
			}
		}); 
		//上一首
		shangyishou=(ImageView) findViewById(R.id.imageView2);
		shangyishou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Previous is allowed while playposition - 1 is at least 0; at index 0 the button
				// is marked and a first-item toast is shown instead.
				if (playposition-1>=0) {
					if (JNApplication.getNetType()==-1) {
						UserToast.ShowSetToast(RadioPlayActivity.this, "网络已断开");
					}else if (JNApplication.getNetType()==0) {
						if (JNApplication.getAllowPlay()) {
							showLoadingDialog(RadioPlayActivity.this, "", "");
							handler.sendEmptyMessageDelayed(5, 2000);
							Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
							// Going back still sends Play_State "next"; only the position extra,
							// here playposition - 1, carries the direction.
							intent.putExtra("Play_State", "next");
							intent.putExtra("position", playposition-1);
							intent.putExtra("type", Configs.DemendPlayLeiXing);
							intent.putExtra("actor", actour);
							intent.putExtra("img", touxiang_url);
							intent.putExtra("listData", (Serializable)list);
							startService(intent);
							playposition=playposition-1;//每一次给playposition赋值
							System.out.println("println--"+playposition);
							// Once the index moves back from the end, the next button loses its
							// pressed and selected look.
							xiayishou.setSelected(false);
							xiayishou.setPressed(false);
							findbean=list.get(playposition);
							apps.setPlayposition(playposition);
							Configs.playDemondPosition=playposition;
							Configs.UpDemandPlayFileId=findbean.getFileid();
							Configs.notifycationName=findbean.getName();
							Configs.nowPlayUrl=findbean.getPlayURL();
							Message message=new Message();
							message.what=10;
							handler.sendMessage(message);
							
						}else {
							DialogUtils.showDialog(RadioPlayActivity.this, getResources().getString(R.string.noWifi),"previous",RadioPlayActivity.this);
						}
					}else if (JNApplication.getNetType()==1) {
						showLoadingDialog(RadioPlayActivity.this, "", "");
						handler.sendEmptyMessageDelayed(5, 2000);
						Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
						intent.putExtra("Play_State", "next");
						intent.putExtra("position", playposition-1);
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						intent.putExtra("actor", actour);
						intent.putExtra("img", touxiang_url);
						intent.putExtra("listData", (Serializable)list);
						startService(intent);
						playposition=playposition-1;//每一次给playposition赋值
						System.out.println("println--"+playposition);
						xiayishou.setSelected(false);
						xiayishou.setPressed(false);
						findbean=list.get(playposition);
						apps.setPlayposition(playposition);
						Configs.playDemondPosition=playposition;
						Configs.UpDemandPlayFileId=findbean.getFileid();
						Configs.notifycationName=findbean.getName();
						Configs.nowPlayUrl=findbean.getPlayURL();
						Message message=new Message();
						message.what=10;
						handler.sendMessage(message);
					}
				}else if (playposition==0) {
					shangyishou.setPressed(true);
					shangyishou.setSelected(true);
					UserToast.ShowSetToast(RadioPlayActivity.this, "已经是第一首了！");
				}
			}
		});
		// The buttons' starting look follows the starting index: index 0 marks previous and the
		// last index marks next; with a one-item list only previous is marked because the first
		// branch wins.
		if (playposition==0) {
			shangyishou.setPressed(true);
			shangyishou.setSelected(true);
		}else if (playposition==list.size()-1) {
			xiayishou.setSelected(true);
			xiayishou.setPressed(true);
		}
		album_touxiang=(RoundedImageView) findViewById(R.id.album);
		name=(TextView) findViewById(R.id.title);
		compere=(TextView) findViewById(R.id.compere);
		totletime=(TextView) findViewById(R.id.totletime);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek is sent only when the finger lifts, with the bar's value as the
				// "seekto" extra; on type 0 without permission the "seekto" dialog is shown, and
				// the bar holds the dragged value because tauchbooelan stays true.
				if (JNApplication.getNetType()==-1) {
					UserToast.ShowSetToast(RadioPlayActivity.this, "网络已断开");
				}else if (JNApplication.getNetType()==0) {
					if (JNApplication.getAllowPlay()) {
						showLoadingDialog(RadioPlayActivity.this, "", "");
						MediaPlayService.controller=false;
						Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
						intent.putExtra("Play_State", "seekto");
						intent.putExtra("seekto", seekBar.getProgress());
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						intent.putExtra("actor", actour);
						intent.putExtra("img", touxiang_url);
						intent.putExtra("position", playposition);
						startService(intent);
						tauchbooelan=false;
					}else {
						DialogUtils.showDialog(RadioPlayActivity.this, getResources().getString(R.string.noWifi),"seekto",RadioPlayActivity.this);
					}
				
				}else if (JNApplication.getNetType()==1) {
					showLoadingDialog(RadioPlayActivity.this, "", "");
					MediaPlayService.controller=false;
					Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
					intent.putExtra("Play_State", "seekto");
					intent.putExtra("seekto", seekBar.getProgress());
					intent.putExtra("type", Configs.DemendPlayLeiXing);
					intent.putExtra("position", playposition);
					startService(intent);
					tauchbooelan=false;
					System.out.println("==========================="+">>"+ tauchbooelan);
				}
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Every change, from the user or from setProgress, rewrites tauchbooelan, so a
				// setProgress call clears the drag flag; the label is shown in seconds, e.g.
				// progress 125000 gives getTimeSecond(125).
				mProgress=progress;
				tauchbooelan=fromUser;
				System.out.println("==========================="+">>"+fromUser+"<>"+tauchbooelan);
				
					currenttime.setText(TimeUtil.getTimeSecond(progress / 1000));
					lastProgress = progress;
				}

		});
		text_title.setText(lanmutitle);
		imageLoader.displayImage(touxiang_url, album_touxiang,optionss);
		if (findbean!=null) {
			name.setText(findbean.getName());
		}
		// The host label is hidden when the "zhuchiren" extra is null or empty.
		if (actour!=null&&!actour.equals("")) {
			compere.setText("主持人："+actour);
		}else {
			compere.setVisibility(View.GONE);
		}
		cb_play=(ImageView) findViewById(R.id.cb_play);
		cb_play.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The play button toggles on play_state: 1 sends "restart" after the same network
				// check as next and previous and sets 0; 0 sends "pause", arms ispause and sets 1.
				// Its icon changes only when an "isplay" broadcast arrives.
				if (play_state==1) {
					if (JNApplication.getNetType()==-1) {
						UserToast.ShowSetToast(RadioPlayActivity.this, "网络已断开");
					}else if (JNApplication.getNetType()==0) {
						if (JNApplication.getAllowPlay()) {
							MediaPlayService.controller=false;
							Intent intent = new Intent(RadioPlayActivity.this,MediaPlayService.class);
							intent.putExtra("Play_State", "restart");
							intent.putExtra("type", Configs.DemendPlayLeiXing);
							intent.putExtra("actor", actour);
							intent.putExtra("img", touxiang_url);
							startService(intent);
							play_state=0;
						}else {
							DialogUtils.showDialog(RadioPlayActivity.this, getResources().getString(R.string.noWifi),"restart",RadioPlayActivity.this);
						}
					}else if (JNApplication.getNetType()==1) {
						MediaPlayService.controller=false;
						Intent intent = new Intent(RadioPlayActivity.this,MediaPlayService.class);
						intent.putExtra("Play_State", "restart");
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						intent.putExtra("actor", actour);
						intent.putExtra("img", touxiang_url);
						startService(intent);
						play_state=0;
					}
				} else if (play_state==0) {
					MediaPlayService.controller=false;
					// Arming ispause lets the service's following "currentPause" broadcast record
					// the paused position in Configs.
					ispause=true;
					Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
					intent.putExtra("Play_State", "pause");
					intent.putExtra("type", Configs.DemendPlayLeiXing);
					intent.putExtra("actor", actour);
					intent.putExtra("img", touxiang_url);
					startService(intent);
					play_state=1;
				}
			}
		});
		iv_back=(ImageView) findViewById(R.id.iv_back);
		ft_download=(FontTextView) findViewById(R.id.tv_download);
		// The download button's icon and text are set from the state read in onCreate before any
		// click.
		isDownload(isDownload);
		//添加点击事件
		iv_back.setOnClickListener(this);
		ft_download.setOnClickListener(this);
		ft_share=(FontTextView) findViewById(R.id.tv_ft_share);
		ft_share.setOnClickListener(this);
		// While the application reports nothing playing, the last paused snapshot that the
		// "currentPause" handler saved in Configs restores the time labels and the bar.
		if (!apps.isPlayIsFlag()) {
			currenttime.setText(Configs.currentTime);
			totletime.setText(Configs.totalTime);
			seekBar.setMax(Configs.duration);
			seekBar.setProgress(Configs.current);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * A completed download takes priority over the downloadable flag; setBounds is needed on each
	 * drawable because setCompoundDrawables draws a drawable at its own bounds.
	 */
	private void isDownload(boolean isDownload) {
		if(isDownload){
			Drawable drable = getResources().getDrawable(
					R.drawable.downloadcompelete);
			drable.setBounds(0, 0, drable.getMinimumWidth(),
					drable.getMinimumHeight());
			ft_download.setCompoundDrawables(null, drable, null, null);
			ft_download.setText("已下载");
		}else{
			if (IsNonEmptyUtils.isString(download)) {
				if(download.equals("1")){//表示资源可以下载
					Drawable drable = getResources().getDrawable(R.drawable.download_icon);
					drable.setBounds(0, 0, drable.getMinimumWidth(),
							drable.getMinimumHeight());
					ft_download.setCompoundDrawables(null, drable, null, null);
					ft_download.setText("下载");
				}else{//表示资源不可以下载
					Drawable drable = getResources().getDrawable(R.drawable.download_icongrey);
					drable.setBounds(0, 0, drable.getMinimumWidth(),
							drable.getMinimumHeight());
					ft_download.setCompoundDrawables(null, drable, null, null);
					ft_download.setText("下载");
				}
			}
		}
	}
	//发送暂停广播
	private void broadCastPause() {
		// The broadcast carries only the action "currentPause" and no extras.
		Intent intent=new Intent();
		intent.setAction("currentPause");
		sendBroadcast(intent);	
	}
	private void setBlurBg(){
			// The bitmap is fetched and blurred on a new thread to keep that work off the main
			// thread; the result is handed over through blur_drawable and message
			// NET_IMAGE_FINISH, so only the handler touches the view.
			new Thread() {
				@Override
				public void run() {
					if (touxiang_url!=null&&!touxiang_url.equals("")) {
						ImageLoaderComm imgage = new ImageLoaderComm(RadioPlayActivity.this);
						Bitmap bitmap_url = imgage.getBitmap(touxiang_url);
						// BitmapUtils.toBlurMapLive is called on the fetched bitmap with the
						// argument 2.
						Bitmap blurBg = BitmapUtils.toBlurMapLive(bitmap_url, 2);
						blur_drawable=new BitmapDrawable(blurBg);
						handler.sendEmptyMessage(NET_IMAGE_FINISH);
					}
				}
			}.start();
	}
	/**
	 * 注册广播
	 */
	private void intitIntentBroast() {
		// A new receiver is created on each call; onResume calls this and onPause unregisters it,
		// so one receiver is registered while the activity is resumed. A "UI2" broadcast with
		// UISTATE2 "2" is sent first.
		receiver=new MyBroadcastReceiver();
		Intent intent = new Intent();
		intent.setAction("UI2");
		intent.putExtra("UISTATE2", "2");
		sendBroadcast(intent);
		IntentFilter filter = new IntentFilter();
		filter.addAction("isplay");
		filter.addAction("info");
		filter.addAction("current");
		filter.addAction("currentPause");
		filter.addAction("BTNMODE");
		filter.addAction("M");
		filter.addAction("nextto");
		registerReceiver(receiver, filter);
	}
	//下载
	private void addDownLoad(){
		// The task is filled from findbean and the screen extras and saved under the HBDownload
		// folder of external storage, with the item name passed both as file name and name
		// argument; it is set to INITIALIZE before being handed to DownloadTaskManager.
		String URL = findbean.getDownURL();
		String FileName = findbean.getName();
		String SDCARD = Environment.getExternalStorageDirectory()
				+ "/HBDownload";
		DownloadTask downloadTask = new DownloadTask(URL,
				SDCARD,FileName,FileName,touxiang_url);
		downloadTask.setParentId(parentId);
		downloadTask.setParentName(lanmutitle);
		downloadTask.setFileId(findbean.getFileid());
		downloadTask.setPlayUrl(findbean.getPlayURL());
		downloadTask.setActor(actour);
		downloadTask.setShareurl(shareurl);
		downloadTask.setDownloadState(DownloadState.INITIALIZE);
		DownloadTaskManager.getInstance(this).startDownload(downloadTask);
		UserToast.ShowSetToast(RadioPlayActivity.this, "开始下载");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_download:
			// Both flags are re-read at click time, since a download may have finished or been
			// queued since onCreate. Checks run in order: already downloaded, already queued,
			// network, with type 0 also needing getAllowDown. An empty download extra makes the
			// click do nothing.
			isExist = DownloadTaskManager.getInstance(this).isExist(findbean.getDownURL());
			isDownload = DownloadTaskManager.getInstance(this).isDownLoaadCompelete(findbean.getDownURL());
			if (IsNonEmptyUtils.isString(download)) {
				if(download.equals("1")){//表示资源可以下载
					if (isDownload) {
						UserToast.ShowSetToast(this, "该资源已下载");
						return;
					}
					if (isExist) {
						UserToast.ShowSetToast(this, "该资源已在下载队列");
						return;
					}
					if (JNApplication.getNetType()==-1) {
						UserToast.ShowSetToast(this, "网络已断开");
					}else if (JNApplication.getNetType()==0) {
						if (JNApplication.getAllowDown()) {
							addDownLoad();
						}else {
							UserToast.ShowSetToast(this, "请允许在数据流量下下载");
						}
					}else if (JNApplication.getNetType()==1) {
						addDownLoad();
					}
				}else{//表示资源不可以下载
					UserToast.ShowSetToast(RadioPlayActivity.this, getResources().getString(R.string.noDownload));
				}
			}
			break;
			case R.id.tv_ft_share:
				postShare(this);
			break;
		default:
			break;
		}
	}
	/**
	 * ShareSDK is initialised before the OnekeyShare is built; the text is the column title
	 * followed by the share URL, the image is the artwork URL, and the link is set only when
	 * shareurl is not null. Four platforms are hidden from the dialog, and the result callbacks do
	 * nothing.
	 */
	private void postShare(Activity activity) {
		// 初始化分享库
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 非静默分享
		oks.setSilent(false);
		// 禁用SSO为授权按钮
		oks.disableSSOWhenAuthorize();
		// 对分享窗口设置精简版的模式
		oks.setDialogMode();
		// 分享标题
		oks.setTitle(lanmutitle);
		// 分享内容
		if (lanmutitle != null&&shareurl!=null) {
			oks.setText(lanmutitle + "，查看原文，请点击" + shareurl );
		} else {
			oks.setText(lanmutitle + "，查看原文，请点击" + shareurl);
		}
		oks.setImageUrl(touxiang_url);
		// 分享链接
		if (shareurl != null) {
			oks.setUrl(shareurl);
		}
		// 隐藏分享到WhatsApp
		oks.addHiddenPlatform(WhatsApp.NAME);
		// 隐藏分享到邮箱
		oks.addHiddenPlatform(Email.NAME);
		// 隐藏分享到短信
		oks.addHiddenPlatform(ShortMessage.NAME);
		// 隐藏分享到QQ
		oks.addHiddenPlatform(QQ.NAME);
		// 唤起分享窗口
		oks.show(this);
		// 分享结果的监听
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				// 失败
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// 成功
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// 取消
			}
		});
	}
	/**
	 * Needs a logged-in user, otherwise a toast is shown and LoginActivity is started. The URL is
	 * formatted from Configs.addGuanzhuUrl with the user id, the fixed type "4" and BBSID, and
	 * RequestData gets Configs.addGuanZhuCode as both codes; the result callbacks in this class
	 * are empty.
	 */
	private void addCollect(String BBSID) {
		if (loginbean!=null) {
			String userId=loginbean.getUid();
			String url=String.format(Configs.addGuanzhuUrl,userId,4+"",BBSID);
			if (IsNonEmptyUtils.isNet(this)) {
				XRequest.getInstance();
				XRequest.initXRequest(this);
				System.out.println("cacheKey_img" + url);
				RequestData(url, Configs.addGuanZhuCode, Configs.addGuanZhuCode);
			} else {
				UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
			}
		}else {
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Mirrors addCollect, using Configs.canneclGuanzhuUrl and Configs.canneclGuanzhuCode.
	 */
	private void cannecl(String BBSID){
		if (loginbean!=null) {
			String userId=loginbean.getUid();
			String url=String.format(Configs.canneclGuanzhuUrl,userId,4+"",BBSID);
			if (IsNonEmptyUtils.isNet(this)) {
				XRequest.getInstance();
				XRequest.initXRequest(this);
				System.out.println("cacheKey_img" + url);
				RequestData(url, Configs.canneclGuanzhuCode, Configs.canneclGuanzhuCode);
			} else {
				UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
			}
		}else {
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		intitIntentBroast();
		MobclickAgent.onResume(this);
		// Registering this activity as Configs.xfPlayerInterface lets a RadioPlay() call reset the
		// screen to the paused state.
		Configs.xfPlayerInterface=this;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Unregistering here pairs with the registration done in onResume.
		unregisterReceiver(receiver);
	}
	/**
	 * The handler is created with the activity, on the main thread. Message 1 applies the blurred
	 * background, 5 closes the loading dialog, 10 redraws the item labels and download icon, and 3
	 * saves mDuration to the application or restores it from there.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi") public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case NET_IMAGE_FINISH:
				rl_root.setBackground(blur_drawable);
				break;
			case 5:
				dismisLoadingDialog();
				break;
			case 10:
				name.setText(findbean.getName());
				compere.setText("主持人："+actour);
				if (findbean!=null) {
					boolean downloaded = DownloadTaskManager.getInstance(RadioPlayActivity.this).isDownLoaadCompelete(findbean.getDownURL());
					isDownload(downloaded);
				}
				break;
			case 3://保存或恢复播放时长
				System.out.println("mDuration" + mDuration+ ",m进度" + mProgress);
				// Example: after recreation mDuration 0 takes apps.getTemp_duration(), while
				// mDuration 180000 is stored into it.
				if (mDuration<=0) {
					mDuration = apps.getTemp_duration();
				}else {
					apps.setTemp_duration(mDuration);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {}
	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {}
	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {}
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "isplay" and "info" are tested independently, and the other actions are tested as
			// one chain. "isplay" stores the service state: 1 shows the play icon and clears
			// PlayIsFlag; 0 shows the pause icon, sets PlayIsFlag and closes the loading dialog;
			// any other value leaves the icon as it is.
			if (intent.getAction().equals("isplay")) {
				play_state=intent.getIntExtra("state", -1);
				if (play_state==1) {
					apps.setPlayIsFlag(false);
					cb_play.setBackgroundResource(R.drawable.play_iconwhite);
				}else if (play_state==0) {
					apps.setPlayIsFlag(true);
					cb_play.setBackgroundResource(R.drawable.pause_white);
					dismisLoadingDialog();
					
				}
			}
			if (intent.getAction().equals("info")) {
				//播放长度
				int duration=intent.getIntExtra("duration", 0);
				// "info" sets the bar maximum to the duration, so bar values and "current"
				// positions share one scale.
				String durtime=TimeUtil.getTimeSecond(duration/1000);
				seekBar.setMax(duration);
				totletime.setText(durtime);
				mDuration = duration;
				
			}
			String action = intent.getAction();
			
			System.out.println("actionPause" + action);
			if (intent.getAction().equals("current")) {
				//播放进度
				int current = intent.getIntExtra("current", 0);
				System.out.println("test" + current);
				//播放时间
				if (!tauchbooelan) {
					currenttime.setText(TimeUtil.getTimeSecond(current / 1000));
					seekBar.setProgress(current);
				}
			}else if (intent.getAction().equals("currentPause")) {
				// "currentPause" is applied once per armed ispause, and its values are also copied
				// into Configs so that onCreate can restore them.
				if (ispause) {
					ispause=false;
					//播放长度
					int duration=intent.getIntExtra("duration", 0);
					mDuration = duration;
					int current = intent.getIntExtra("current", 0);
					System.out.println("currentPause" + current+"<>"+duration);
					String durtime=TimeUtil.getTimeSecond(duration/1000);
					seekBar.setMax(duration);
					seekBar.setProgress(current);
					Configs.currentTime=TimeUtil.getTimeSecond(current/1000);
					Configs.totalTime=durtime;
					Configs.duration=duration;
					Configs.current=current;
					//播放时间
					currenttime.setText(TimeUtil.getTimeSecond(current/1000));
					totletime.setText(durtime);
				}
			}else if (intent.getAction().equals("seekpsi")) {
				int current=intent.getIntExtra("current", 0);
				currenttime.setText(TimeUtil.getTime(current / 1000));
				seekBar.setProgress(current);
			}else if (intent.getAction().equals("nextto")) {
				// "nextto" advances like the next button when another item exists, and also marks
				// the button and shows the last-item toast when the new index is the last; e.g. a
				// list of 3 at index 1 moves to 2 and marks it. Unlike the button, it neither
				// schedules message 5 nor clears the previous button.
				if (list.size() > playposition+1) {
					if (JNApplication.getNetType()==-1) {
						UserToast.ShowSetToast(RadioPlayActivity.this, "网络已断开");
					}else if (JNApplication.getNetType()==0) {
						if (JNApplication.getAllowPlay()) {
							MediaPlayService.controller=false;
							showLoadingDialog(RadioPlayActivity.this, "", "");
							Intent intenst=new Intent(RadioPlayActivity.this,MediaPlayService.class);
							intenst.putExtra("Play_State", "next");
							intenst.putExtra("position", playposition+1);
							intenst.putExtra("type", Configs.DemendPlayLeiXing);
							intenst.putExtra("actor", actour);
							intenst.putExtra("img", touxiang_url);
							intenst.putExtra("listData", (Serializable)list);
							startService(intenst);
							if (playposition + 1 == list.size() - 1) {
								xiayishou.setPressed(true);
								xiayishou.setSelected(true);
								UserToast.ShowSetToast(RadioPlayActivity.this, "已经是最后一首了！");
							}
							playposition=playposition+1;//每一次给playposition赋值
							findbean=list.get(playposition);
							apps.setPlayposition(playposition);
							Configs.playDemondPosition=playposition;
							Configs.UpDemandPlayFileId=findbean.getFileid();
							Configs.notifycationName=findbean.getName();
							Configs.nowPlayUrl=findbean.getPlayURL();
							Message message=new Message();
							message.what=10;
							handler.sendMessage(message);
						}else {
							DialogUtils.showDialog(RadioPlayActivity.this, getResources().getString(R.string.noWifi),"next",RadioPlayActivity.this);
						}
						
					}else if (JNApplication.getNetType()==1) {
						MediaPlayService.controller=false;
						showLoadingDialog(RadioPlayActivity.this, "", "");
						Intent intenst=new Intent(RadioPlayActivity.this,MediaPlayService.class);
						intenst.putExtra("Play_State", "next");
						intenst.putExtra("position", playposition+1);
						intenst.putExtra("type", Configs.DemendPlayLeiXing);
						intenst.putExtra("actor", actour);
						intenst.putExtra("img", touxiang_url);
						intenst.putExtra("listData", (Serializable)list);
						startService(intenst);
						if (playposition + 1 == list.size() - 1) {
							xiayishou.setPressed(true);
							xiayishou.setSelected(true);
							UserToast.ShowSetToast(RadioPlayActivity.this, "已经是最后一首了！");
						}
						playposition=playposition+1;//每一次给playposition赋值
						findbean=list.get(playposition);
						apps.setPlayposition(playposition);
						Configs.playDemondPosition=playposition;
						Configs.UpDemandPlayFileId=findbean.getFileid();
						Configs.notifycationName=findbean.getName();
						Configs.nowPlayUrl=findbean.getPlayURL();
						Message message=new Message();
						message.what=10;
						handler.sendMessage(message);
					}
					
				}
			}
			}
		}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public void setConfirm(String state) {
		// Runs the action named by the dialog tag once, without storing any preference.
		setPlayState(state);
	}

	@Override
	public void setCanncel(String state) {
		// Declining leaves the service paused, with play_state 1 so that the next tap on the play
		// button sends "restart".
		apps.setPlayIsFlag(false);
		MediaPlayService.controller=false;
		Intent intent=new Intent(this,MediaPlayService.class);
		intent.putExtra("Play_State", "pause");
		intent.putExtra("type", Configs.DemendPlayLeiXing);
		intent.putExtra("actor", actour);
		intent.putExtra("img", touxiang_url);
		startService(intent);
		play_state=1;
	}

	@Override
	public void setAlwaysConfirm(String state) {
		// The "isAllowPlay" flag in the "allowPlay" preferences is stored as true with a
		// synchronous commit before the action runs.
		SharedPreferences spAllowPlay = getSharedPreferences("allowPlay", MODE_PRIVATE);
		SharedPreferences.Editor editor = spAllowPlay.edit();
		editor.putBoolean("isAllowPlay", true);
		editor.commit();
		setPlayState(state);
	}

	/**
	 * Replays the steps of the network-checked path for the tag "next", "previous", "seekto" or
	 * "restart" without a further network check; any other tag does nothing.
	 */
	private void setPlayState(String state){
		if (state.equals("next")) {
			MediaPlayService.controller=false;
			showLoadingDialog(RadioPlayActivity.this, "", "");
			handler.sendEmptyMessageDelayed(5, 2000);
			shangyishou.setSelected(false);
			shangyishou.setPressed(false);
			Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "next");
			intent.putExtra("position", playposition+1);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", actour);
			intent.putExtra("img", touxiang_url);
			intent.putExtra("listData", (Serializable)list);
			startService(intent);
			playposition=playposition+1;//每一次给playposition赋值
			System.out.println("println"+playposition);
			findbean=list.get(playposition);
			apps.setPlayposition(playposition);
			Configs.playDemondPosition=playposition;
			Configs.UpDemandPlayFileId=findbean.getFileid();
			Configs.notifycationName=findbean.getName();
			Configs.nowPlayUrl=findbean.getPlayURL();
			Message message=new Message();
			message.what=10;
			handler.sendMessage(message);
		}else if (state.equals("previous")) {
			handler.sendEmptyMessageDelayed(5, 2000);
			Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "next");
			intent.putExtra("position", playposition-1);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", actour);
			intent.putExtra("img", touxiang_url);
			intent.putExtra("listData", (Serializable)list);
			startService(intent);
			playposition=playposition-1;//每一次给playposition赋值
			System.out.println("println--"+playposition);
			xiayishou.setSelected(false);
			xiayishou.setPressed(false);
			findbean=list.get(playposition);
			apps.setPlayposition(playposition);
			Configs.playDemondPosition=playposition;
			Configs.UpDemandPlayFileId=findbean.getFileid();
			Configs.notifycationName=findbean.getName();
			Configs.nowPlayUrl=findbean.getPlayURL();
			Message message=new Message();
			message.what=10;
			handler.sendMessage(message);
		}else if (state.equals("seekto")) {
			showLoadingDialog(RadioPlayActivity.this, "", "");
			MediaPlayService.controller=false;
			Intent intent=new Intent(RadioPlayActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "seekto");
			intent.putExtra("seekto", seekBar.getProgress());
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", actour);
			intent.putExtra("img", touxiang_url);
			intent.putExtra("position", playposition);
			startService(intent);
			tauchbooelan=false;
		}else if (state.equals("restart")) {
			MediaPlayService.controller=false;
			Intent intent = new Intent(RadioPlayActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "restart");
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", actour);
			intent.putExtra("img", touxiang_url);
			startService(intent);
			play_state=0;
		}
	}
	@Override
	public void Broadcast() {
	}
	@Override
	public void Community() {
	}
	@Override
	public void FindProgra() {
	}
	@Override
	public void RadioPlay() {
		// Resets the screen to the paused state: play icon, play_state 1, ispause armed,
		// PlayIsFlag cleared; the null checks let it run while cb_play or apps are unset.
		MediaPlayService.controller=false;
		ispause=true;
		play_state = 1;
		if(cb_play != null){
			cb_play.setBackgroundResource(R.drawable.play_iconwhite);
		}
		if(apps != null){
			apps.setPlayIsFlag(false);
		}
	}
}
