/*
 * Runs a one-to-one private message screen: it loads the message list for the bbsid passed in the
 * intent, shows it in a list scrolled to the bottom, and lets the user send text, hold-to-talk
 * voice clips and photos from the camera or album. Replies arrive through BaseActivity's
 * initRequestOn* callbacks or xUtils upload callbacks, and most UI changes are routed as numbered
 * messages through mHandler, so each reply or gesture becomes a what code handled on the main
 * thread. The reply fields silenced, closeCommunity and needCheck are kept as shared state that
 * gates typing, the input-mode toggle and photo picking, and decides whether a finished send
 * refetches the list. Voice recording is driven by the touch listener on tv_input, the one-second
 * task Runnable and LuYinTaiQi, while playing a received clip pauses the app's MediaPlayService
 * and restarts it afterwards.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.adapter.PrivateLetterListViewAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.SiXinBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.VolumeListener;
import com.garvavia.service.MediaManagerUtils;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.AnimationUtils;
import com.garvavia.utils.FileUtil;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.PhotoChangeUtil;
import com.garvavia.utils.UserToast;
import com.garvavia.core.datedeal.untils.VersionDiffUtils;
import com.garvavia.widget.MyListView;
import com.garvavia.widget.PhotoShowPopupWindow;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.PullableScrollView;
import com.garvavia.widget.RoundedImageView;
import com.garvavia.widget.SelectPhotoPopupWindow;
import com.garvavia.xiangce.Bimp;
import com.garvavia.xiangce.ItemImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.zc.RecordDemo.MyAudioRecorder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**私信Activity
 */
public class PrivateLetterActivity extends BaseActivity implements View.OnClickListener,VolumeListener{
	/**
	 * Application object asked whether other media is playing (isPlayIsFlag) and of which kind
	 * (getPlayFlag), so that playback can be paused and later restarted.
	 */
	private JNApplication apps;
	private TextView tv_username,ftv_send,tv_input,ftv_recording;
	private ImageView iv_back;
	private EditText et_input;
	private MyListView lv;
	private RoundedImageView riv_input,riv_select_photo;
	private PullToRefreshLayout prf_hudongcommunity;
	private PullableScrollView qsv;
	/**
	 * Copied from every parsed list reply. Typing needs silenced equal to "false", and the toggle
	 * and photo picker also need closeCommunity equal to "0"; needCheck "1" makes a finished send
	 * show the review notice instead of refetching. Until the first reply they are null, so a
	 * touch on the input only shows the silent toast.
	 */
	private String silenced,closeCommunity,needCheck;
	/**
	 * root anchors the photo popups and viewMask dims the screen behind them; both are looked up
	 * in onResume. viewanim is the play icon of the voice row now animating.
	 */
	private View root,viewMask,viewanim;
	private RelativeLayout rl_zanwu,rl_recording,rl_cancel,rl_short;
	private SelectPhotoPopupWindow selectPhotoPopupWindow;
	/** * 图片主界面*/
	private PhotoShowPopupWindow showPopupWindow;
	 /**
	  * Name of the file the camera writes into FileUtil.getFolderPath(); it is kept in the saved
	  * state so onActivityResult can find the photo after the activity is recreated.
	  */
	 private String IMG_SAVE_NAME ;
	 private static final int TAKE_PICTURE = 0x000001; // 从相机
	 private static final int TAKE_PICSELECT = 2; // 从相册
	 private static final int NET_IMAGE_FINISH = 1;
	 private PrivateLetterListViewAdapter adapter;
	/**
	 * When true the hold-to-talk button tv_input is shown and et_input hidden; it starts false, so
	 * text input is the first mode.
	 */
	private boolean isText;//输入方式标识符
	public static final int PHOTOHRAPH = 100;//拍照
	/**
	 * size is the page size put into every list URL. page is only ever set to 1, so the branches
	 * of initRequestOnSuccess that require page 1 always parse.
	 */
	private int size = 20,page = 1;
	private ProgressBar pb_upload;//上传进度条
	private List<String> listapth=new ArrayList<String>();//上传文件的绝对路径
	/**
	 * Replaced wholesale by each parsed reply and then reversed by initView; the upload failure
	 * handlers test it for emptiness to choose between messages 29 and 28.
	 */
	private List<SiXinBean> mList = new ArrayList<SiXinBean>();// 私信列表
	private List<SiXinBean> mListMore = new ArrayList<SiXinBean>();// 私信列表
	private String bbsid,name;
	private String totolenum;
    private boolean hasAnimation;// 输入前内容是否为空
	//语音
	private MyAudioRecorder recorder;
	private AnimationDrawable drawable =null;
	/**
	 * Path returned by stopRecording for a kept clip; message 19 uploads it.
	 */
	private String mp3Path;
	/**
	 * True while the finger is above the cancel threshold or the gesture was cancelled. It stops
	 * the volume frames from replacing the cancel view and makes LuYinTaiQi discard the clip.
	 */
	private boolean isSlideOut;
	private ImageView iv_recording;
	/**
	 * Millisecond timestamps of the press and the release; their difference decides whether a clip
	 * is long enough to keep.
	 */
	private long start_record,end_record ;
	/**
	 * Set when this screen paused the app's MediaPlayService, so that exactly one "restart" is
	 * sent when the clip or recording ends.
	 */
	private boolean isExitPlay;
	/**
	 * tag is the playback state of the row at clickItemPosition: 0 none, 1 playing, 2 stopped or
	 * finished. clickItemPosition is -1 until a row is tapped.
	 */
	private int tag = 0,clickItemPosition = -1;
	private LoginBean loginbean;
	private boolean isRecording;//是否正在录音计时
	private int luYinTime;//已录音秒数
	/**
	 * The task adds 1 each second, so with 60 the tick that brings luYinTime to 60, one minute
	 * after the press, ends and uploads the recording in message 35.
	 */
	private int totalTime = 60;//最长录音秒数
	/**
	 * Looks up root and viewMask on every resume; the mask's click listener dismisses the photo
	 * source popup.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		root = this.findViewById(R.id.root);
        viewMask = findViewById(R.id.viewMask);
        viewMask.setOnClickListener(this);
	}
	
	
	/**
	 * Saves the camera file name, since the activity may be destroyed while the camera app holds
	 * the screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("IMG_SAVE_NAME", IMG_SAVE_NAME);
	}

	/**
	 * Reads the signed-in user once, creates the recorder and takes bbsid and name from the
	 * intent. findView must run before initClick because the text watcher is attached to et_input,
	 * and initData runs last so every view exists when replies arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The photo's file name, should the activity be recreated while the camera app is open.
			IMG_SAVE_NAME = savedInstanceState.getString("IMG_SAVE_NAME");
		}
		setContentView(R.layout.private_letter_layout);
		MobclickAgent.setScenarioType(PrivateLetterActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		apps = (JNApplication)getApplication();
		loginbean = GJTApplicationManager.getClientUser();
		recorder = new MyAudioRecorder("voice_luyin");
		// bbsid is put into every list and upload URL; name is only shown as the title.
		bbsid = getIntent().getStringExtra("bbsid");
		name = getIntent().getStringExtra("name");
		findView();
		// The text watcher is added once: onResume runs again after the camera, album or login.
		initClick();
		initData();
	}
	/**初始化数据*/
	public void initData(){
		// Requests the list only when the device is online and a user was signed in at onCreate;
		// otherwise it shows a toast and, for no user, opens LoginActivity.
		if (IsNonEmptyUtils.isNet(this)) {
			if(loginbean != null){
				// The same list URL is requested under two codes; initRequestOnSuccess parses the
				// reply tagged privateNoCacheCode whatever page holds.
				String url = String.format(Configs.Url_SiXinList, loginbean.getUid(),bbsid,size,page);
				RequestData(url, Configs.privateCacheCode, Configs.privateCacheCode);
				String urlNoCache = String.format(Configs.Url_SiXinList,loginbean.getUid(),bbsid,size,page);
				RequestData(urlNoCache, Configs.privateNoCacheCode, Configs.privateNoCacheCode);
			}else{
				UserToast.ShowSetToast(this, "请先登录");
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
		} else {
			UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
		}
	}
	
	/**
	 * Refetches the whole list after a send or a load-more pull. Its code is CommunityAttr, which
	 * initRequestOnSuccess parses only while page is 1.
	 */
	public void initDataNoCache(){
		if(loginbean!=null){
			if (IsNonEmptyUtils.isNet(this)) {
				String url = String.format(Configs.Url_SiXinList, loginbean.getUid(),bbsid,size,page);
				RequestData(url, Configs.CommunityAttr, Configs.CommunityAttr);
			} else {
				UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
			}
		}else{
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}

		
		
	    /**
	     * Builds a fresh adapter on each load instead of updating the old one, so rows always
	     * reflect the newest mList.
	     */
	    @SuppressLint("NewApi")
		private void initView(){
	    	List<SiXinBean> list = new ArrayList<SiXinBean>();
	    	// Reverses mList into a new list: a reply [a, b, c] is shown as c, b, a, and mList
	    	// then holds the reversed order.
	    	for (int i = mList.size()-1; i >=0; i--) {
				list.add(mList.get(i));
			}
	    	mList = list;
	    	adapter = new PrivateLetterListViewAdapter(this, mList);
	    	lv.setAdapter(adapter);
	    	adapter.notifyDataSetChanged();
	    	// The scroll is posted rather than run now, so it happens on a later pass of the
	    	// message loop, after the new adapter has been set on the list.
	    	mHandler.post(new Runnable() {
	    	     @Override
	    	     public void run() {
	    	        qsv.fullScroll(View.FOCUS_DOWN);
	    	     }
	    	        });
	    	
	    }
	/**
	 * Main-thread dispatcher. Codes 1 to 8 are volume levels from onCurrentVoice, 35 is the
	 * recording tick, and the rest are steps of loading, sending and uploading.
	 */
	private Handler mHandler = new Handler() {
@SuppressLint("NewApi")
@Override
public void handleMessage(Message msg) {
switch (msg.what) {
// Each tick carries the count in obj but luYinTime is read directly. At 60 the panels are hidden
// and LuYinTaiQi stops and uploads the clip; isRecording then turns false, so no later tick is
// scheduled.
case 35:
	System.out.println("luYinTime:" + luYinTime);
	if (luYinTime >= totalTime) {
		rl_short.setVisibility(View.GONE);
		rl_recording.setVisibility(View.GONE);
		rl_cancel.setVisibility(View.GONE);
		UserToast.ShowSetToast(PrivateLetterActivity.this,	"时长超过60s自动上传");
		LuYinTaiQi();
	}
	break;
// A reply with an empty msgList: show the empty view in place of the list.
case 27:
	if (pb_upload != null) {
		pb_upload.setVisibility(View.GONE);
	}
	if (rl_zanwu != null) {
		rl_zanwu.setVisibility(View.VISIBLE);
	}
	lv.setVisibility(View.GONE);
	dismisLoadingDialog();
	break;
// Sent one second after every list or text reply, success or failure, to close the loading dialog.
case 25:
	dismisLoadingDialog();
	break;
// The server answered a text send with a failure text: refetch the list and report the failure.
case 21:
	dismisLoadingDialog();
	initDataNoCache();
	UserToast.ShowSetToast(PrivateLetterActivity.this,"消息发送失败！");
	break;
// Voice upload succeeded. The empty view is chosen from the current mList, and the list is
// refetched only when the server does not require review.
case 20:
	if (pb_upload != null) {
		pb_upload.setVisibility(View.GONE);
	}
	if (IsNonEmptyUtils.isList(mList)) {
		if (rl_zanwu != null) {
			rl_zanwu.setVisibility(View.GONE);
		}
		lv.setVisibility(View.VISIBLE);
	} else {
		if (rl_zanwu != null) {
			rl_zanwu.setVisibility(View.VISIBLE);
		}
		lv.setVisibility(View.GONE);
	}

	dismisLoadingDialog();
	if (needCheck.equals("1")) {
		UserToast.ShowSetToast(PrivateLetterActivity.this,
				getResources().getString(R.string.review));
	} else {
		initDataNoCache();
	}

	UserToast.ShowSetToast(PrivateLetterActivity.this, "上传成功！");
	break;
// Hides the too-short notice 500 ms after it appeared and clears the slide-out state for the next
// press.
case 26:
	rl_short.setVisibility(View.INVISIBLE);
	isSlideOut = false;
	break;
// Upload failed while messages are already shown: close the progress, dialog and mask but keep the
// list.
case 29:
	if (pb_upload != null) {
		pb_upload.setVisibility(View.GONE);
	}
	dismisLoadingDialog();
	AnimationUtils.hideAlpha(viewMask);
	break;
// Upload failed with no messages shown: show the empty view and the failure toast.
case 28:
	if (pb_upload != null) {
		pb_upload.setVisibility(View.GONE);
	}
	if (rl_zanwu != null) {
		rl_zanwu.setVisibility(View.VISIBLE);
	}
	lv.setVisibility(View.GONE);
	dismisLoadingDialog();
	AnimationUtils.hideAlpha(viewMask);
	UserToast.ShowSetToast(PrivateLetterActivity.this, "上传失败");
	break;
case 23:
	UserToast.ShowSetToast(PrivateLetterActivity.this, "添加关注成功");
	break;
case 22:
	UserToast.ShowSetToast(PrivateLetterActivity.this, "取消关注成功");
	break;
// Volume levels 1 to 8 each pick one recording frame; while slid out they are skipped so the
// cancel view is not disturbed.
case 1:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record01);
	}
	break;
case 2:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record02);
	}
	break;
case 3:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record03);
	}
	break;
case 4:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record04);
	}
	break;
case 5:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record05);
	}
	break;
case 6:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record06);
	}
	break;
case 7:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record07);
	}
	break;
case 8:
	if (!isSlideOut) {
		iv_recording.setImageResource(R.drawable.record08);
	}
	break;
// A non-empty reply was parsed: show the list and rebuild it through initView.
case 18:
	if (rl_zanwu != null) {
		rl_zanwu.setVisibility(View.GONE);
	}
	if (pb_upload != null) {
		pb_upload.setVisibility(View.GONE);
	}
	lv.setVisibility(View.VISIBLE);
	initView();
	break;
// A kept voice clip: its single path is put in listapth, packaged by FileUtil.packageFile into
// Configs.FileCache_imgs + "uploads", and the result is posted by toUpMp3.
case 19:
	UserToast
			.ShowSetToast(PrivateLetterActivity.this, "录音完成，开始上传！");
	listapth.clear();
	listapth.add(mp3Path);
	File files = FileUtil.packageFile(Configs.FileCache_imgs
			+ "uploads", listapth);
	toUpMp3(files.getAbsolutePath());
	break;
// Shared route for every action that needs a signed-in user.
case 12:
	UserToast.ShowSetToast(PrivateLetterActivity.this, "请先登录");
	Intent intent = new Intent(PrivateLetterActivity.this,
			LoginActivity.class);
	PrivateLetterActivity.this.startActivity(intent);
	break;
// obj holds the text from et_input at the moment send was tapped.
case 13:
	String context = msg.obj.toString();
	ToUpText(loginbean.getUid(), bbsid, context);
	break;
// 刷新ListView数据
case 14:
	// A text send succeeded. Clearing the input fires the text watcher, which swaps the photo
	// button back in place of send.
	if (et_input != null) {
		et_input.setText("");
	}
	dismisLoadingDialog();
	if (needCheck.equals("1")) {
		UserToast.ShowSetToast(PrivateLetterActivity.this,
				getResources().getString(R.string.review));
	} else {
		initDataNoCache();
	}
	UserToast.ShowSetToast(PrivateLetterActivity.this, "消息发送成功");
	break;

// Photos are waiting in Bimp.tempSelectBitmap: open the preview popup, whose buttons
// tv_cancel_show and tv_no either upload or discard them.
case 15:
	showPopupWindow = PhotoChangeUtil.getPicPopupphoto(PrivateLetterActivity.this,
			PrivateLetterActivity.this, root);
	AnimationUtils.showAlpha(viewMask);
	break;
// Collects the file path of each selected photo, packages them into Configs.FileCache_imgs +
// "upload" and uploads the result; with no selection nothing is sent and the loading dialog stays
// open.
case 16:
	listapth = new ArrayList<String>();
	if (Bimp.tempSelectBitmap.size() > 0) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			listapth.add(Bimp.tempSelectBitmap.get(i).getFilepath());
		}
		File file = FileUtil.packageFile(Configs.FileCache_imgs
				+ "upload", listapth);
		toUpImg(file.getAbsolutePath());
	}
	break;
// Image upload succeeded: close progress, dialog and mask, refetch unless review is required, and
// empty the shared selection so the next pick starts fresh.
case 17:
	if (pb_upload != null) {
		pb_upload.setVisibility(View.GONE);
	}
	dismisLoadingDialog();
	if (needCheck.equals("1")) {
		UserToast.ShowSetToast(PrivateLetterActivity.this,
				getResources().getString(R.string.review));
	} else {
		initDataNoCache();
	}
	AnimationUtils.hideAlpha(viewMask);
	Bimp.tempSelectBitmap.clear();
	UserToast.ShowSetToast(PrivateLetterActivity.this, "上传成功！");
	break;
default:
	break;
}
}

};
	// 录音计时，每秒发送一次当前时长
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			if (isRecording) {
				luYinTime++;
				Message message = mHandler.obtainMessage(35, luYinTime);
				mHandler.sendMessage(message);
				mHandler.postDelayed(this, 1000);
			}
		}
	};
		     /**
		      * Plays the voice message at position and animates its play icon. Tapping a different
		      * row always starts that row; tapping the same row again stops it while playing (tag
		      * 1) or replays it once stopped (tag 2). Any pause of the app's MediaPlayService is
		      * paired with a "restart" when the clip ends or is stopped.
		      */
		     @SuppressLint("NewApi")
			private void playYinPin(final int position, View view) {
		    	 	// Only rows whose msgType is "3" react; "3" is also the type toUpMp3 puts into
		    	 	// the upload URL for voice.
		    	 	if(mList.get(position).getMsgType().equals("3")){
		    	 		// tag is reset to 0 on a row change, so the branch below always runs for a
		    	 		// new row.
		    	 		if(clickItemPosition != position){//如果点击的item不是相同的
		    				//切换了item
		    	 			tag = 0;
		    	 			clickItemPosition = position;
		    	 			if(tag == 0){//无状态
		    				 	// Pauses the app's demand or live playback and remembers that it
		    				 	// did, so the completion listener sends "restart" with the same
		    				 	// type.
		    				 	if(apps.isPlayIsFlag()){//暂停音频播放
		    				 		isExitPlay = true;
		    						if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
		    			    			Intent intent = new Intent(this,MediaPlayService.class);
		    			    			intent.putExtra("Play_State", "pause");
		    			    			intent.putExtra("type", Configs.DemendPlayLeiXing);
		    			    			startService(intent);
		    			    		}else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
		    			    			Intent intent = new Intent(this,MediaPlayService.class);
		    			    			intent.putExtra("Play_State", "pause");
		    			    			intent.putExtra("type", Configs.LivePlayLeiXing);
		    			    			startService(intent);
		    			    		}
		    					}
		    				 	// Returns the previously animated row to its still icon before the
		    				 	// new row takes over viewanim.
		    				 	if(viewanim != null){
									viewanim.setBackground(getResources().getDrawable(R.drawable.playanimationright4)); 
									viewanim = null;
								}
		    				 	viewanim = view.findViewById(R.id.img_play);
		    				 	viewanim.setBackgroundResource(R.drawable.yuyinbofangright);
		    				 	drawable = (AnimationDrawable)viewanim.getBackground();
		    				 	drawable.start();
		    				 	tag = 1;
		    				 	// getMsgContent is handed to MediaManagerUtils.playSound as the
		    				 	// clip source. On completion the icon is reset, tag becomes 2 and
		    				 	// any paused playback is restarted.
		    				 	MediaManagerUtils.playSound(mList.get(position).getMsgContent(), new MediaPlayer.OnCompletionListener() {
		    				 		  @Override
		    				 		  public void onCompletion(MediaPlayer mp) {
		    				 			 viewanim.setBackground(getResources().getDrawable(R.drawable.playanimationright4));                                     
		    				 			 drawable.stop();
		    				 			 tag = 2;
		    				 			 if(isExitPlay){
		    								isExitPlay = false;
		    							 	if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
		    							 		Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
		    								    intent.putExtra("Play_State", "restart");
		    								    intent.putExtra("type", Configs.DemendPlayLeiXing);
		    								   	startService(intent);
		    								}else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
		    										Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
		    								    	intent.putExtra("Play_State", "restart");
		    								    	intent.putExtra("type", Configs.LivePlayLeiXing);
		    									startService(intent);
		    								}
		    							 }
		    				 		  }
		    				 		});
		    				 	}
		    	 			}else if(tag == 1){//正在播放状态
		    				 		tag = 2;
		    				 		MediaManagerUtils.stop();
		    					 	if(drawable != null){
		    					 		drawable.stop();
		    				 	}
		    				    viewanim.setBackground(getResources().getDrawable(R.drawable.playanimationright4));
		    				    if(isExitPlay){
		    						isExitPlay = false;
		    						if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
		    							Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
		    							intent.putExtra("Play_State", "restart");
		    							intent.putExtra("type", Configs.DemendPlayLeiXing);
		    							startService(intent);
		    						}else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
		    							Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
		    							intent.putExtra("Play_State", "restart");
		    							intent.putExtra("type", Configs.LivePlayLeiXing);
		    							startService(intent);
		    						}
		    				 	}
		    				}else if(tag == 2){
		    					if(apps.isPlayIsFlag()){//暂停音频播放
		    						isExitPlay = true;
		    						if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
		    			    			Intent intent = new Intent(this,MediaPlayService.class);
		    			    			intent.putExtra("Play_State", "pause");
		    			    			intent.putExtra("type", Configs.DemendPlayLeiXing);
		    			    			startService(intent);
		    			    		}else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
		    			    			Intent intent = new Intent(this,MediaPlayService.class);
		    			    			intent.putExtra("Play_State", "pause");
		    			    			intent.putExtra("type", Configs.LivePlayLeiXing);
		    			    			startService(intent);
		    			    		}
		    					}
		    				 	if(viewanim != null){
									viewanim.setBackground(getResources().getDrawable(R.drawable.playanimationright4)); 
									viewanim = null;
								}
		    				 	viewanim = view.findViewById(R.id.img_play);
		    				 	viewanim.setBackgroundResource(R.drawable.yuyinbofangright);
		    				 	drawable = (AnimationDrawable)viewanim.getBackground();
		    				 	drawable.start();
		    				 	tag = 1;
		    					MediaManagerUtils.playSound(mList.get(position).getMsgContent(), new MediaPlayer.OnCompletionListener() {
		    						  @Override
		    						  public void onCompletion(MediaPlayer mp) {
		    						 viewanim.setBackground(getResources().getDrawable(R.drawable.playanimationright4));                                     
		    						 drawable.stop();
		    						 tag = 2;
		    						 if(isExitPlay){
		    							isExitPlay = false;
		    						 	if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
		    						 		Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
		    							    intent.putExtra("Play_State", "restart");
		    							    intent.putExtra("type", Configs.DemendPlayLeiXing);
		    							   	startService(intent);
		    							}else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
		    									Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
		    							    	intent.putExtra("Play_State", "restart");
		    							    	intent.putExtra("type", Configs.LivePlayLeiXing);
		    								startService(intent);
		    							}
		    						 }
		    						  }
		    						});
		    				}
		    	 		}
				
			}

			/**
			 * Binds every view and its listeners; the refresh listener, the input gate, the row
			 * taps and the recording gesture are all set up here.
			 */
			private void findView() {
				tv_username = (TextView)findViewById(R.id.tv_username);
				tv_username.setText(name);
				ftv_send = (TextView)findViewById(R.id.ftv_send);
		        iv_back = (ImageView)findViewById(R.id.iv_back);
				et_input = (EditText)findViewById(R.id.et_input);
				tv_input = (TextView)findViewById(R.id.tv_input);
				lv = (MyListView)findViewById(R.id.lv);
				lv.setDividerHeight(0);
				riv_select_photo = (RoundedImageView)findViewById(R.id.riv_select_photo);
				riv_input = (RoundedImageView)findViewById(R.id.riv_input);
				prf_hudongcommunity = (PullToRefreshLayout)findViewById(R.id.prf_hudongcommunity);
				prf_hudongcommunity.setOnRefreshListener(new MyListener());
				rl_zanwu = (RelativeLayout)findViewById(R.id.rl_zanwu);
				rl_zanwu.setVisibility(View.GONE);
				rl_recording = (RelativeLayout)findViewById(R.id.rl_recording);
				rl_cancel = (RelativeLayout)findViewById(R.id.rl_cancel_send);
				rl_short = (RelativeLayout)findViewById(R.id.rl_short);
				iv_recording = (ImageView)findViewById(R.id.iv_recording);
				ftv_recording = (TextView)findViewById(R.id.ftv_recording);
				pb_upload = (ProgressBar)findViewById(R.id.pb_upload);
				pb_upload.setVisibility(View.GONE);
				qsv = (PullableScrollView)findViewById(R.id.qsv);
				ftv_send.setOnClickListener(this);
				iv_back.setOnClickListener(this);
				riv_select_photo.setOnClickListener(this);
				riv_input.setOnClickListener(this);
				// Re-reads the user and decides on each touch whether the keyboard may open:
				// silenced must be "false", a user must be signed in and closeCommunity must be
				// "0". Any other case hides the keyboard and makes et_input unfocusable until a
				// later touch passes all checks; an empty closeCommunity leaves the focus as it
				// is.
				et_input.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						loginbean = GJTApplicationManager.getClientUser();
						if(IsNonEmptyUtils.isString(silenced)&&silenced.equals("false")){
							if(loginbean != null){
								if(IsNonEmptyUtils.isString(closeCommunity)){
									if(closeCommunity.equals("0")){
										InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
										imm.showSoftInput(et_input,InputMethodManager.SHOW_FORCED);
										et_input.setFocusable(true);
										et_input.setFocusableInTouchMode(true);
									}else{
										InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
										imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
										et_input.setFocusable(false);
										et_input.setFocusableInTouchMode(false);
										UserToast.ShowSetToast(PrivateLetterActivity.this,getResources().getString(R.string.nocommunity));
									}
								}
							}else{
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								et_input.setFocusable(false);
								et_input.setFocusableInTouchMode(false);
								mHandler.sendEmptyMessage(12);
							}
						}else{
							UserToast.ShowSetToast(PrivateLetterActivity.this,getResources().getString(R.string.silent));
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							et_input.setFocusable(false);
							et_input.setFocusableInTouchMode(false);
						}
						// Returning false lets the EditText still handle the touch itself, such as
						// placing the cursor.
						return false;
					}
				});
				// Every row tap goes to playYinPin, which ignores rows that are not voice
				// messages.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						playYinPin(position, view);
					}
				});
				luying();
			}
			
  
  /**
   * Turns tv_input into a press-and-hold record button: press starts recording and the tick,
   * moving above the button arms cancel, and release or cancel ends the clip through LuYinTaiQi.
   */
  private void luying(){
	  tv_input.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			  case MotionEvent.ACTION_DOWN:
				  isSlideOut = false;
				  if(recorder!=null){
						// The press time is compared with the release time in LuYinTaiQi to reject
						// clips of 1.5 s or less.
						start_record = System.currentTimeMillis();
			    		recorder.prepare();
			    		recorder.startRecording();
				    	  recorder.setmVolumeListener(PrivateLetterActivity.this);
				    	  rl_recording.setVisibility(View.VISIBLE);
				    }else{
				    	  
						  recorder = new MyAudioRecorder("voice_luyin");
						  recorder.prepare();
						  recorder.startRecording();
						 
					  }
				  
				  tv_input.setText("松开自动发送");
				  tv_input.setTextColor(getResources().getColor(R.color.white));
				  tv_input.setBackgroundResource(R.drawable.community_dialog_bg_dark);
				  ftv_recording.setText("上滑取消发送");
				  iv_recording.setImageResource(R.drawable.record01);
				  // Pauses other playback so it does not leak into the microphone; LuYinTaiQi
				  // restarts it.
				  if(apps.isPlayIsFlag()){//暂停音频播放
				      	isExitPlay = true;
				        if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
				   			Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
				   			intent.putExtra("Play_State", "pause");
				   			intent.putExtra("type", Configs.DemendPlayLeiXing);
				   			startService(intent);
				   		}else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
				   			Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
				   			intent.putExtra("Play_State", "pause");
				   			intent.putExtra("type", Configs.LivePlayLeiXing);
				   			startService(intent);
				   		}
					}
				  isRecording = true;
				  luYinTime = 0;
				  // The first tick comes one second after the press, so luYinTime counts whole
				  // seconds held. A tick still pending from an earlier press is dropped first.
				  mHandler.removeCallbacks(task);
				  mHandler.postDelayed(task, 1000);
				break;
			  case MotionEvent.ACTION_MOVE:
				  System.out.println("Y值" + event.getY()+"X值" + event.getX());
				  // Event coordinates are relative to tv_input, so a y below -100 means the finger
				  // is more than 100 px above the button's top; moving back down re-arms sending.
				  if(event.getY()<-100){
					  isSlideOut = true;
					  rl_cancel.setVisibility(View.VISIBLE);
					  rl_recording.setVisibility(View.INVISIBLE);
					  rl_short.setVisibility(View.INVISIBLE);
				  }else{
					  isSlideOut = false;
					  rl_recording.setVisibility(View.VISIBLE);
					  rl_cancel.setVisibility(View.INVISIBLE);
					  rl_short.setVisibility(View.INVISIBLE);
				  }
				break;
			  
			  case MotionEvent.ACTION_CANCEL:
				  // A cancelled gesture is dropped as a slide-out is.
				  isSlideOut = true;
				  LuYinTaiQi();
				break;
			  case MotionEvent.ACTION_UP:
				  // 超时时录音已由计时自动结束并上传
				  if(luYinTime >= totalTime){
					  rl_short.setVisibility(View.GONE);
					  rl_recording.setVisibility(View.GONE);
					  rl_cancel.setVisibility(View.GONE);
					  break;
				  }
				  LuYinTaiQi();
			break;
		}
				// Consuming every event keeps the MOVE and UP events of the gesture coming to this
				// listener.
				return true;
		}	
	});
  }
  
	/**
	 * Ends a recording on release, cancel or the 60-second limit. It always clears isRecording,
	 * keeps or discards the clip by duration and slide-out, restarts playback paused by the press,
	 * and resets the button's text and look.
	 */
	private void LuYinTaiQi() {
		isRecording = false;
		  end_record = System.currentTimeMillis();
		  // Kept only when held more than 1500 ms without sliding out: held 2300 ms, the clip is
		  // stopped and message 19 uploads it, or message 12 asks for a login if the user has
		  // since signed out.
		  if ((end_record - start_record) > 1500 && !isSlideOut) {
				rl_recording.setVisibility(View.GONE);
				mp3Path = recorder.stopRecording();
				recorder.release();
				loginbean = GJTApplicationManager.getClientUser();
				if (loginbean != null) {
					mHandler.sendEmptyMessage(19);
				} else {
					mHandler.sendEmptyMessage(12);
				}

			} else {
				if (isSlideOut) {
					rl_short.setVisibility(View.INVISIBLE);
					rl_recording.setVisibility(View.INVISIBLE);
					rl_cancel.setVisibility(View.INVISIBLE);
					if(recorder!=null){
						recorder.stopRecording();
						recorder.release();
					}

				} else if (!isSlideOut && (end_record - start_record) < 1500) {
					rl_recording.setVisibility(View.GONE);
					rl_short.setVisibility(View.VISIBLE);
					rl_cancel.setVisibility(View.GONE);
					recorder.stopRecording();
					recorder.release();
					mHandler.sendEmptyMessageDelayed(26, 500);
				} else {
					isSlideOut = false;
					if(recorder!=null){
						recorder.stopRecording();
						recorder.release();
					}
				}
			}
			
			  if(isExitPlay){
					isExitPlay = false;
					  //音频播放
					  if(apps.getPlayFlag()==Configs.DemendPlayLeiXing){
							Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
							intent.putExtra("Play_State", "restart");
							intent.putExtra("type", Configs.DemendPlayLeiXing);
							startService(intent);
					 }else if(apps.getPlayFlag()==Configs.LivePlayLeiXing){
							Intent intent = new Intent(PrivateLetterActivity.this,MediaPlayService.class);
							intent.putExtra("Play_State", "restart");
							intent.putExtra("type", Configs.LivePlayLeiXing);
							startService(intent);
					 }
				}
			  
			  tv_input.setText("按住说话");
			  tv_input.setBackgroundResource(R.drawable.community_dialog_bg);
			  tv_input.setTextColor(getResources().getColor(R.color.grey));
	}
	
				
/**
	 * 加载更多
	 */
	private void initListLoadMore() {
		// Fills the list URL with the last item's messageId and the page size and tags the request
		// 100000, which initRequestOnSuccess parses only while page is 1.
		if (IsNonEmptyUtils.isNet(this)) {
			if (IsNonEmptyUtils.isList(mList)) {
				if (loginbean != null) {
					String url = String.format(Configs.Url_SiXinList,loginbean.getUid(),bbsid,mList.get(mList.size()-1).getMessageId(),size);
					System.out.println("urlurlurlurlurlurlurlurlurl" + url);
					RequestData(url, 100000, 100000);
				}
			}
		} else {
			UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
		}
	}

	
	/**
	 * Sends a text message by GET: the text is URL-encoded as UTF-8, so a space becomes "+", and
	 * the fourth template argument "1" marks text where images use "2" and voice "3".
	 */
	private void ToUpText(String userid, String bbsid, String context) {
		try {
			String url = String.format(
					Configs.Url_SiXinUploadList, userid, bbsid, "1",
					URLEncoder
							.encode(context, "utf-8"));
			if (IsNonEmptyUtils.isNet(this)) {
				showLoadingDialog(this, "", "");
				RequestData(url,Configs.TextUpCode,Configs.TextUpCode);
			} else {
				UserToast
						.ShowSetToast(this, getResources().getString(R.string.noNetWork));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	 /**
	  * Pull handlers of the scroll layout. Neither waits for a request: each reports success after
	  * a fixed 2 s.
	  */
	 class MyListener implements PullToRefreshLayout.OnRefreshListener{

			/**
			 * A pull-down only shows and closes the spinner; no list is requested.
			 */
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}

			/**
			 * A pull-up reloads the whole list from page 1 rather than appending older messages.
			 */
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				page=1;
				initDataNoCache();
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			
			}

		}

		/**
		 * Dispatches taps on the bottom bar and on the photo popups, which are built with this
		 * activity as their click listener.
		 */
		@Override
	public void onClick(View v) {
	 switch (v.getId()) {
	 	// Toggling needs the same three conditions as typing; the keyboard is hidden on each
	 	// switch.
	 	case R.id.riv_input:
	 		loginbean = GJTApplicationManager.getClientUser();
			if(IsNonEmptyUtils.isString(silenced)&&silenced.equals("false")){
				boolean loginresult = ifisLogin();
				if (loginresult) {
					if(IsNonEmptyUtils.isString(closeCommunity)){
						if(closeCommunity.equals("0")){
							 isText = !isText;
							riv_input.setImageResource(isText ? R.drawable.keyboard :R.drawable.microphone );
							tv_input.setVisibility(isText ? View.VISIBLE : View.INVISIBLE);
							et_input.setVisibility(!isText ? View.VISIBLE : View.INVISIBLE);
							//收起键盘
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							//隐藏软键盘
							imm.hideSoftInputFromWindow(v.getWindowToken(),0);
							
						}else{
							 UserToast.ShowSetToast(PrivateLetterActivity.this, getResources().getString(R.string.nocommunity));
						}
					}
					    
				}else {
					mHandler.sendEmptyMessage(12);
				}
			}else{
				UserToast.ShowSetToast(PrivateLetterActivity.this,getResources().getString(R.string.silent));
			}
	 		
			break;
	 	// Tapping the dimmed area closes only the photo source popup, not the preview popup.
	 	case R.id.viewMask:
	 		if (selectPhotoPopupWindow != null) {
	 			selectPhotoPopupWindow.dismiss();
	 			AnimationUtils.hideAlpha(viewMask);
	 		}
	 		break;
	 	// Reads the text before the login check; it reaches ToUpText through message 13, or
	 	// message 12 opens the login screen.
	 	case R.id.ftv_send:
             //发送文字私信
			  String text_tv = et_input.getText().toString();
			loginbean = GJTApplicationManager.getClientUser();
			if(loginbean != null){
				Message message = new Message();
				message.what = 13;
				message.obj = text_tv;
				mHandler.sendMessage(message);
			}else {
				Message message = new Message();
				message.what = 12;
				mHandler.sendMessage(message);
			}
			
			  break;
	 	// Closes the photo source popup; clearing the reference lets the mask tap skip it
	 	// afterwards.
	 	case R.id.tv_cancel:
			AnimationUtils.hideAlpha(viewMask);
			if (selectPhotoPopupWindow != null) {
				selectPhotoPopupWindow.dismiss();
				selectPhotoPopupWindow = null;
			}
			break;
	 	// Upload button of the photo preview: shows the progress and dialog, then message 16
	 	// packages and posts the selection.
	 	case R.id.tv_cancel_show:
			loginbean = GJTApplicationManager.getClientUser();
			if(loginbean != null){
				showPopupWindow.dismiss();
				pb_upload.setVisibility(View.VISIBLE);
				showLoadingDialog(PrivateLetterActivity.this, "", "");
				mHandler.sendEmptyMessage(16);
			}else {
				Message message = new Message();
				message.what = 12;
				mHandler.sendMessage(message);
			}
			
			break;
	 	case R.id.iv_back:
			finish();
			break;
	 	// Discards the previewed photos so the next pick starts empty.
	 	case R.id.tv_no:
			if(showPopupWindow!=null){
				showPopupWindow.dismiss();
			}
		    Bimp.tempSelectBitmap.clear();
			AnimationUtils.hideAlpha(viewMask);
			break;
	 	// Opens the camera/album chooser under the same conditions as the input toggle.
	 	case R.id.riv_select_photo:
	 		loginbean = GJTApplicationManager.getClientUser();
	 		if(IsNonEmptyUtils.isString(silenced)&&silenced.equals("false")){
	 			boolean loginresults = ifisLogin();
	 			if (loginresults) {
		 			if(IsNonEmptyUtils.isString(closeCommunity)){
		 				if(closeCommunity.equals("0")){
		 					//照片发布
		 					selectPhotoPopupWindow = PhotoChangeUtil
		 							.getPicPopupWindow(PrivateLetterActivity.this,
		 									PrivateLetterActivity.this, root);
		 							AnimationUtils.showAlpha(viewMask);
		 							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 							//隐藏软键盘
		 							imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		 				}else{
							UserToast.ShowSetToast(PrivateLetterActivity.this, getResources().getString(R.string.nocommunity));
		 				}
		 			}
	 			}else {
	 				mHandler.sendEmptyMessage(12);
				}
	 			
	 		}else{
	 			UserToast.ShowSetToast(PrivateLetterActivity.this,getResources().getString(R.string.silent));
	 		}
			break;
	 	// A new UUID-based file name is made for each shot, and EXTRA_OUTPUT makes the camera
	 	// write the full image to that file instead of returning a thumbnail.
	 	case R.id.tv_take_new://拍照
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			IMG_SAVE_NAME = VersionDiffUtils.getUUID()+".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtil.getFolderPath(),IMG_SAVE_NAME)));
			startActivityForResult(intent, PHOTOHRAPH);
			AnimationUtils.hideAlpha(viewMask);
			if (selectPhotoPopupWindow != null) {
				selectPhotoPopupWindow.dismiss();
				selectPhotoPopupWindow = null;
			}
			break;
	 	// Opens the picker for up to 9 photos without its own camera entry; request code 1 is what
	 	// onActivityResult checks for album results.
	 	case R.id.tv_from_album://从相册选取
			Intent intent1  = new Intent(PrivateLetterActivity.this, PhotoPickerActivity.class);  
	        intent1.putExtra("is_show_camera", false);  
	        intent1.putExtra("select_mode", 1);  
	        intent1.putExtra("max_num", 9); 
			startActivityForResult(intent1, 1);
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			AnimationUtils.hideAlpha(viewMask);
			selectPhotoPopupWindow.dismiss();
			selectPhotoPopupWindow = null;
			
			break;
				

		default:
			break;
		}
	}
	 /**
	  * 判断用户是否已经登录
	  * @return
	  */
	private boolean ifisLogin(){
		 // Also refreshes the loginbean field, so later uses of loginbean in the same action see
		 // the current user.
		 loginbean = GJTApplicationManager.getClientUser();
		 if(loginbean != null){
			 return true;
		 }else{
			 return false;
		 }
	 }
	 /**
	  * Swaps the photo button and the send button as the input changes between empty and
	  * non-empty, and warns at 140 characters.
	  */
	 public void initClick() {
	        et_input.addTextChangedListener(new TextWatcher() {
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {
	            	// Signed-out users are sent to login on every text change. An empty field
	            	// hides send, shows the photo button and drops focus so the list can scroll.
	            	boolean loginresults = ifisLogin();
	    			if (loginresults) {
	    				// 若有输入内容，则出现发送按钮
		                if (TextUtils.isEmpty(s)) {
		                    AnimationUtils.scaleDownAndHideAlpha(ftv_send);
		                    ftv_send.setClickable(false);

		                    AnimationUtils.scaleUpAndShowAlpha(riv_select_photo);
		                    // 清除焦点，可以继续滑动listview
		                    et_input.clearFocus();

		                } else {
		                    // 可以点击发送
		                    ftv_send.setClickable(true);

		                    // hasAnimation was set in beforeTextChanged, so the swap animates only
		                    // on the change from empty to non-empty, not on each keystroke.
		                    if (hasAnimation) {
		                        AnimationUtils.scaleUpAndShowAlpha(ftv_send);
		                        AnimationUtils.scaleDownAndHideAlpha(riv_select_photo);
		                    }

		                }
	    			}else {
	    				mHandler.sendEmptyMessage(12);
					}
	                String content = et_input.getText().toString();
	                // Only a toast: text at or over 140 characters is not cut, and it is still
	                // sent as typed.
	                if (IsNonEmptyUtils.isString(content)&&content.length()>=140) {
	                	UserToast.ShowSetToast(PrivateLetterActivity.this, getResources().getString(R.string.communityMaxLength));
					}
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {
	            	// Records whether the field was empty just before this edit, for onTextChanged
	            	// to read.
	            	boolean loginresults = ifisLogin();
	    			if (loginresults) {
	    				if (s.length() == 0) {
	                        hasAnimation = true;
	                    } else {
	                        hasAnimation = false;
	                    }
	    			}else {
	    				mHandler.sendEmptyMessage(12);
					}
	                

	            }

	            @Override
	            public void afterTextChanged(Editable s) {

	            }
	        });

	}
	
	
	/**
	 * 对以上JSON数据进行解析
	 * 
	 * @param result
	 * @param biaoshi
	 */
	private void setData(String result, int biaoshi) {
		// Only acts on CommunityAttr replies for page 1. Nothing calls it: initRequestOnSuccess
		// parses those replies itself.
		if(biaoshi == Configs.CommunityAttr&&page==1){
			System.out.println("resultresultresult"+result);
			JSONObject jsonObject = JSON.parseObject(result);
			totolenum = jsonObject.getString("msgTotalNum");// 总记录数
			silenced = jsonObject.getString("silenced");
			closeCommunity = jsonObject.getString("closeCommunity");
			needCheck = jsonObject.getString("needCheck");
			mList = JSON.parseArray(jsonObject.getString("msgList"),SiXinBean.class);
			if(IsNonEmptyUtils.isList(mList)){
				Message message = new Message();
				message.what = 18;
				mHandler.sendMessage(message);
			}else{
				mHandler.sendEmptyMessage(27);
			}

			}
	}
	
	
	/**
	 * Posts a packaged voice file as the multipart field "file" to the upload URL with type "3"
	 * and an empty text argument. The progress bar follows the upload, and the result reaches
	 * mHandler as message 20 or as 29 or 28.
	 */
	public void toUpMp3(String absolutePath) {
		pb_upload.setVisibility(View.VISIBLE);
		showLoadingDialog(PrivateLetterActivity.this, "", "");
		String url = String.format(Configs.Url_SiXinUploadList, loginbean.getUid(),bbsid,"3","");
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(absolutePath));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						if (isUploading) {
							// Percent of bytes sent, in int arithmetic: 512000 of 1024000 gives
							// 51200000 / 1024000 = 50.
							int precent = ((int) (current * 100) / (int) total);
							pb_upload.setProgress(precent);
							System.out.println("uploaduploadupload: " + current + "/"+ total+"/"+precent);

						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success is judged by the reply text containing "发送成功". Any other reply
						// is a failed send.
						if (responseInfo.result.contains("发送成功")) {
							System.out.println("result"+responseInfo.result);
							mHandler.sendEmptyMessage(20);
						} else {
							// A reply without "发送成功" is handled exactly like a transport failure.
							onFailure(new HttpException(0, responseInfo.result), responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("upload: " + error.getExceptionCode() + ":" + msg);
						// A failure with messages already listed keeps them on screen (29); with
						// none it shows the empty view (28).
						if(IsNonEmptyUtils.isList(mList)){
							UserToast.ShowSetToast(PrivateLetterActivity.this, "上传失败");
							mHandler.sendEmptyMessage(29);
						}else{
							mHandler.sendEmptyMessage(28);
						}
						
					}
				});

	}
	
	/**
	 * Posts the packaged photos with type "2" like toUpMp3 does for voice, with longer timeouts,
	 * and empties the shared selection on failure.
	 */
	private void toUpImg(String absolutePath) {
		pb_upload.setVisibility(View.VISIBLE);
		showLoadingDialog(PrivateLetterActivity.this, "", "");
		String url = String.format(Configs.Url_SiXinUploadList, loginbean.getUid(),bbsid,"2","");
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(absolutePath));
		HttpUtils http = new HttpUtils();
		// Both the socket and the connection timeout are 300000 ms, five minutes.
		http.configSoTimeout(300000);
		http.configTimeout(300000);
		http.send(HttpRequest.HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						if (isUploading) {
							// Divides in long and then narrows: 300 of 1200 bytes gives 30000 /
							// 1200 = 25.
							int precent = (int) (current * 100 / total);
							pb_upload.setProgress(precent);
							System.out.println("uploaduploadupload: " + current + "/" + total+"/"+precent);

						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("发送成功")) {
							mHandler.sendEmptyMessage(17);
						} else {
							onFailure(new HttpException(0, responseInfo.result), responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("uploadtestuploadtest: " + error.getExceptionCode() + ":" + msg);
						if(IsNonEmptyUtils.isList(mList)){
							UserToast.ShowSetToast(PrivateLetterActivity.this, "上传失败");
							// The selection is cleared on failure too, so a retry needs a new
							// pick.
							Bimp.tempSelectBitmap.clear();
							mHandler.sendEmptyMessage(29);
						}else{
							Bimp.tempSelectBitmap.clear();
							mHandler.sendEmptyMessage(28);
						}
						
					}
				});
	}
	
	
	/**
	 * Request 1 is the album picker, which leaves its picks in Bimp.tempSelectBitmap; PHOTOHRAPH
	 * is the camera, whose photo is loaded from IMG_SAVE_NAME and added to the same selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Opens the preview only when the picker left at least one photo.
		  if (requestCode == 1) {
	        	int items_count = Bimp.tempSelectBitmap.size();
				if (items_count > 0) {
					mHandler.sendEmptyMessage(15);
			  }
		  }else if(requestCode==PHOTOHRAPH){
		  		//拍照保存的图片文件
		  		File picture = new File(FileUtil.getFolderPath(), IMG_SAVE_NAME);

		  		// 通知系统相册刷新
		  		Uri localUri = Uri.fromFile(picture);
		  		// Broadcasts a scan request so the new photo appears in the system gallery.
		  		Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
		  				localUri);
		  		sendBroadcast(localIntent);
		  			// The rotation is read from the file before decoding and applied by
		  			// rotaingImageView, so a photo taken sideways is shown upright.
		  			final int degree = FileUtil.readPictureDegree(picture.getAbsolutePath());
		  				Bitmap cbitmap = null;
		  				final BitmapFactory.Options opt = new BitmapFactory.Options();
		  				  opt.inPreferredConfig = Bitmap.Config.RGB_565;
		  				opt.inPurgeable = true;
		  				opt.inInputShareable = true;
		  				  // Decodes at half width and height in RGB_565 to save memory: a
		  				  // 4000x3000 photo becomes 2000x1500 at 2 bytes a pixel.
		  				  opt.inSampleSize = 2;  
		  				cbitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), opt);
		  				
		  				// If the camera wrote no file, decodeFile returns null and nothing is
		  				// added or shown.
		  				if(cbitmap != null){
		  					Bitmap bm = FileUtil.rotaingImageView(degree, cbitmap);
		  					ItemImage itemImage = new ItemImage();
		  					itemImage.setBitmap(bm);
		  					itemImage.setFilepath(picture.getAbsolutePath());
		  					itemImage.setResult(true);
		  					Bimp.tempSelectBitmap.add(itemImage);
		  					mHandler.sendEmptyMessage(15);
		  				}
		  		
		  		
		  }
	}



	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
		
	}
	/**
	 * 数据加载成功回调方法
	 */
	@Override
	protected void initRequestOnSuccess(String result,int code,int biaoshi) {
        // Every reply closes the loading dialog one second later, whichever branch below handles
        // it.
        mHandler.sendEmptyMessageDelayed(25, 1000);
		// A CommunityAttr reply is parsed once, by its branch below: message 18 reverses mList in
		// place, so a second pass would undo the first.
		if(code==Configs.TextUpCode){
			System.out.println("resultresultresult"+result);
			// A text send counts as failed only when the reply contains "发送失败"; any other reply is
			// a success.
			if (result.contains("发送失败")) {
				et_input.setText("");
				Message message = new Message();
				message.what = 21;
				mHandler.sendMessage(message);
			}else{
				Message message = new Message();
				message.what = 14;
				mHandler.sendMessage(message);
			}
			    
		}else if(code==100000){
			if(page==1){
				System.out.println("resultresultresult"+result);
					JSONObject jsonObject = JSON.parseObject(result);
					totolenum = jsonObject.getString("msgTotalNum");// 总记录数
					silenced = jsonObject.getString("silenced");
					closeCommunity = jsonObject.getString("closeCommunity");
					needCheck = jsonObject.getString("needCheck");
					mList = JSON.parseArray(jsonObject.getString("msgList"), SiXinBean.class);
					if(IsNonEmptyUtils.isList(mList)){
						Message message = new Message();
						message.what = 18;
						mHandler.sendMessage(message);
					}else{
						mHandler.sendEmptyMessage(26);
					}

					}

		}else if(code==Configs.CommunityAttr){
			// 刷新
			if(page==1){
			System.out.println("resultresultresult"+result);
			JSONObject jsonObject = JSON.parseObject(result);
			totolenum = jsonObject.getString("msgTotalNum");// 总记录数
			silenced = jsonObject.getString("silenced");
			closeCommunity = jsonObject.getString("closeCommunity");
			needCheck = jsonObject.getString("needCheck");
			mList = JSON.parseArray(jsonObject.getString("msgList"), SiXinBean.class);
			if(IsNonEmptyUtils.isList(mList)){
				Message message = new Message();
				message.what = 18;
				mHandler.sendMessage(message);
				
			}else{
				mHandler.sendEmptyMessage(27);
			}

			}
			
		}else if(code==Configs.privateNoCacheCode){
			System.out.println("resultresultresult"+result);
			JSONObject jsonObject = JSON.parseObject(result);
			totolenum = jsonObject.getString("msgTotalNum");// 总记录数
			silenced = jsonObject.getString("silenced");
			closeCommunity = jsonObject.getString("closeCommunity");
			needCheck = jsonObject.getString("needCheck");
			mList = JSON.parseArray(jsonObject.getString("msgList"), SiXinBean.class);
			if(IsNonEmptyUtils.isList(mList)){
				Message message = new Message();
				message.what = 18;
				mHandler.sendMessage(message);
			}else{
				mHandler.sendEmptyMessage(27);
			}
			
		}
	}
	

	
	/**
	 * 数据加载失败回调方法
	 */
	@Override
	protected void initRequestOnFailure(String failure, int code,int biaoshi) {
		// Failed requests only close the loading dialog; no message or retry follows.
		mHandler.sendEmptyMessageDelayed(25, 1000);
	}
	
	/**
	 * 数据加载得到缓存回调方法
	 */
	@Override
	protected void initRequestOnCache(String result, int code,int biaoshi) {
		
	}
	/**
	 * The volume level itself is sent as the message code, so levels 1 to 8 select the eight
	 * recording frames in mHandler.
	 */
	@Override
	public void onCurrentVoice(int currentVolume) {
		mHandler.sendEmptyMessage(currentVolume);
	}
	/**
	 * Reports the pause to the analytics agent configured in onCreate.
	 */
	@Override
    protected void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }
}
