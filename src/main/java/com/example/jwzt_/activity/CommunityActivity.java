/*
 * Shows one community's page: a header with a blurred cover image, follow, share and playback
 * controls, a list of activity and vote entries, and a paged message list where a signed-in
 * follower posts text, voice clips and photos, or replies to one message. Network requests go
 * through RequestData with a request code, and initRequestOnSuccess parses each reply by that code
 * and posts a numbered message to mHandler, which makes the UI changes on the main thread. File
 * uploads call HttpUtils directly and report back to the same handler. Posting depends on the
 * flags read from the list reply (silenced, closeCommunity, needCheck), on login, and on a local
 * follow record in SheQuDBuser. Background playback is shared with the rest of the app through
 * JNApplication, static Configs fields and start intents sent to MediaPlayService.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.whatsapp.WhatsApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.adapter.InteractionListViewAdapter;
import com.garvavia.adapter.VoteListViewAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.ActivityHuoDongBean;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.bean.GuanZhuBean;
import com.garvavia.bean.HuoDongListBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.CommunityReplyInterface;
import com.garvavia.core.datedeal.inteface.DialogInterface;
import com.garvavia.core.datedeal.inteface.NotifycationRefreshUiInterface;
import com.garvavia.core.datedeal.inteface.PullableScrollViewListener;
import com.garvavia.core.datedeal.inteface.VolumeListener;
import com.garvavia.core.datedeal.inteface.XFPlayerInterface;
import com.garvavia.dao.SheQuDBuser;
import com.garvavia.download.DownloadTask;
import com.garvavia.service.MediaManagerUtils;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.AnimationUtils;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.DialogUtils;
import com.garvavia.utils.FileUtil;
import com.garvavia.utils.ImageLoaderComm;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.PhotoChangeUtil;
import com.garvavia.utils.UserToast;
import com.garvavia.core.datedeal.untils.VersionDiffUtils;
import com.garvavia.widget.FontTextView;
import com.garvavia.widget.PhotoShowPopupWindow;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.PullableCommunityListView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.xdroid.request.XRequest;
import com.zc.RecordDemo.MyAudioRecorder;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each interface is wired up here. InteractionListViewAdapter is given this activity as its
 * CommunityReplyInterface, and setreply switches the input into reply mode. The recorder gets it
 * as VolumeListener in ACTION_DOWN. DialogUtils.showDialog gets it as DialogInterface, whose
 * setConfirm, setCanncel and setAlwaysConfirm receive the dialog's state string.
 * apps.setNotifycationRefreshUiInterface registers it in onCreate. Configs.xfPlayerInterface
 * stores it in onResume.
 */
public class CommunityActivity extends BaseActivity implements View.OnClickListener,
		PullableScrollViewListener, VolumeListener, NotifycationRefreshUiInterface, Handler.Callback, CommunityReplyInterface,
		DialogInterface, XFPlayerInterface {

	private CheckBox cb_like, cb_play, cb_play2;
	private LoginBean loginbean;
	private PullableScrollView qsv;
	/**
	 * start is the scroll offset in pixels at which the top bar ll begins to take on colour.
	 * top_ll is the bar's top, measured in onWindowFocusChanged; the bar is fully opaque from
	 * there on.
	 */
	private float start =200, top_ll;
	private LinearLayout ll, ll2;
	private RelativeLayout rl2, interaction;
	private TextView tv_list, tv_list2,ft_fcletter;
	private FontTextView ft_communit_num, tv_share,ft_huodong;
	private TextView tv4, tv_shoutingnum, tv_username;
	private RoundedImageView img_touxiang;
	private PullableCommunityListView lv_interaction;
	private InteractionListViewAdapter adapter;
	private TextView ftv_send, ftv_canncel;
	private EditText et_input;
	private TextView tv_input;
	private ListView lv;
	private ImageView iv_back;
	private CommunityListBean communitybean;
	/**
	 * Holds the activity and vote entries shown by lv. Each CommunityAttr reply replaces it, and
	 * message 10 narrows it to entries whose lifetime is "1".
	 */
	private List<ActivityHuoDongBean> huodonglist = new ArrayList<ActivityHuoDongBean>();
	/**
	 * The message list shown by lv_interaction. Each page-1 parse assigns a new list object, and
	 * message 31 appends load-more results to it. The adapter therefore has to be handed the
	 * current reference, which initView does.
	 */
	private List<HuoDongListBean> huodongmiddle = new ArrayList<HuoDongListBean>();
	/**
	 * Holds the newest load-more page until message 31 appends it to huodongmiddle and moves the
	 * list to the first new row.
	 */
	private List<HuoDongListBean> huodongmiddleMore = new ArrayList<HuoDongListBean>();
	/**
	 * 判断是否为回复框进入
	 */
	private boolean reply;
	/**
	 * 判断是否为语音进入
	 */
	private boolean isText;
	/**
	 * Id of the message being answered. setreply sets it, and the three reply upload URLs put it
	 * into Configs.Url_CommunityReplyWord.
	 */
	private String messageId;
	private PullToRefreshLayout prf_community;
	private RoundedImageView riv_select_photo, riv_input;
	/**
	 * 上传图片
	 */
	private SelectPhotoPopupWindow selectPhotoPopupWindow;
	/**
	 * Paths that FileUtil.packageFile packs into one upload file. Messages 16 and 37 replace the
	 * list, and 19 and 38 clear it before each upload.
	 */
	private List<String> listapth = new ArrayList<String>();
	/**
	 * Request code of the camera intent. onActivityResult handles it apart from the album picker's
	 * request code 1.
	 */
	public static final int PHOTOHRAPH = 100;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * 录音
	 */
	private MyAudioRecorder recorder;
	/**
	 * start_record and end_record are the wall-clock times of press and release. Their difference
	 * decides in LuYinTaiQi whether a clip is sent, is too short or is dropped.
	 */
	private long start_record;
	private long end_record;
	private boolean isRecording;
	/**
	 * luYinTime counts whole seconds since the press and is raised by the task runnable. Once it
	 * reaches totalTime, 60, message 35 stops and finishes the recording without waiting for the
	 * finger to lift.
	 */
	private int luYinTime;
	private int totalTime = 60;
	/**
	 * 录音提示框
	 */
	private RelativeLayout rl_recording, rl_cancel, rl_short;
	/**
	 * 判断是否滑动外部取消发送
	 */
	private boolean isSlideOut;
	/**
	 * 录音图片
	 */
	private ImageView iv_recording;
	/**
	 * 录音提示文字
	 */
	private TextView ftv_recording,ftv_letter;
	/**
	 * 拍照保存的文件名
	 */
	private String IMG_SAVE_NAME;
	/**
	 * 动画
	 */
	private AnimationDrawable animators;
	/**
	 * 播放地址
	 */
	private List<FindDetailBean> mList;
	/**
	 * True while this screen has paused background playback, either to record or to play a voice
	 * message. The code that ends that recording or clip sees it, sends "restart" to
	 * MediaPlayService and clears it.
	 */
	private boolean isExitPlay;
	private boolean isFrequence;
	/**
	 * playPosition is the index in the on-demand playlist. The "nextto" broadcast moves it on by
	 * one.
	 */
	private int playPosition, radioStaionPosition, position;
	private String szImei;
	private String versionName;
	/**
	 * 禁言状态
	 */
	private String silenced;
	/**
	 * 模糊效果
	 */
	private BitmapDrawable blur_drawable;
	/**
	 * 遮罩层
	 */
	private View root, viewMask;

	/**
	 * 上传进度条
	 */
	private ProgressBar pb_upload;
	private PhotoShowPopupWindow showPopupWindow;
	/**
	 * 存放音频地址
	 */
	private String mp3Path;
	/**
	 * 暂无数据提示
	 */
	private RelativeLayout rl_zanwu;
	/**
	 * Parsed reply of a follow or unfollow request. Messages 22 and 23 read only the status of
	 * element 0.
	 */
	private List<GuanZhuBean> gzStatus;
	/**
	 * Element 0 of gzStatus, kept from the last follow or unfollow reply.
	 */
	private GuanZhuBean guanZhuBean;
	/**
	 * 数据数据库操作
	 */
	private SheQuDBuser shequdb;
	private JNApplication apps;
	/**
	 * The community's bbs id, taken from the intent bean. It is the key for every SheQuDBuser
	 * follow lookup, and it also goes into the activity-list URL.
	 */
	private String activituyid;
	/**
	 * msgTotalNum from the last list reply. Message 18 shows it as "共N条".
	 */
	private String totolenum;
	/**
	 * From the list reply. Posting, voice input and photo picking go ahead only when it is "0";
	 * while it is still null, the input gates change nothing.
	 */
	private String closeCommunity;
	/**
	 * Set in beforeTextChanged: true when the field was empty before the current edit. The send
	 * and cancel buttons then animate only on the step from empty to non-empty, not on every
	 * keystroke.
	 */
	private boolean hasAnimation;
	/**
	 * From the list reply. When it is "1", a successful post shows a resource toast instead of
	 * reloading the list.
	 */
	private String needCheck;
	/** The TextWatcher initClick added last. */
	private TextWatcher inputWatcher;

	/**
	 * The views and listeners are looked up again on every resume. initClick replaces its
	 * TextWatcher each time it runs.
	 */
	@Override
	protected void onResume() {
		// The login is read again further down because several paths open LoginActivity. A login
		// made there therefore takes effect when this screen comes back to the front.
		super.onResume();

		/**
		 * 遮罩层
		 */
		root = findViewById(R.id.root);
		viewMask = findViewById(R.id.viewMask);
		// Taps on the dim layer go to onClick, which closes whichever photo popup is open.
		viewMask.setOnClickListener(this);
		apps = (JNApplication) getApplication();
		loginbean = GJTApplicationManager.getClientUser();
		initClick();
		/**
		 * 图标动画
		 */
		initAnims();
		// A static hook, so the screen resumed most recently is the one that receives player
		// callbacks.
		Configs.xfPlayerInterface = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Uses animators, which onCreate assigns. onCreate always runs before onResume, so it is set
	 * by the time this runs.
	 */
	private void initAnims() {

		// Brings the icon animation and both play checkboxes into line with the app-wide playing
		// flag. Playback may have started or stopped on another screen.
		if (apps.isPlayIsFlag()) {

			animators.start();
			cb_play.setChecked(true);
			cb_play2.setChecked(true);

		} else {
			animators.stop();
			cb_play.setChecked(false);
			cb_play2.setChecked(false);

		}
		iv_playing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only play flags 10001 and 10004 open a player screen. With any other flag the
				// tap does nothing.
				switch (apps.getPlayFlag()) {

				// 点播播放
				case 10001:

					List<FindDetailBean> mList = apps.getDemendplaylist();
					int postions = apps.getPlayposition();
					FindListBean listbean = apps.getFindbean();

					Intent intent = new Intent(CommunityActivity.this, RadioPlayActivity.class);
					// The "bean" extra carries the play index, not a bean. "listData" carries the
					// whole playlist so the player can move within it.
					intent.putExtra("bean", postions);
					intent.putExtra("lanmutitle", listbean.getName());
					intent.putExtra("img", listbean.getSmall_img());
					intent.putExtra("zhuchiren", listbean.getName());
					intent.putExtra("shareurl", listbean.getShare_url());
					// Tells the player screen whether to come up playing or paused, based on the
					// app-wide flag.
					if (apps.isPlayIsFlag()) {

						intent.putExtra("isplay", "play");
					} else {
						intent.putExtra("isplay", "pause");

					}
					intent.putExtra("listData", (Serializable) mList);

					startActivity(intent);
					break;
				// 下载完成的点播
				case 10004:
					List<DownloadTask> mDownLoadCompeleteList = apps.getDownloadCompeleteList();

					int DownLoadpostions = 0;
					DownloadTask DownLoadlistbean = apps.getDownloadTask();

					// Finds the current download's index in the completed list by file id. With no
					// match the index stays 0, and with several matches the last one wins.
					// Example: ids [a, b, c] with current b gives 1.
					for (int i = 0; i < mDownLoadCompeleteList.size(); i++) {

						if (DownLoadlistbean.getFileId().equals(mDownLoadCompeleteList.get(i).getFileId())) {

							DownLoadpostions = i;
						}

					}
					Intent intent_download = new Intent(CommunityActivity.this,
							RadioPlayDownLoadCompeleteActivity.class);
					intent_download.putExtra("bean", DownLoadpostions);
					intent_download.putExtra("lanmutitle", DownLoadlistbean.getParentName());
					intent_download.putExtra("img", DownLoadlistbean.getThumbnail());
					intent_download.putExtra("parentId", DownLoadlistbean.getParentId());
					intent_download.putExtra("zhuchiren", DownLoadlistbean.getActor());
					intent_download.putExtra("listData", (Serializable) mDownLoadCompeleteList);

					startActivity(intent_download);

					break;

				default:
					break;
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The photo's file name, should the activity be recreated while the camera app is open.
			IMG_SAVE_NAME = savedInstanceState.getString("IMG_SAVE_NAME");
		}
		setContentView(R.layout.community_sub2_layout);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// One set of options for every image on this screen. R.drawable.replace shows while
		// loading, for an empty URI and on failure, and results are cached in memory and on disk.
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		apps = (JNApplication) getApplication();
		loginbean = GJTApplicationManager.getClientUser();
		// Registers this screen for playback notifications; Community() is the callback that
		// resets the play controls.
		apps.setNotifycationRefreshUiInterface(this);
		// If the package lookup fails, versionName stays null; the exception is only printed.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		recorder = new MyAudioRecorder("voice_luyin");
		// The rest of onCreate reads this bean directly, for instance getCollectNum and getName,
		// so the screen expects the "commlist" extra to be present.
		communitybean = (CommunityListBean) getIntent().getSerializableExtra("commlist");

		if (communitybean != null) {
			// The community's name and image go into static Configs fields, where code outside
			// this screen can read them.
			Configs.notifycationActor = communitybean.getName();
			Configs.notifycationImage = communitybean.getImg();
		}
		if (IsNonEmptyUtils.isString(Configs.BBSID)) {

			if (Configs.BBSID.equals(communitybean.getBbs_id())) {
			}
		}

		if (communitybean != null) {
			activituyid = communitybean.getBbs_id();
		}

		// MyListener drives this layout. Pull-down reloads page 1 and pull-up fetches the messages
		// after the last one loaded.
		prf_community = (PullToRefreshLayout) findViewById(R.id.prf_community);
		prf_community.setOnRefreshListener(new MyListener());
		rl_recording = (RelativeLayout) findViewById(R.id.rl_recording);
		rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel_send);
		rl_short = (RelativeLayout) findViewById(R.id.rl_short);
		iv_recording = (ImageView) findViewById(R.id.iv_recording);
		ftv_recording = (TextView) findViewById(R.id.ftv_recording);
		ftv_letter = (TextView) findViewById(R.id.ftv_letter);
		ftv_letter.setOnClickListener(this);
		ft_fcletter= (TextView) findViewById(R.id.ft_fcletter);
		ft_fcletter.setOnClickListener(this);
		rl_zanwu = (RelativeLayout) findViewById(R.id.rl_zanwu);
		// Local store of followed communities. Every "is followed" check on this screen is a
		// listByUserId lookup here.
		shequdb = new SheQuDBuser(this);

		// 作者头像
		img_touxiang = (RoundedImageView) findViewById(R.id.iv1);
		tv_shoutingnum = (TextView) findViewById(R.id.tv_comment);

		// 作者名称
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv4 = (TextView) findViewById(R.id.tv4);
		pb_upload = (ProgressBar) findViewById(R.id.pb_upload);
		pb_upload.setVisibility(View.GONE);
		ft_huodong = (FontTextView) findViewById(R.id.ft_huodong);
		ft_fchuodong = (FontTextView) findViewById(R.id.ft_fchuodong);
		ft_huodong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		tv4.setVisibility(View.VISIBLE);
		tv4.setText(communitybean.getCollectNum());
		ft_fchuodong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		ft_communit_num = (FontTextView) findViewById(R.id.ft_communit_num);
		// 分享
		tv_share = (FontTextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		/**
		 * 互动
		 */
		ll_commnuityhudong = (LinearLayout) findViewById(R.id.ll_commnuityhudong);

		ll_commnuityhudong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// 头部图片背景
		if (communitybean!=null&&(communitybean.getSmall_img()!=null)&&(!communitybean.getSmall_img().equals(""))) {
			
			imageLoader.displayImage(communitybean.getSmall_img(), img_touxiang, options);
			
			
			// The image is fetched and blurred off the main thread. The result reaches rl2 only
			// through message 0, because Android views may be changed only on the main thread.
			new Thread() {
				public void run() {
					
					ImageLoaderComm imgage = new ImageLoaderComm(CommunityActivity.this);
					if (communitybean.getSmall_img()!=null && !(communitybean.getSmall_img().equals(""))) {
						
						Bitmap bg = imgage.getBitmap(communitybean.getSmall_img());
						
						if (bg != null) {
							Bitmap blurBg = BitmapUtils.toBlurMap(bg, 4);
							blur_drawable = new BitmapDrawable(blurBg);
							mHandler.sendEmptyMessage(0);
						}
					}
					
				};
			}.start();
			
		}else{
			// The default drawable is read and blurred right here on the main thread. It still
			// goes through message 0, so both paths set the background in the same place.
			Bitmap bg = BitmapUtils.readBitMap(CommunityActivity.this,
					R.drawable.blur_community_default);
			if (bg != null) {
				Bitmap blurBg = BitmapUtils.toBlurMap(bg, 4);
				blur_drawable = new BitmapDrawable(blurBg);
				mHandler.sendEmptyMessage(0);
			}
			
			
		}
		
		// 收听人数
		if (IsNonEmptyUtils.isString(communitybean.getViewNum())) {

			// The viewer count is hidden when it is "0" and shown when it is non-empty.
			if (communitybean.getViewNum() != null && communitybean.getViewNum().equals("0")) {
				tv_shoutingnum.setVisibility(View.GONE);

			} else {
				tv_shoutingnum.setText(communitybean.getViewNum() + "  ");
			}
		}

		// 栏目名称
		tv_username.setText(communitybean.getName());
		// Loads page 1 of the messages. Its reply also brings silenced, closeCommunity and
		// needCheck, which the input gates below depend on.
		initList();
		// 活动与投票: the reply comes back under CommunityAttr and fills lv.
		RequestData(String.format(Configs.Url_HuoDongActivity, activituyid), Configs.CommunityAttr, Configs.CommunityAttr);

		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		tv_list = (TextView) findViewById(R.id.tv_list);
		tv_list2 = (TextView) findViewById(R.id.tv_list2);
		ftv_send = (TextView) findViewById(R.id.ftv_send);
		ftv_canncel = (TextView) findViewById(R.id.ftv_canncel);
		qsv = (PullableScrollView) findViewById(R.id.qsv);
		cb_play = (CheckBox) findViewById(R.id.cb_play);
		cb_play2 = (CheckBox) findViewById(R.id.cb_play2);
		// Both play boxes start unchecked; initAnims in onResume then sets them to the real
		// playing state.
		cb_play.setChecked(false);
		cb_play2.setChecked(false);
		cb_like = (CheckBox) findViewById(R.id.cb_like);
		// The follow box reflects only the local database: any stored row for this bbs id checks
		// it. When the id is null or empty, the box keeps its layout default.
		if (activituyid!=null && !activituyid.equals("")) {
			List<CommunityListBean> bean = shequdb.listByUserId(activituyid);
			if (bean!=null && bean.size() > 0) {
				cb_like.setChecked(true);
			} else {
				cb_like.setChecked(false);
			}
		}
		
		// Once clicked, a CheckBox has already toggled itself by the time the listener runs. Only
		// a server reply with status "1", handled by messages 22 and 23, sets it explicitly.
		checkboxClick();
		cb_play.setOnClickListener(this);
		cb_play2.setOnClickListener(this);
		// Each scroll step calls onScrollChanged, which fades in the title bar and shows ll2.
		qsv.setScrollViewListener(this);
		tv_list.setOnClickListener(this);
		tv_list2.setOnClickListener(this);
		ftv_send.setOnClickListener(this);
		ftv_canncel.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		interaction = (RelativeLayout) findViewById(R.id.interaction);

		interaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_playing = (ImageView) findViewById(R.id.iv_playing);
		// The layout has to give iv_playing an AnimationDrawable background, or this cast throws
		// ClassCastException.
		animators = (AnimationDrawable) iv_playing.getBackground();
		et_input = (EditText) findViewById(R.id.et_input);

		// Runs on every touch of the text field and decides whether it may take focus. The gates
		// are checked in order: not silenced, logged in, closeCommunity "0", then a local follow
		// record. Each refusal hides the keyboard, makes the field non-focusable so the touch
		// cannot open it, and shows a toast or the login screen through message 12.
		et_input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Login is read fresh on every touch, so a login finished elsewhere takes effect
				// at once.
				loginbean = GJTApplicationManager.getClientUser();
				// 是否禁言
				if (IsNonEmptyUtils.isString(silenced) && silenced.equals("false")) {

					if (loginbean != null) {
						//判断社区是否关闭
						if (IsNonEmptyUtils.isString(closeCommunity)) {
							if (closeCommunity.equals("0")) {
								List<CommunityListBean> bean = shequdb.listByUserId(activituyid);
								if (IsNonEmptyUtils.isList(bean)) {
									et_input.setFocusable(true);
									et_input.setFocusableInTouchMode(true);
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
									initClick();
								}else{

									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									et_input.setFocusable(false);
									et_input.setFocusableInTouchMode(false);
									UserToast.ShowSetToast(CommunityActivity.this,getResources().getString(R.string.pleaseguanzhu));
								}
							}else{

								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								et_input.setFocusable(false);
								et_input.setFocusableInTouchMode(false);
								UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.nocommunity));
							}
						}
					} else {

						// 是否登录
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						et_input.setFocusable(false);
						et_input.setFocusableInTouchMode(false);
						Message message = new Message();

						message.what = 12;
						mHandler.sendMessage(message);
					}

				} else {
					// 禁言
					UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.silent));
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					et_input.setFocusable(false);
					et_input.setFocusableInTouchMode(false);
				}
				// Returning false lets the EditText go on handling the touch itself, for example
				// to place the cursor.
				return false;
			}
		});
		tv_input = (TextView) findViewById(R.id.tv_input);
		tv_input.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tv_input is the hold-to-talk button. Recording itself is handled by the touch
				// listener that luying installs on it.
				tv_input.setFocusable(false);
				tv_input.setFocusableInTouchMode(false);

			}
		});

		int[] location = new int[2];
		tv_input.getLocationInWindow(location);
		int locationY = location[1];
		int locationX = location[0];
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_input.getLayoutParams();

		lv = (ListView) findViewById(R.id.lv);
		lv_interaction = (PullableCommunityListView) findViewById(R.id.lv_interaction);
		riv_select_photo = (RoundedImageView) findViewById(R.id.riv_select_photo);
		riv_input = (RoundedImageView) findViewById(R.id.riv_input);
		iv_back.setOnClickListener(this);
		riv_select_photo.setOnClickListener(this);
		riv_input.setOnClickListener(this);

		// Must run after tv_input, the recording overlays and recorder are set up, because the
		// gesture listener uses all of them.
		luying();

		// Fetches the on-demand program list into mList under code attr_find_twos. The play
		// buttons depend on it and show "播放地址无效" while it is empty.
		initDataDianBoData();
		// A tap on a row of the message list may play that row's voice message; see playYinPin.
		lv_interaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playYinPin(position, view);
			}
		});
		// Registers the "nextto" receiver; onDestroy unregisters it.
		setLoading();
	}

	@SuppressLint("NewApi")
	private void playYinPin(int position, View view) {
		// Only rows whose comment type is "3" react, the same type code the voice uploads send.
		// tag tracks the tapped row: 0 new, 1 playing, 2 finished or stopped.
		if (huodongmiddle.get(position).getCommentType().equals("3")) {

			// A different row than last time starts fresh. Any background stream is paused first,
			// and the earlier row's icon is reset before the new one animates.
			if (clickItemPosition != position) {
				tag = 0;
				clickItemPosition = position;
				if (tag == 0) {

					// Only on-demand and live playback get paused. isExitPlay records that this
					// screen did it, so playback is restarted after the clip.
					if (apps.isPlayIsFlag()) {

						isExitPlay = true;
						if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

							Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
							intent.putExtra("Play_State", "pause");
							intent.putExtra("type", Configs.DemendPlayLeiXing);
							startService(intent);

						} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {

							Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
							intent.putExtra("Play_State", "pause");
							intent.putExtra("type", Configs.LivePlayLeiXing);
							startService(intent);
						}
					}

					// Puts the static icon back on the row that played before, so only one row
					// animates at a time.
					if (viewanim != null) {

						viewanim.setBackground(getResources().getDrawable(R.drawable.playanimation4));
						viewanim = null;
					}
					viewanim = view.findViewById(R.id.img_play);
					viewanim.setBackgroundResource(R.drawable.yuyinbofang);
					drawable = (AnimationDrawable) viewanim.getBackground();
					drawable.start();
					tag = 1;
					// The completion listener restores the icon, marks the row finished (tag 2)
					// and restarts background playback if it was paused here.
					MediaManagerUtils.playSound(huodongmiddle.get(position).getCommentContent(),
							new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {

									viewanim.setBackground(getResources().getDrawable(R.drawable.playanimation4));
									drawable.stop();
									tag = 2;
									if (isExitPlay) {

										isExitPlay = false;
										if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

											Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
											intent.putExtra("Play_State", "restart");
											intent.putExtra("type", Configs.DemendPlayLeiXing);
											startService(intent);

										} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {

											Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
											intent.putExtra("Play_State", "restart");
											intent.putExtra("type", Configs.LivePlayLeiXing);
											startService(intent);
										}
									}
								}
							});
				}

			} else if (tag == 1) {
				tag = 2;
				MediaManagerUtils.stop();
				if (drawable != null) {

					drawable.stop();
				}
				viewanim.setBackground(getResources().getDrawable(R.drawable.playanimation4));
				if (isExitPlay) {
					isExitPlay = false;
					if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

						Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
						intent.putExtra("Play_State", "restart");
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						startService(intent);

					} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {

						Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
						intent.putExtra("Play_State", "restart");
						intent.putExtra("type", Configs.LivePlayLeiXing);
						startService(intent);
					}
				}
			} else if (tag == 2) {
				if (apps.isPlayIsFlag()) {

					isExitPlay = true;
					if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

						Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
						intent.putExtra("Play_State", "pause");
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						startService(intent);

					} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {

						Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
						intent.putExtra("Play_State", "pause");
						intent.putExtra("type", Configs.LivePlayLeiXing);
						startService(intent);
					}
				}

				if (viewanim != null) {

					viewanim.setBackground(getResources().getDrawable(R.drawable.playanimation4));
					viewanim = null;
				}

				viewanim = view.findViewById(R.id.img_play);
				viewanim.setBackgroundResource(R.drawable.yuyinbofang);
				drawable = (AnimationDrawable) viewanim.getBackground();
				drawable.start();
				tag = 1;
				MediaManagerUtils.playSound(huodongmiddle.get(position).getCommentContent(),
						new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {

								viewanim.setBackground(getResources().getDrawable(R.drawable.playanimation4));
								drawable.stop();
								tag = 2;
								if (isExitPlay) {
									isExitPlay = false;
									if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

										Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
										intent.putExtra("Play_State", "restart");
										intent.putExtra("type", Configs.DemendPlayLeiXing);
										startService(intent);

									} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {
										Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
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
	 * 注册播放广播
	 */
	public void setLoading() {

		// 进度条+下一首
		if (receiver != null) {

			// Listens for the "bofangpositon" and "nextto" actions, although onReceive only acts
			// on "nextto".
			IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
			filter.addAction("bofangpositon");
			filter.addAction("nextto");
			registerReceiver(receiver, filter);// 注册Broadcast Receiver
		}

	}

	public void setVisibiliti(int position) {
		// Records the on-demand playlist, this community's name and image, and the playing state
		// in the app-wide store, so other screens and the notification show the new item.
		apps.setPlayFlag(Configs.DemendPlayLeiXing);
		apps.setDemendplaylist(mList);
		FindListBean listbean=new FindListBean();
		listbean.setName(communitybean.getName());
		listbean.setImg(communitybean.getImg());
		apps.setFindbean(listbean);
		apps.setPlayIsFlag(true);
		apps.setPlayType(1);
		
		playPosition = position;

		startService();

	}

	private void startService() {
	}

	/**
	 * 筛选 lifetime 为 1 的活动
	 * 
	 * @param list
	 */
	private List<ActivityHuoDongBean> lifeTime1(List<ActivityHuoDongBean> list) {
		// Always returns a new list and leaves the input untouched; null or empty input gives an
		// empty list. Example: lifetimes ["1", "0", "1"] give two entries.
		List<ActivityHuoDongBean> listHuoDongBean = new ArrayList<ActivityHuoDongBean>();
		if (IsNonEmptyUtils.isList(list)) {

			for (int i = 0; i < list.size(); i++) {

				if (list.get(i).getLifetime().equals("1")) {

					listHuoDongBean.add(list.get(i));
				}
			}

			return listHuoDongBean;

		} else {
			return listHuoDongBean;
		}
	}

	private void playDemondData(String playstate, boolean isplay) {
		// Network type -1 only shows a toast, and type 1 plays at once. Type 0 plays only if the
		// app allows it; otherwise a dialog asks first, and its confirm sends the same state back
		// through setConfirm. Any other type does nothing.
		if (JNApplication.getNetType() == -1) {
			UserToast.ShowSetToast(CommunityActivity.this, "网络已断开");
		} else if (JNApplication.getNetType() == 0) {
			if (JNApplication.getAllowPlay()) {
				defultDemondPlay(playstate,isplay);

			} else {

				DialogUtils.showDialog(this, getResources().getString(R.string.noWifi), playstate,this);
			}
		} else if (JNApplication.getNetType() == 1) {
			defultDemondPlay(playstate,isplay);
		}
	}

	private void defultDemondPlay(String playstate,boolean isplay) {
		// Writes the playback state to the app-wide store first and then starts MediaPlayService
		// with the full mList and position "0". The service and other screens read that state.
		apps.setPlayType(1);
		apps.setPlayFlag(Configs.DemendPlayLeiXing);
		if (IsNonEmptyUtils.isList(mList)) {
			apps.setDemendplaylist(mList);
		}
		apps.setPlayposition(apps.getPlayposition());
		apps.setPlayFlag(Configs.DemendPlayLeiXing);
		apps.setPlayIsFlag(isplay);
		FindListBean bean=new FindListBean();
		bean.setName(communitybean.getName());
		bean.setImg(communitybean.getImg());
		apps.setFindbean(bean);

		apps.setPlayIsFlag(isplay);
		
		if (mList != null && mList.size() > 0) {
			// Configs.nowPlayUrl takes the first item's URL, and Configs.BBSID marks this
			// community as the one playing. contrallerPauseStart and message 32 compare against
			// it.
			Configs.nowPlayUrl = mList.get(0).getPlayURL();
		}
		Configs.BBSID = communitybean.getBbs_id();
		if (communitybean!=null) {
			if (mList != null) {
				Configs.notifycationName = mList.get(0).getName();
			}
		}
		Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
		intent.putExtra("Play_State", playstate);
		intent.putExtra("position", "0");
		intent.putExtra("type", Configs.DemendPlayLeiXing);
		intent.putExtra("actor", communitybean.getName());
		intent.putExtra("img", communitybean.getImg());
		intent.putExtra("listData", (Serializable) mList);
		startService(intent);
		cb_play.setChecked(true);
		cb_play2.setChecked(true);
	}

	/**
	 * 点播节目单
	 */
	private void initDataDianBoData() {
		// The request is skipped offline, with a toast. The URL gets nodeId, currentPage and
		// pageSize, 1 and 20 here.
		if (IsNonEmptyUtils.isNet(this)) {


			String cacheKey_img = String.format(Configs.DemandLanmuJieMudan, communitybean.getNodeId(),currentPage,pageSize);
			System.out.println("cacheKey_img"+cacheKey_img);
			RequestData(cacheKey_img, Configs.attr_find_twos, Configs.attr_find_twos);

		} else {

			UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
		}

	}

	/**
	 * 初始化互动列表
	 */
	private void initView() {

		// The first call creates the adapter and scrolls to the top. Later calls hand over the
		// current huodongmiddle, because every page-1 parse replaces that list object and the
		// adapter would otherwise keep showing the old one.
		if (adapter == null) {

			adapter = new InteractionListViewAdapter(this, huodongmiddle,this);
			lv_interaction.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			lv_interaction.setSelection(0);
		} else {

			adapter.setList(huodongmiddle);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 点击添加或取消关注
	 */
	private void checkboxClick() {
		// A stored follow row means the tap unfollows and no row means it follows. Either way the
		// request goes out with the nodeId, and the reply updates the box and the database through
		// messages 22 or 23.
		cb_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String activituyid = communitybean
						.getBbs_id();
				
				if (activituyid!=null) {
					if (!activituyid
							.equals(""))
					{
						List<CommunityListBean> bean = shequdb.listByUserId(
								activituyid);
						if (bean!=null && bean.size() > 0) {
							cannecl(communitybean.getNodeId());
						} else {
							addCollect(communitybean.getNodeId());
						}
						
					}
				}
				
				

			}
		});

	}

	private void addCollect(String BBSID) {

		// Reads the login afresh. Without a login the box is unchecked again and LoginActivity
		// opens; with one, the reply arrives under addGuanZhuCode and message 23 finishes the
		// follow.
		apps = (JNApplication) getApplication();
		loginbean = GJTApplicationManager.getClientUser();
		if (loginbean != null) {

			if (IsNonEmptyUtils.isNet(this)) {

				String userId = loginbean.getUid();
				String url = String.format(Configs.addGuanzhuUrl, userId, "1", BBSID);
				System.out.println("url" + url);
				RequestData(url, Configs.addGuanZhuCode, Configs.addGuanZhuCode);

			} else {
				UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.noNetWork));

			}

		} else {
			cb_like.setChecked(false);
			UserToast.ShowSetToast(CommunityActivity.this, "请先登录");
			Intent intent = new Intent(CommunityActivity.this, LoginActivity.class);
			startActivity(intent);
		}

	}

	private void cannecl(String BBSID) {
		// Uses the loginbean field as last set by onResume or a touch, not a fresh read. The reply
		// arrives under canneclGuanzhuCode and is finished by message 22.
		if (loginbean != null) {
			if (IsNonEmptyUtils.isNet(this)) {

				String userId = loginbean.getUid();
				String url = String.format(Configs.canneclGuanzhuUrl, userId, "1", BBSID);

				XRequest.getInstance();
				// 初始化
				XRequest.initXRequest(this);
				RequestData(url, Configs.canneclGuanzhuCode, Configs.canneclGuanzhuCode);

			} else {
				UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.noNetWork));

			}

		} else {
			cb_like.setChecked(false);
			UserToast.ShowSetToast(CommunityActivity.this, "请先登录");
			Intent intent = new Intent(CommunityActivity.this, LoginActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 录音
	 */
	private void luying() {
		// Hold-to-talk gesture: press starts recording, sliding more than 100 px above the button
		// arms cancel, and release sends, drops or cancels. Background playback is paused during
		// the recording.
		tv_input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				// Down starts the recorder, shows the recording overlay, pauses any stream and
				// starts the one-second timer. isSlideOut is reset so an earlier cancel does not
				// carry over.
				case MotionEvent.ACTION_DOWN:

					isSlideOut = false;
					if (recorder != null) {

						start_record = System.currentTimeMillis();

						recorder.prepare();
						recorder.startRecording();
						recorder.setmVolumeListener(CommunityActivity.this);

						rl_recording.setVisibility(View.VISIBLE);
					} else {
						recorder = new MyAudioRecorder("voice_luyin");
						recorder.prepare();
						recorder.startRecording();
					}
					tv_input.setText("松开自动发送");
					tv_input.setTextColor(getResources().getColor(R.color.white));
					tv_input.setBackgroundResource(R.drawable.community_dialog_bg_dark);
					
					ftv_recording.setText("上滑取消发送");
					iv_recording.setImageResource(R.drawable.record01);
					
					/*
					 * 播放背景音处理
					 */
					if (apps.isPlayIsFlag()) {

						isExitPlay = true;
						if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

							Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
							intent.putExtra("Play_State", "pause");
							intent.putExtra("type", Configs.DemendPlayLeiXing);
							startService(intent);

						} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {

							Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
							intent.putExtra("Play_State", "pause");
							intent.putExtra("type", Configs.LivePlayLeiXing);
							startService(intent);
						}
					}
					/*
					 * 开启录音计时
					 */
					isRecording = true;
					luYinTime = 0;
					// The first tick fires one second after the press. The task then reposts
					// itself each second while isRecording is true; a tick still pending from an
					// earlier press is dropped first.
					mHandler.removeCallbacks(task);
					mHandler.postDelayed(task, 1000);

					break;
				// When the timer has already reached 60 s, message 35 has already finished the
				// recording, so release only hides the overlays. Otherwise release finishes it
				// now.
				case MotionEvent.ACTION_UP:

					if (luYinTime >= totalTime) {
						rl_short.setVisibility(View.GONE);
						rl_recording.setVisibility(View.GONE);
						rl_cancel.setVisibility(View.GONE);
					} else {
						LuYinTaiQi();
					}
					break;

				case MotionEvent.ACTION_MOVE:

					System.out.println("Y值" + event.getY() + "X值" + event.getX());
					// getY is measured from the button's top edge. Example: Y = -150 shows the
					// cancel overlay and arms cancel, and Y = -50 goes back to the recording
					// overlay.
					if (event.getY() < -100) {
						isSlideOut = true;
						rl_cancel.setVisibility(View.VISIBLE);

						rl_recording.setVisibility(View.INVISIBLE);
						rl_short.setVisibility(View.INVISIBLE);

					} else {
						isSlideOut = false;
						rl_recording.setVisibility(View.VISIBLE);
						rl_cancel.setVisibility(View.INVISIBLE);
						rl_short.setVisibility(View.INVISIBLE);
					}
					break;
				// A cancelled gesture ends the recording as a slide-out would: it stops and
				// releases the recorder without sending.
				case MotionEvent.ACTION_CANCEL:

					isSlideOut = true;
					LuYinTaiQi();
					break;
				default:

					break;

				}

				// Returning true on ACTION_DOWN is what lets the listener receive the MOVE and UP
				// events that follow.
				return true;

			}
		});

	}

	/**
	 * The branches are tried in order: long enough and not slid out sends; slid out cancels; not
	 * slid out and under 1500 ms is too short. A press of exactly 1500 ms matches none of these
	 * and falls to the last branch, which only stops and releases the recorder.
	 */
	private void LuYinTaiQi() {
		isRecording = false;
		end_record = System.currentTimeMillis();
		// Example: a press from t=0 to t=1200 ms is too short, and one to t=1600 ms is sent.
		// Clearing isRecording first stops the one-second timer task from rescheduling.
		if (end_record - start_record > 1500 && !isSlideOut) {

			/*
			 * 发送录音
			 */

			rl_recording.setVisibility(View.GONE);
			// stopRecording returns the file path. It is kept in mp3Path for message 19 or 38 to
			// pack and upload.
			mp3Path = recorder.stopRecording();
			recorder.release();
			
			if (loginbean != null) {

				// Reply mode sends the clip as a reply (message 38), otherwise as a new post (19).
				// Without a login the login screen opens instead.
				if (reply) {
					mHandler.sendEmptyMessage(38);

				} else {
					mHandler.sendEmptyMessage(19);
				}
			} else {
				mHandler.sendEmptyMessage(12);

			}
		} else if (isSlideOut) {

			/*
			 * 取消发送录音
			 */
			rl_short.setVisibility(View.GONE);
			rl_recording.setVisibility(View.GONE);
			rl_cancel.setVisibility(View.GONE);
			recorder.stopRecording();
			recorder.release();

		} else if (!isSlideOut && end_record - start_record < 1500) {

			/*
			 * 录音时间过短
			 */
			rl_recording.setVisibility(View.GONE);
			rl_short.setVisibility(View.VISIBLE);
			rl_cancel.setVisibility(View.GONE);
			recorder.stopRecording();
			recorder.release();
			// Message 30 hides the "too short" notice after 500 ms and clears isSlideOut.
			mHandler.sendEmptyMessageDelayed(30, 500);

		} else {
			isSlideOut = false;
			if (recorder != null) {
				recorder.stopRecording();
				recorder.release();
			}
		}

		/*
		 * 播放前音频处理
		 */
		if (isExitPlay) {

			isExitPlay = false;
			if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {

				Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
				intent.putExtra("Play_State", "restart");
				intent.putExtra("type", Configs.DemendPlayLeiXing);
				startService(intent);

			} else if (apps.getPlayFlag() == Configs.LivePlayLeiXing) {

				Intent intent = new Intent(CommunityActivity.this, MediaPlayService.class);
				intent.putExtra("Play_State", "restart");
				intent.putExtra("type", Configs.LivePlayLeiXing);
				startService(intent);
			}
		}

		tv_input.setText("按住说话");
		tv_input.setBackgroundResource(R.drawable.community_dialog_bg);
		tv_input.setTextColor(getResources().getColor(R.color.grey));

	}

	private void initList() {
		// Always asks for page 1. The reply arrives under code 100000 and is parsed only while
		// page is still 1. An empty uid is sent when nobody is logged in or the uid is blank.
		page = 1;
		if (IsNonEmptyUtils.isNet(this)) {

			if (communitybean != null) {
				String url;
				if (loginbean != null) {

					if (IsNonEmptyUtils.isString(loginbean.getUid())) {
						url = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), loginbean.getUid(), size,
								page);
					} else {

						url = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), "", size, page);
					}
				} else {

					url = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), "", size, page);
				}
				String cacheKey_img = url + "get";
				System.out.println("url" + cacheKey_img);


				RequestData(url, 100000, 100000);


			}

		} else {
			UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.noNetWork));
		}

	}
	/**
	 * Sends the same list URL twice, once under Configs.refreshCode and once under 100000. Only
	 * the 100000 response is parsed into the list in this class. It asks for page 1, the page that
	 * response is parsed for, also after a load-more.
	 */
	private void initListNoCache() {
		page = 1;
		if (IsNonEmptyUtils.isNet(this)) {

			if (communitybean != null) {
				String url;
				String urlcache;
				if (loginbean != null) {

					if (IsNonEmptyUtils.isString(loginbean.getUid())) {
						urlcache = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), loginbean.getUid(), size,
								page);
					} else {

						urlcache = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), "", size, page);
					}
				} else {

					urlcache = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), "", size, page);
				}
				System.out.println("urlcache"+urlcache);
				RequestData(urlcache, Configs.refreshCode, Configs.refreshCode);

				if (loginbean != null) {

					if (IsNonEmptyUtils.isString(loginbean.getUid())) {
						url = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), loginbean.getUid(), size,
								page);
					} else {

						url = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), "", size, page);
					}
				} else {

					url = String.format(Configs.Url_HuoDongList, communitybean.getBbs_id(), "", size, page);
				}
				String cacheKey_img = url + "get";
				System.out.println("urlcache"+cacheKey_img);
				RequestData(url, 100000, 100000);

			}

		} else {
			UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.noNetWork));
		}

	}
	private void initListLoadMore() {
		// Load-more works by cursor: the URL carries the commentId of the last loaded message and
		// the page size. Example: last id 512 with size 20 asks for up to 20 messages after 512.
		// With no messages loaded, nothing is sent.
		if (IsNonEmptyUtils.isNet(this)) {
			
			if ((communitybean != null) && (huodongmiddle != null) && ( huodongmiddle.size()>0)) {
				String url;
				if (loginbean != null) {
					
					if (IsNonEmptyUtils.isString(loginbean.getUid())) {
						url = String.format(Configs.Url_HuoDongListLoadMore, communitybean.getBbs_id(), loginbean.getUid(),huodongmiddle.get(huodongmiddle.size()-1).getCommentId(), size);
					} else {
						
						url = String.format(Configs.Url_HuoDongListLoadMore, communitybean.getBbs_id(), "",huodongmiddle.get(huodongmiddle.size()-1).getCommentId(), size);
					}
				} else {
					
					url = String.format(Configs.Url_HuoDongListLoadMore, communitybean.getBbs_id(), "",huodongmiddle.get(huodongmiddle.size()-1).getCommentId(), size);
				}

				RequestData(url, 200000, 200000);
				
			}
			
		} else {
			UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.noNetWork));
		}
		
	}

	private void ToUpText(String userid, String bbsid, String context) {

		try {
			// The text is URL-encoded as UTF-8. Every Java platform supports that charset, so the
			// catch does not run in practice.
			String url = String.format(Configs.Url_SendList, userid, bbsid, "1",
					URLEncoder.encode(context, "utf-8"));

			// The loading dialog is closed by message 25, which initRequestOnSuccess schedules for
			// every reply.
			showLoadingDialog(this, "", "");

			RequestData(url, Configs.TextUpCode, Configs.TextUpCode);

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

	}

	@SuppressLint("UseValueOf")
	@Override
	public void onClick(View v) {

		// Besides this screen's views, the photo popups made by PhotoChangeUtil get this activity
		// as their click listener, so their buttons (tv_take_new, tv_from_album, tv_cancel,
		// tv_cancel_show, tv_no) also arrive here.
		switch (v.getId()) {

		// Closing the photo chooser also leaves reply mode, so a later post is not sent as a
		// reply.
		case R.id.tv_cancel:// 取消相册

			AnimationUtils.hideAlpha(viewMask);
			if (selectPhotoPopupWindow != null) {
				selectPhotoPopupWindow.dismiss();
				selectPhotoPopupWindow = null;
			}
			reply = false;

			break;
		case R.id.iv_back:
			Bimp.openor = false;
			// The picked-photo list in Bimp is static. It is emptied on leaving so the next screen
			// does not start with old picks.
			if (Bimp.tempSelectBitmap.size() > 0) {
				Bimp.tempSelectBitmap.clear();
			}
			reply = false;
			finish();
			break;
		case R.id.tv_share:
			postShare(CommunityActivity.this);

			break;

		// 列表
		case R.id.tv_list:

			// Copies the community's fields into a FindListBean, which
			// FindProgramDetailListActivity receives as "findbean".
			FindListBean bean = new FindListBean();
			Intent intent = new Intent(this, FindProgramDetailListActivity.class);

			bean.setBbs_id(communitybean.getBbs_id());
			bean.setBig_img(communitybean.getBig_img());
			bean.setCyle_ids(communitybean.getCyle_ids());
			bean.setEndTime(communitybean.getEndTime());
			bean.setImg(communitybean.getImg());
			bean.setIsActiveCommunity(communitybean.getIsActiveCommunity());
			bean.setName(communitybean.getName());
			bean.setNodeDesc(communitybean.getNodeDesc());
			bean.setNodeId(communitybean.getNodeId());
			bean.setNumber(communitybean.getNumber());
			bean.setPlay_type(communitybean.getPlay_type());
			bean.setSort_id(communitybean.getSort_id());
			bean.setStartTime(communitybean.getStartTime());
			bean.setTime_long(communitybean.getTime_long());
			bean.setTitlename(communitybean.getTitlename());
			bean.setCollectNum(communitybean.getCollectNum());
			bean.setViewNum(communitybean.getViewNum());
			bean.setPraiseNum(communitybean.getPraiseNum());
			bean.setSmall_img(communitybean.getSmall_img());
			bean.setShare_url(communitybean.getShare_url());
			bean.setVodshare_url(communitybean.getVodshare_url());

			intent.putExtra("findbean", bean);
			startActivity(intent);

			break;
		case R.id.ftv_letter:
			// Private letters are open only to followers, as recorded in the local database.
			// Others get the follow-first toast.
			if (activituyid!=null && !activituyid.equals("")) {
				List<CommunityListBean> beans = shequdb.listByUserId(activituyid);
				if (beans!=null && beans.size() > 0) {
					intent = new Intent(CommunityActivity.this, PrivateLetterActivity.class);
					intent.putExtra("bbsid", communitybean.getBbs_id());
					intent.putExtra("name", communitybean.getName());
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				}else{
					UserToast.ShowSetToast(CommunityActivity.this,getResources().getString(R.string.pleaseguanzhu) );
				}
			}
			break;
		case R.id.cb_play:
			// Both play checkboxes share one toggle.
			contrallerPauseStart();
			
			break;

		case R.id.tv_list2:

			FindListBean bean1 = new FindListBean();

			bean1.setBbs_id(communitybean.getBbs_id());
			bean1.setBig_img(communitybean.getBig_img());
			bean1.setCyle_ids(communitybean.getCyle_ids());
			bean1.setEndTime(communitybean.getEndTime());
			bean1.setImg(communitybean.getImg());
			bean1.setIsActiveCommunity(communitybean.getIsActiveCommunity());
			bean1.setName(communitybean.getName());
			bean1.setNodeDesc(communitybean.getNodeDesc());
			bean1.setNodeId(communitybean.getNodeId());
			bean1.setNumber(communitybean.getNumber());
			bean1.setPlay_type(communitybean.getPlay_type());
			bean1.setSort_id(communitybean.getSort_id());
			bean1.setStartTime(communitybean.getStartTime());
			bean1.setTime_long(communitybean.getTime_long());
			bean1.setTitlename(communitybean.getTitlename());
			bean1.setSmall_img(communitybean.getSmall_img());
			bean1.setShare_url(communitybean.getShare_url());
			bean1.setVodshare_url(communitybean.getVodshare_url());

			Intent intent1 = new Intent(this, FindProgramDetailListActivity.class);
			intent1.putExtra("findbean", bean1);
			startActivity(intent1);

			break;
		case R.id.ft_fcletter:
			if (activituyid!=null && !activituyid.equals("")) {
				List<CommunityListBean> beans = shequdb.listByUserId(activituyid);
				if (beans!=null&& beans.size() > 0) {
					intent = new Intent(CommunityActivity.this, PrivateLetterActivity.class);
					intent.putExtra("bbsid", communitybean.getBbs_id());
					intent.putExtra("name", communitybean.getName());
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				}else{
					UserToast.ShowSetToast(CommunityActivity.this,getResources().getString(R.string.pleaseguanzhu) );
				}
			}
			
			break;
		case R.id.cb_play2:
			contrallerPauseStart();
			
			
			break;

		// 切换语音输入
		case R.id.riv_input:

			// Same gate as touching the text field. When it passes, the button switches between
			// voice and text: in voice mode tv_input, the hold-to-talk button, shows and the icon
			// becomes a keyboard; in text mode the EditText shows and the icon is a microphone.
			loginbean = GJTApplicationManager.getClientUser();
			// 是否禁言
			if (IsNonEmptyUtils.isString(silenced) && silenced.equals("false")) {

				if (loginbean != null) {
					if (IsNonEmptyUtils.isString(closeCommunity)) {
						if (closeCommunity.equals("0")) {
							List<CommunityListBean> beans = shequdb.listByUserId(activituyid);
							if (IsNonEmptyUtils.isList(beans)) {
								isText = !isText;
								riv_input.setImageResource(isText ? R.drawable.keyboard : R.drawable.microphone);
								tv_input.setVisibility(isText ? View.VISIBLE : View.INVISIBLE);
								et_input.setVisibility(isText ? View.INVISIBLE : View.VISIBLE);
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								et_input.setFocusable(false);
								et_input.setFocusableInTouchMode(false);
							}else{
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								et_input.setFocusable(false);
								et_input.setFocusableInTouchMode(false);
								UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.pleaseguanzhu));
							}

						}else{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							et_input.setFocusable(false);
							et_input.setFocusableInTouchMode(false);
							UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.nocommunity));
						}
					}
					
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					et_input.setFocusable(false);
					et_input.setFocusableInTouchMode(false);
					mHandler.sendEmptyMessage(12);

				}

			} else {
				UserToast.ShowSetToast(CommunityActivity.this,getResources().getString(R.string.silent) );
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				et_input.setFocusable(false);
				et_input.setFocusableInTouchMode(false);
			}
			break;

		case R.id.riv_select_photo:

			// Same gate again; when it passes, the photo source chooser opens over the dim layer.
			loginbean = GJTApplicationManager.getClientUser();
			// 是否禁言
			if (IsNonEmptyUtils.isString(silenced) && silenced.equals("false")) {

				if (loginbean != null) {
					
					if (IsNonEmptyUtils.isString(closeCommunity)) {
						if (closeCommunity.equals("0")) {
							List<CommunityListBean> beans = shequdb.listByUserId(activituyid);
							if (IsNonEmptyUtils.isList(beans)) {
								
								selectPhotoPopupWindow = PhotoChangeUtil.getPicPopupWindow(CommunityActivity.this,
										this, root);
								AnimationUtils.showAlpha(viewMask);
								// 隐藏软键盘
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								et_input.setFocusable(false);
								et_input.setFocusableInTouchMode(false);
							}else{
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								et_input.setFocusable(false);
								et_input.setFocusableInTouchMode(false);
								UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.pleaseguanzhu));
							}


						}else{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							et_input.setFocusable(false);
							et_input.setFocusableInTouchMode(false);
							UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.nocommunity));
						}
					}
					
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					et_input.setFocusable(false);
					et_input.setFocusableInTouchMode(false);
					mHandler.sendEmptyMessage(12);

				}

			} else {
				UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.silent));
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				et_input.setFocusable(false);
				et_input.setFocusableInTouchMode(false);
			}
		
			break;
		case R.id.ftv_send:
			// Reply mode sends the text as a reply to messageId. Otherwise message 13 sends it as
			// a new post, or opens the login screen when nobody is logged in.
			String text_tv = et_input.getText().toString();
			loginbean = GJTApplicationManager.getClientUser();

			// 回复
			if (reply) {

				ToUpTextReplay(loginbean.getUid(), communitybean.getBbs_id(), messageId, "1", text_tv);

				reply = false;

				/**
				 * 隐藏软键盘
				 */
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
			/**
			 * 发送文本
			 */
			else {

				if (loginbean != null) {

					/**
					 * 隐藏软键盘
					 */
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					Message message = new Message();

					message.what = 13;
					message.obj = text_tv;
					mHandler.sendMessage(message);

				} else {
					Message message = new Message();

					message.what = 12;
					mHandler.sendMessage(message);
				}

			}

			break;

		case R.id.ftv_canncel:
			// Cancel leaves reply mode and clears the field, and its hint goes back to the default
			// prompt.
			reply = false;
			/**
			 * 隐藏软键盘
			 */
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			et_input.setText("");
			et_input.setHint("说点什么吧");
			break;

		// 遮罩层
		case R.id.viewMask:
			
			// A tap on the dim layer closes whichever popup is open and fades the layer out.
			if (selectPhotoPopupWindow != null) {
				selectPhotoPopupWindow.dismiss();
			}

			if (showPopupWindow != null) {
				showPopupWindow.dismiss();
			}

			AnimationUtils.hideAlpha(viewMask);
			break;
		// 拍照
		case R.id.tv_take_new:

			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file gets a new name on every shot. IMG_SAVE_NAME keeps it, also across
			// recreation through onSaveInstanceState, so onActivityResult can find the picture in
			// FileUtil.getFolderPath().
			IMG_SAVE_NAME = VersionDiffUtils.getUUID() + ".jpg";
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(FileUtil.getFolderPath(), IMG_SAVE_NAME)));
			startActivityForResult(cameraIntent, PHOTOHRAPH);

			AnimationUtils.hideAlpha(viewMask);
			if (selectPhotoPopupWindow != null) {
				selectPhotoPopupWindow.dismiss();
				selectPhotoPopupWindow = null;
			}
			break;
		// 从相册中选取
		case R.id.tv_from_album:

			// The picker opens without a camera entry, with "select_mode" 1 and at most 9 images;
			// its result comes back under request code 1.
			Intent albumIntent = new Intent(this, PhotoPickerActivity.class);
			albumIntent.putExtra("is_show_camera", false);
			albumIntent.putExtra("select_mode", 1);
			albumIntent.putExtra("max_num", 9);
			startActivityForResult(albumIntent, 1);
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			AnimationUtils.hideAlpha(viewMask);
			selectPhotoPopupWindow.dismiss();
			selectPhotoPopupWindow = null;
			break;

		// 上传
		case R.id.tv_cancel_show:
			loginbean = GJTApplicationManager.getClientUser();
			// Confirming the selection uploads it as a reply (message 37) or a new post (16).
			// Without a login the login screen opens.
			if (loginbean != null) {
				if (reply) {
					mHandler.sendEmptyMessage(37);
					reply = false;

				} else {
					mHandler.sendEmptyMessage(16);
				}
			} else {
				Message message = new Message();
				message.what = 12;
				mHandler.sendMessage(message);
			}
			break;
		// 取消上传
		case R.id.tv_no:

			if (showPopupWindow != null) {
				showPopupWindow.dismiss();
			}

			// Dropping the selection clears the shared Bimp list and leaves reply mode.
			Bimp.tempSelectBitmap.clear();

			AnimationUtils.hideAlpha(viewMask);
			reply = false;
			break;

		default:
			break;

		}
	}

	/**
	 * 播放暂停
	 */
	private void contrallerPauseStart() {

		// With the playlist loaded, a tap while this community's stream plays pauses it. In every
		// other case, including another community playing, play("play") starts this community.
		if (IsNonEmptyUtils.isList(mList)) {

			/**
			 * 播放地址不为空
			 */
			if (apps.isPlayIsFlag()) {

				// 判断正在播放的栏目ID是不是为当前节目
					if (IsNonEmptyUtils.isString(Configs.BBSID)) {

						if (Configs.BBSID.equals(communitybean.getBbs_id())) {
	
							// 重新设置UI
							if (IsNonEmptyUtils.isString("ss")) {

								if ("0".equals("0")) {

									playDemondData("pause",false);
									cb_play.setChecked(false);
									cb_play2.setChecked(false);
									if (animators != null) {

										animators.stop();
									}

								} else {
									apps.setPlayIsFlag(false);
									Intent intent = new Intent(this, MediaPlayService.class);
									intent.putExtra("Play_State", "pause");
									intent.putExtra("position", "0");
									intent.putExtra("type", Configs.CommunityLiveLeiXing);
									startService(intent);
									if (animators != null) {

										animators.stop();
									}
									cb_play.setChecked(false);
									cb_play2.setChecked(false);
								}

							}

						}
						// 正在播放别的栏目节目，更改当前播放状态
						else {

							play("play");

						}

					} else {// 之前没有播放过栏目节目，点击播放按钮重新播放
						play("play");
					}

	

			} else {
				play("play");
			}

		} else {
			UserToast.ShowSetToast(CommunityActivity.this, "播放地址无效");

		}
	}

	private void play(String state) {
		// The same network rule as playDemondData applies; a refused type-0 play opens a dialog
		// whose confirm comes back as "playclick". Starting plays mList's first URL as
		// community-live type and marks this community in Configs.BBSID.
		if (JNApplication.getNetType() == -1) {
			UserToast.ShowSetToast(CommunityActivity.this, "网络已断开");
		} else if (JNApplication.getNetType() == 0) {
			if (JNApplication.getAllowPlay()) {
				apps.setPlayIsFlag(true);
				Configs.BBSID = communitybean.getBbs_id();
				if (communitybean!=null) {
					Configs.notifycationName = communitybean.getName();
				}
				Intent intent = new Intent(this, MediaPlayService.class);
				intent.putExtra("Play_State", "play");
				intent.putExtra("position", "0");
				intent.putExtra("url", mList.get(0).getPlayURL());
				intent.putExtra("type", Configs.CommunityLiveLeiXing);
				startService(intent);
				if (animators != null) {

					animators.start();
				}
				cb_play.setChecked(true);
				cb_play2.setChecked(true);
			} else {
				DialogUtils.showDialog(this, getResources().getString(R.string.noWifi), "playclick",this);
			}
		} else if (JNApplication.getNetType() == 1) {

			apps.setPlayIsFlag(true);
			Configs.BBSID = communitybean.getBbs_id();
			if (communitybean!=null) {
				Configs.notifycationName = communitybean.getName();
			}
			Intent intent = new Intent(this, MediaPlayService.class);
			intent.putExtra("Play_State", "play");
			intent.putExtra("position", "0");
			intent.putExtra("url", mList.get(0).getPlayURL());
			intent.putExtra("type", Configs.CommunityLiveLeiXing);
			startService(intent);
			if (animators != null) {

				animators.start();
			}
			cb_play.setChecked(true);
			cb_play2.setChecked(true);
		}
	}

	private boolean ifisLogin() {
		LoginBean loginbean = GJTApplicationManager.getClientUser();
		// 登陆
		if (loginbean != null) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getTop is only known after layout, and the window gains focus after the first layout
		// pass, so the fade end point is measured here.
		top_ll = ll.getTop();
	}

	@Override
	public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy) {
		int red = 219;
		int green =93;
		int blue = 97;
		// The colour is scaled by z, the share of the way from start to top_ll. Example with
		// top_ll = 600 and y = 400: z = 0.5, red (int)(109.5 + 0.5) = 110, green 47, blue 49,
		// alpha 128. z is capped at 1, so past top_ll the bar is fully opaque.
		if (y > start) {
			float z = (y - start) / (top_ll - start);

			if (z > 1) {
				z = 1;

			}
			int red_ = (int) (red * z + 0.5f);
			int green_ = (int) (green * z + 0.5f);
			int blue_ = (int) (blue * z + 0.5f);
			int ahpha = (int) (255 * z + 0.5f);
			int color = Color.argb(ahpha, red_, green_, blue_);

			ll.setBackgroundColor(color);

		} else {
			ll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}

		// The copy of the header controls in ll2 shows only once the page has scrolled past the
		// original bar.
		if (y > top_ll) {

			ll2.setVisibility(View.VISIBLE);

		} else {

			ll2.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("IMG_SAVE_NAME", IMG_SAVE_NAME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in setLoading.
		unregisterReceiver(receiver);
	}

	/**
	 * Each call replaces the TextWatcher the last call added. This method runs from onResume and
	 * from every allowed touch on et_input.
	 */
	public void initClick() {
		et_input.removeTextChangedListener(inputWatcher);
		et_input.addTextChangedListener(inputWatcher = new TextWatcher() {

			/**
			 * 当输入框改变时该方法被调用，s表示改变后的字符串，
			 */
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				
				
				// Login is checked on every edit. Without a login each edit opens the login screen
				// through message 12.
				boolean loginresults = ifisLogin();
				if (loginresults) {
					// 判断输入框是否为空,隐藏确定按钮
					if (TextUtils.isEmpty(s)) {

						ftv_send.setVisibility(View.GONE);
						ftv_canncel.setVisibility(View.GONE);
						AnimationUtils.scaleDownAndHideAlpha(ftv_send);
						AnimationUtils.scaleDownAndHideAlpha(ftv_canncel);
						ftv_send.setClickable(false);

						// 判断是否取消回复
						if (reply) {

							reply = false;

						}
						AnimationUtils.scaleUpAndShowAlpha(riv_select_photo);
						
						et_input.clearFocus();
						

						// 显示确定按钮
					} else {
						ftv_send.setClickable(true);
						// Buttons animate in only on the first character; hasAnimation comes from
						// beforeTextChanged. In reply mode cancel shows too.
						if (hasAnimation) {

							if (reply) {

								ftv_send.setVisibility(View.VISIBLE);
								ftv_canncel.setVisibility(View.VISIBLE);

								AnimationUtils.scaleUpAndShowAlpha(ftv_send);
								AnimationUtils.scaleUpAndShowAlpha(ftv_canncel);
								AnimationUtils.scaleDownAndHideAlpha(riv_select_photo);

							} else {

								ftv_send.setVisibility(View.VISIBLE);
								ftv_canncel.setVisibility(View.GONE);

								AnimationUtils.scaleUpAndShowAlpha(ftv_send);
								AnimationUtils.scaleDownAndHideAlpha(ftv_canncel);
								AnimationUtils.scaleDownAndHideAlpha(riv_select_photo);

							}

						}

					}
				} else {

					mHandler.sendEmptyMessage(12);

				}

				String content = et_input.getText().toString();
				if (IsNonEmptyUtils.isString(content)) {
					// The limit is only a warning: at 140 characters or more a toast shows, but
					// the text is not cut.
					if (content.length() >= 140) {
						UserToast.ShowSetToast(CommunityActivity.this,
								getResources().getString(R.string.communityMaxLength));
					}
				}
			}

			/**
			 * 当输入框输入之前会调用该方法，根据输入前是否为空决定是否显示按钮动画
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				boolean loginresults = ifisLogin();
				if (loginresults) {
					// s is the text before the change, so a length of 0 means this edit adds the
					// first character.
					if (s.length() == 0) {

						hasAnimation = true;
					} else {

						hasAnimation = false;

					}
				} else {
					mHandler.sendEmptyMessage(12);

				}

			}

			/**
			 * 调用之后
			 */
			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				huodonglist.get(position).getType().equals("");

			}
		});

		// 列表监听
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * The same parse of codes 100000 and attr_find_twos as initRequestOnSuccess does. Nothing calls
	 * it, so each reply is applied once.
	 */
	private void setData(String result, int code) {
		if (code == 100000) {

			// 数据回调返回的JSON对象
			if (page == 1) {
				JSONObject jsonObject = JSON.parseObject(result);

				// 将数据生成回调
				String results_ss = jsonObject.getString("msgList");
				totolenum = jsonObject.getString("msgTotalNum");
				silenced = jsonObject.getString("silenced");
				closeCommunity = jsonObject.getString("closeCommunity");
				needCheck = jsonObject.getString("needCheck");

				huodongmiddle = JSON.parseArray(results_ss, HuoDongListBean.class);
				if (IsNonEmptyUtils.isList(huodongmiddle)) {
					Message message = new Message();
					message.what = 18;
					mHandler.sendMessage(message);
				} else {
					mHandler.sendEmptyMessage(33);

				}
			}

		} else if (code == Configs.attr_find_twos && !result.equals("")) {
			// Code attr_find_twos fills mList. An empty or missing list shows "播放失败" (34).
			mList = JSON.parseArray(result, FindDetailBean.class);
			if (mList == null || mList.size() <= 0) {

				mHandler.sendEmptyMessage(34);
			}
		}

	}

	/**
	 * 上传录音
	 * 
	 * @param absolutePath
	 */
	public void toUpMp3(String absolutePath) {

		pb_upload.setVisibility(View.VISIBLE);
		showLoadingDialog(this, "", "");

		// The voice clip is sent as a multipart POST with a "file" part. The URL carries type "3"
		// and empty content.
		String url = String.format(Configs.Url_SendList, loginbean.getUid(), communitybean.getBbs_id(), "3", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(absolutePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {

					// Percentage by integer division: 100 * current is computed first and then
					// divided by total. Example: total 2000 and current 500 give 50000 / 2000 =
					// 25.
					int precent = (int) (100 * current) / (int) total;
					pb_upload.setProgress(precent);

				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success is recognised only by "发送成功" in the body. Any other body is a failed
				// upload.
				if (responseInfo.result.contains("发送成功")) {
					mHandler.sendEmptyMessage(20);

				} else {
					// A body without the success text is sent into onFailure, so both kinds of
					// failure share one path.
					onFailure(new HttpException(0, responseInfo.result), responseInfo.result);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// When messages are on screen, message 36 only hides the progress and dim layer.
				// With none, message 24 shows the empty notice.
				if (IsNonEmptyUtils.isList(huodongmiddle)) {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					mHandler.sendEmptyMessage(36);

				} else {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					mHandler.sendEmptyMessage(24);

				}
			}
		});

	}

	/**
	 * 上传图片
	 * 
	 */

	private void toUpImg(String absolutePath) {
		pb_upload.setVisibility(View.VISIBLE);
		showLoadingDialog(this, "", "");

		// Same upload as toUpMp3 but with type "2". Success goes to message 17, and a failure also
		// clears the picked photos.
		String url = String.format(Configs.Url_SendList, loginbean.getUid(), communitybean.getBbs_id(), "2", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(absolutePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {

					int precent = (int) (100 * current) / (int) total;
					pb_upload.setProgress(precent);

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
				System.out.println("upload:" + error.getExceptionCode() + ":" + msg);
				if (IsNonEmptyUtils.isList(huodongmiddle)) {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					Bimp.tempSelectBitmap.clear();
					mHandler.sendEmptyMessage(36);

				} else {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					Bimp.tempSelectBitmap.clear();
					mHandler.sendEmptyMessage(24);

				}
			}
		});
	}

	/**
	 * Every UI change from callbacks and threads comes through here. Codes: 0 blur background, 1–8
	 * volume image, 10 vote list, 12 login, 13 send text, 14/21 text sent or failed, 15 confirm
	 * photos, 16/37 upload photos, 17/20 upload done, 18/33 list or empty notice, 19/38 upload
	 * voice, 22/23 follow state, 24/36 upload failed, 25 close dialog, 30 reset short notice, 31
	 * append page, 34 play failed, 35 timer tick, 40 toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressLint({ "NewApi", "UseValueOf" })
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			/*
			 * 实现模糊
			 */
			case 0:

				rl2.setBackground(blur_drawable);

				break;

			// 话筒声音大小
			case 1:
				// Volume levels 1 to 8 pick images record01 to record08. They are ignored while
				// the finger is slid out and the cancel overlay is showing.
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
			case 100:
				UserToast.ShowSetToast(CommunityActivity.this, "数据加载失败！");
				break;

			case 10:
				// Keeps only lifetime "1" entries and sets a new adapter on each reply.
				huodonglist = lifeTime1(huodonglist);
				lv.setAdapter(new VoteListViewAdapter(CommunityActivity.this, huodonglist));

				break;
			/*
			 * 未登录
			 */
			case 12:

				UserToast.ShowSetToast(CommunityActivity.this, "请先登录");
				Intent intents = new Intent(CommunityActivity.this, LoginActivity.class);
				startActivity(intents);
				break;
			/*
			 * 文字上传
			 */
			case 13:
				// msg.obj is the field's text from ftv_send. The upload uses the loginbean field
				// that ftv_send had just refreshed.
				String upcontext = msg.obj.toString();
				if (communitybean != null) {

					ToUpText(loginbean.getUid(), communitybean.getBbs_id(), upcontext);
				}

				break;
			/*
			 * 文字发送成功
			 */
			case 14:
				if (et_input != null) {

					et_input.setText("");
					et_input.setHint("说点什么吧");

				}
				UserToast.ShowSetToast(CommunityActivity.this, "消息发送成功!");
				if (communitybean != null) {
					// needCheck comes from the last list reply. When it is "1" a resource toast
					// shows; otherwise the list reloads from page 1 so the new post appears.
					if (needCheck.equals("1")) {

						UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.review));

					} else {
						initListNoCache();

					}
				}
				break;

			/*
			 * 图片上传
			 */
			case 15:

				// The confirm popup opens over the dim layer; its buttons come back to onClick as
				// tv_cancel_show or tv_no.
				showPopupWindow = PhotoChangeUtil.getPicPopupphoto(CommunityActivity.this, CommunityActivity.this, viewMask);
				AnimationUtils.showAlpha(viewMask);

				// 多图发送
				break;
			case 16:
				showPopupWindow.dismiss();
				// Builds the path list from the shared selection, packs it and uploads it. With an
				// empty selection the popup just closes.
				listapth = new ArrayList<String>();
				if (Bimp.tempSelectBitmap.size() > 0) {

					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {

						listapth.add(Bimp.tempSelectBitmap.get(i).getFilepath());

					}

					File file = FileUtil.packageFile(Configs.FileCache_imgs + "upload", listapth);

					System.out.println("file" + file.getAbsolutePath());
					if (communitybean != null) {

						toUpImg(file.getAbsolutePath());
					}

				}

				break;
			case 17:

				if (pb_upload != null) {

					pb_upload.setVisibility(View.GONE);
				}

				if (rl_zanwu != null) {

					rl_zanwu.setVisibility(View.GONE);
				}

				lv_interaction.setVisibility(View.VISIBLE);
				dismisLoadingDialog();
				Bimp.tempSelectBitmap.clear();
				UserToast.ShowSetToast(CommunityActivity.this, "上传成功！");
				AnimationUtils.hideAlpha(viewMask);
				if (communitybean != null) {
					if (needCheck.equals("1")) {

						UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.review));

					} else {
						initListNoCache();

					}
				}
				break;
			case 18:
				if (rl_zanwu != null) {
					rl_zanwu.setVisibility(View.GONE);

				}

				if (pb_upload != null) {

					pb_upload.setVisibility(View.GONE);
				}
				rl_short.setVisibility(View.GONE);
				rl_recording.setVisibility(View.GONE);
				rl_cancel.setVisibility(View.GONE);

				lv_interaction.setVisibility(View.VISIBLE);
				// Example: "37" shows "共37条". "0" leaves the earlier text as it was, and null or
				// empty clears it.
				if (totolenum != null && !totolenum.equals("")) {

					if (new Integer(totolenum) != 0) {
						ft_communit_num.setText("共" + totolenum + "条");
					}

				} else {
					ft_communit_num.setText("");

				}
				// Hands the new list to the adapter; the views were made visible just above.
				initView();

				break;

			case 19:
				rl_short.setVisibility(View.GONE);
				rl_recording.setVisibility(View.GONE);
				rl_cancel.setVisibility(View.GONE);
				UserToast.ShowSetToast(CommunityActivity.this, "录音完成，开始上传！");
				/*
				 * post上传录音文件
				 */
				listapth.clear();
				// The one recorded clip is packed like a photo batch, but under the "uploads"
				// name, and sent by toUpMp3.
				listapth.add(mp3Path);
				File files = FileUtil.packageFile(Configs.FileCache_imgs + "uploads", listapth);

				if (communitybean != null) {

					toUpMp3(files.getAbsolutePath());
				}

				break;
			case 20:

				if (pb_upload != null) {

					pb_upload.setVisibility(View.GONE);
				}

				if (rl_zanwu != null) {

					rl_zanwu.setVisibility(View.GONE);
				}

				lv_interaction.setVisibility(View.VISIBLE);

				UserToast.ShowSetToast(CommunityActivity.this, "上传成功！");
				dismisLoadingDialog();
				if (communitybean != null) {
					if (needCheck.equals("1")) {

						UserToast.ShowSetToast(CommunityActivity.this, getResources().getString(R.string.review));

					} else {
						initListNoCache();

					}
				}

				break;
			case 21:
				dismisLoadingDialog();

				initListNoCache();

				UserToast.ShowSetToast(CommunityActivity.this, "消息发送失败！");
				break;
			case 22:

				// Only status "1" changes anything. The local row is removed or added so that the
				// follow record, which gates posting, matches the server.
				guanZhuBean = gzStatus.get(0);
				if (guanZhuBean.getStatus().equals("1")) {

					cb_like.setChecked(false);

					shequdb.detel(communitybean);
					UserToast.ShowSetToast(CommunityActivity.this, "取消关注");

				}
				break;
			case 23:

				guanZhuBean = gzStatus.get(0);
				if (guanZhuBean.getStatus().equals("1")) {

					cb_like.setChecked(true);
					shequdb.add(communitybean);

					UserToast.ShowSetToast(CommunityActivity.this, "关注成功");

				}

				break;
			case 24:

				if (pb_upload != null) {

					pb_upload.setVisibility(View.GONE);
				}

				if (rl_zanwu != null) {

					// With nothing to show, the empty notice replaces the list.
					rl_zanwu.setVisibility(View.VISIBLE);
				}
				lv_interaction.setVisibility(View.GONE);
				dismisLoadingDialog();
				break;

			case 25:

				// Closes the loading dialog that the upload and send paths opened.
				dismisLoadingDialog();
				break;

			case 30:
				rl_short.setVisibility(View.INVISIBLE);
				isSlideOut = false;
				break;
			/*
			 * 加载更多
			 */
			case 31:
				
				if (adapter != null) {
					
					// The old size is the index of the first new row. Example: 20 loaded and 5
					// more gives setSelection(20), the first new message.
					int size = huodongmiddle.size();
					
					huodongmiddle.addAll(huodongmiddleMore);
					
					
					
					adapter.setList(huodongmiddle);
					
					adapter.notifyDataSetChanged();
					
					lv_interaction.setSelection(size);
					
					
				}
				
				break;
			case 32:

				
				
				// Starts on-demand playback only when no community is marked as playing or another
				// one is.
				if (IsNonEmptyUtils.isString(Configs.BBSID)) {

					if (!(Configs.BBSID.equals(communitybean.getBbs_id()))) {

						playDemondData("play",true);
						if (animators != null) {

							animators.start();
						}

					}

				} else {
					playDemondData("play",true);
					if (animators != null) {

						animators.start();
					}
				}

				break;
			case 33:

				if (pb_upload != null) {

					pb_upload.setVisibility(View.GONE);
				}

				if (rl_zanwu != null) {

					rl_zanwu.setVisibility(View.VISIBLE);
				}
				lv_interaction.setVisibility(View.GONE);
				dismisLoadingDialog();
				break;
			case 34:
				UserToast.ShowSetToast(CommunityActivity.this, "播放失败");
				break;
			case 35:

				System.out.println("luYinTime:" + luYinTime);
				// At 60 ticks the recording is finished as if released. Since it ran well over
				// 1500 ms, it is sent unless the finger is slid out, in which case it is
				// cancelled.
				if (luYinTime >= totalTime) {
					rl_short.setVisibility(View.GONE);
					rl_recording.setVisibility(View.GONE);
					rl_cancel.setVisibility(View.GONE);
					UserToast.ShowSetToast(CommunityActivity.this, "时长超过60s自动上传");
					LuYinTaiQi();

				}

				break;
			case 36:

				if (pb_upload != null) {

					pb_upload.setVisibility(View.GONE);
				}

				dismisLoadingDialog();

				AnimationUtils.hideAlpha(viewMask);

				break;
			case 37:
				// Same as message 16, but toUpImgReply sends the photos as a reply to messageId.
				showPopupWindow.dismiss();
				listapth = new ArrayList<String>();
				if (Bimp.tempSelectBitmap.size() > 0) {

					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {

						listapth.add(Bimp.tempSelectBitmap.get(i).getFilepath());

					}

					File filesreply = FileUtil.packageFile(Configs.FileCache_imgs + "upload", listapth);

					System.out.println("file" + filesreply.getAbsolutePath());
					toUpImgReply(filesreply.getAbsolutePath());

				}

				break;
			case 38:
				rl_short.setVisibility(View.GONE);
				rl_recording.setVisibility(View.GONE);
				rl_cancel.setVisibility(View.GONE);
				// Reply version of message 19. It also reloads page 1 before the clip is sent by
				// toUpMp3Reply.
				initList();
				UserToast.ShowSetToast(CommunityActivity.this, "录音完成，开始上传！");

				listapth.clear();
				listapth.add(mp3Path);
				File filesreply = FileUtil.packageFile(Configs.FileCache_imgs + "uploads", listapth);

				
					toUpMp3Reply(filesreply.getAbsolutePath());
				
				
				break;

			case 40:
				UserToast.ShowSetToast(CommunityActivity.this, msg.obj.toString());
				break;

			case 41:

				if (isFrequence) {
				}

				break;
			default:
				break;
			}

		}
	};

	/**
	 * 下一首广播
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		// Acts only during on-demand playback and only on "nextto". Example with 3 items: position
		// 1 becomes 2 and plays; at 2 it becomes 3, which is out of range, so nothing plays and
		// later broadcasts do nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (apps.getPlayFlag() == Configs.DemendPlayLeiXing) {
				List<FindDetailBean> mList = apps.getDemendplaylist();
				if (intent.getAction().equals("nextto") && mList != null && playPosition < mList.size()) {
					playPosition = playPosition + 1;
					if (playPosition < mList.size()) {
						setVisibiliti(playPosition);
					}
				}
			}
		}
	};

	/**
	 * 录音计时，每秒一次
	 */
	private Runnable task = new Runnable() {

		@Override
		public void run() {
			// Each tick adds one second and posts message 35 with the count. Clearing isRecording ends
			// the chain, and a new press removes the pending tick before it starts its own.
			if (isRecording) {
				luYinTime = luYinTime + 1;
				Message message = mHandler.obtainMessage(35, luYinTime);
				mHandler.sendMessage(message);
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Album result: RESULT_OK with at most 9 picks, or result code 2. Either way there must be
		// at least one pick in Bimp before the confirm popup opens.
		if (requestCode == 1) {

			if (Bimp.tempSelectBitmap.size() <= 9 && resultCode == RESULT_OK) {
				int length = Bimp.tempSelectBitmap.size();
				if (length > 0) {
					mHandler.sendEmptyMessage(15);
				}

			} else if (resultCode == 2) {
				int length = Bimp.tempSelectBitmap.size();
				if (length > 0) {
					mHandler.sendEmptyMessage(15);
				}
			}
		} else {
			if (requestCode == PHOTOHRAPH) {
				File picture = new File(FileUtil.getFolderPath(), IMG_SAVE_NAME);
				Uri localUri = Uri.fromFile(picture);

				// The media scanner broadcast makes the new photo appear in the device gallery.
				Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				sendBroadcast(localIntent);

				int degree = FileUtil.readPictureDegree(picture.getAbsolutePath());

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 2 halves each side. Example: 4000×3000 decodes as 2000×1500, a
				// quarter of the pixels.
				opts.inSampleSize = 2;

				Bitmap cbitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), opts);
				if (cbitmap != null) {

					// The bitmap is passed to FileUtil.rotaingImageView with the value from
					// readPictureDegree. The result joins the shared selection, and the same
					// confirm popup as for album picks opens.
					Bitmap bm = FileUtil.rotaingImageView(degree, cbitmap);
					ItemImage image = new ItemImage();
					image.setBitmap(bm);
					image.setFilepath(picture.getAbsolutePath());
					image.setResult(true);
					Bimp.tempSelectBitmap.add(image);
					mHandler.sendEmptyMessage(15);
				}
			}

		}
	}

	/**
	 * State of playYinPin. tag is 0 for a new row, 1 while playing and 2 when finished or stopped.
	 * clickItemPosition is -1 until the first tap. viewanim and drawable are the playing row's
	 * icon and its animation.
	 */
	private int tag = 0;
	private AnimationDrawable drawable = null;
	private int clickItemPosition = -1;
	private View viewanim;

	@Override
	public void onCurrentVoice(int currentVolume) {

		// The volume level is used as the message code itself; levels 1 to 8 pick recording images
		// in mHandler.
		mHandler.sendEmptyMessage(currentVolume);
	}
	private ImageView iv_playing;
	private FontTextView ft_fchuodong;
	private LinearLayout ll_commnuityhudong;
	/**
	 * Page size and page number of the program-list request; neither changes in this class.
	 */
	private int pageSize = 20;
	private int currentPage = 1;
	/**
	 * size and page drive the message list. page goes back to 1 whenever the list is loaded again
	 * and up by 1 on load-more.
	 */
	private int size = 20;
	private int page = 1;

	/**
	 * 自定义分享菜单
	 * 
	 * @param activity
	 */
	@SuppressWarnings("deprecation")
	private void postShare(Activity activity) {

		ShareSDK.initSDK(this);
		// Builds the share dialog: the trimmed name as title, and a text made of the name,
		// "查看原文，请点击" and the share URL. The cover image is attached, and the link only when a
		// share URL exists.
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();

		oks.setDialogMode();

		oks.setTitle(communitybean.getName().trim());

		if (communitybean != null) {
			if ((communitybean.getName() != null) && communitybean.getShare_url() != null) {
				oks.setText(communitybean.getName() + "查看原文，请点击" + communitybean.getShare_url());
			} else {
				oks.setText(communitybean.getName() + "查看原文，请点击" + communitybean.getShare_url());
			}
		}

		oks.setImageUrl(communitybean.getSmall_img());

		if (communitybean.getShare_url() != null) {
			oks.setUrl(communitybean.getShare_url());
		}

		// WhatsApp, e-mail, SMS and QQ are left out of the share menu.
		oks.addHiddenPlatform(WhatsApp.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.show(this);

		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				System.out.println("fgsfdg");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});

	}

	@Override
	public void setAnimotion(boolean isAnimotion, int position) {
		// Playback state may change elsewhere; this re-syncs icon and checkboxes with the app-wide
		// flag and ignores both arguments.
		if (apps.isPlayIsFlag()) {

			animators.start();
			cb_play.setChecked(true);
			cb_play2.setChecked(true);
		} else {
			animators.stop();
			cb_play.setChecked(false);
			cb_play2.setChecked(false);
		}
	}

	@Override
	public void setDemondPlayData(int position) {

	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	public void setreply(String messageId, String name) {
		// After this, ftv_send sends text through ToUpTextReplay, voice goes to message 38 and
		// photos to 37. Cancel, back, an emptied field and the end of any reply upload clear reply
		// mode again.
		reply = true;
		this.messageId = messageId;

		if (et_input != null) {

			et_input.setFocusableInTouchMode(true);
			et_input.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_input.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_input, 0);

			et_input.setHint("回复@" + name);
		}
	}

	@Override
	public void onBackPressed() {

		// super normally finishes the activity; clearing reply afterwards still runs.
		super.onBackPressed();
		reply = false;
	}

	/**
	 * 社区回复文字上传
	 */

	private void ToUpTextReplay(String userid, String bbsid, String messageId, String messageType, String content) {

		try {
			// The URL takes the user, community, replied message, message type "1" and the
			// UTF-8-encoded text. The reply arrives under TextUpReplyCode and is handled like a
			// plain text post.
			String url = String.format(Configs.Url_CommunityReplyWord, userid, bbsid, messageId, messageType,
					URLEncoder.encode(content, "utf-8"));

			RequestData(url, Configs.TextUpReplyCode, Configs.TextUpReplyCode);

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

	}

	/**
	 * 上传回复图片
	 * 
	 */

	private void toUpImgReply(String absolutePath) {
		pb_upload.setVisibility(View.VISIBLE);
		showLoadingDialog(this, "", "");

		// Photo reply: type "2" on the reply URL. Reply mode ends on success and on failure.
		String url = String.format(Configs.Url_CommunityReplyWord, loginbean.getUid(), communitybean.getBbs_id(),
				messageId, "2", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(absolutePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {

					int precent = (int) (100 * current) / (int) total;
					pb_upload.setProgress(precent);

				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("发送成功")) {

					mHandler.sendEmptyMessage(17);
					reply = false;

				} else {
					onFailure(new HttpException(0, responseInfo.result), responseInfo.result);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("upload:" + error.getExceptionCode() + ":" + msg);
				if (IsNonEmptyUtils.isList(huodongmiddle)) {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					mHandler.sendEmptyMessage(36);
					reply = false;

				} else {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					mHandler.sendEmptyMessage(24);
					reply = false;

				}
			}
		});
	}

	/**
	 * 上传回复录音
	 * 
	 * @param absolutePath
	 */
	public void toUpMp3Reply(String absolutePath) {

		pb_upload.setVisibility(View.VISIBLE);
		showLoadingDialog(this, "", "");

		// Voice reply: type "3" on the reply URL, otherwise the same as toUpMp3.
		String url = String.format(Configs.Url_CommunityReplyWord, loginbean.getUid(), communitybean.getBbs_id(),
				messageId, "3", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(absolutePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {

					int precent = (int) (100 * current) / (int) total;
					pb_upload.setProgress(precent);

				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("发送成功")) {
					mHandler.sendEmptyMessage(20);
					reply = false;

				} else {
					onFailure(new HttpException(0, responseInfo.result), responseInfo.result);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (IsNonEmptyUtils.isList(huodongmiddle)) {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					mHandler.sendEmptyMessage(36);
					reply = false;

				} else {
					UserToast.ShowSetToast(CommunityActivity.this, "上传失败");
					mHandler.sendEmptyMessage(24);
					reply = false;

				}
			}
		});

	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {

		// Every response closes the loading dialog one second later, whatever its code. Codes
		// 100000 and attr_find_twos are parsed below only; setData is not called.
		mHandler.sendEmptyMessageDelayed(25, 1000);
		if (code == Configs.TextUpCode) {
			System.out.println("resultresultresult" + result);

			// Failure is recognised only by "发送失败" in the body, and any other body counts as sent.
			// The field is emptied in both cases: here, or by message 14.
			if (result.contains("发送失败")) {

				et_input.setText("");

				Message message = new Message();
				message.what = 21;
				mHandler.sendMessage(message);

			} else {
				Message message = new Message();
				message.what = 14;
				mHandler.sendMessage(message);
			}

		} else if (code == Configs.TextUpReplyCode) {

			// Reply mode ends whatever the result.
			reply = false;

			if (result.contains("发送失败")) {

				et_input.setText("");

				Message message = new Message();
				message.what = 21;
				mHandler.sendMessage(message);

			} else {
				Message message = new Message();
				message.what = 14;
				mHandler.sendMessage(message);
			}

		} else if (code == Configs.CommunityAttr) {

			// A null or empty list leaves lv as it was.
			huodonglist = JSON.parseArray(result, ActivityHuoDongBean.class);

			if (huodonglist != null) {

				if (huodonglist.size() > 0) {

					Message message = new Message();
					message.what = 10;
					mHandler.sendMessage(message);
				}

			}
		} else if (code == 100000) {

			// 数据回调返回的JSON对象
			if (page == 1) {
				System.out.println("resultresultresult" + result);
				JSONObject jsonObject = JSON.parseObject(result);

				// 将数据生成回调
				String results_ss = jsonObject.getString("msgList");
				totolenum = jsonObject.getString("msgTotalNum");
				silenced = jsonObject.getString("silenced");
				closeCommunity = jsonObject.getString("closeCommunity");
				needCheck = jsonObject.getString("needCheck");
				// Assigns a new list object; message 18 gives it to the adapter through initView.
				huodongmiddle = JSON.parseArray(results_ss, HuoDongListBean.class);
				if (IsNonEmptyUtils.isList(huodongmiddle)) {
					Message message = new Message();
					message.what = 18;
					mHandler.sendMessage(message);
				} else {
					mHandler.sendEmptyMessage(33);

				}
			}

		} else if (code == 200000) {

			// 数据回调返回的JSON对象
			if (page != 1) {
				System.out.println("resultresultresult" + result);
				JSONObject jsonObject = JSON.parseObject(result);

				// 将数据生成回调
				String results_ss = jsonObject.getString("msgList");
				totolenum = jsonObject.getString("msgTotalNum");
				silenced = jsonObject.getString("silenced");
				closeCommunity = jsonObject.getString("closeCommunity");
				needCheck = jsonObject.getString("needCheck");
				huodongmiddleMore = JSON.parseArray(results_ss, HuoDongListBean.class);
				if (IsNonEmptyUtils.isList(huodongmiddleMore)) {
					Message message = new Message();
					message.what = 31;
					mHandler.sendMessage(message);
				} 

			}
			
		} else if (code == Configs.addGuanZhuCode) {
			// Follow and unfollow replies are used only when they parse to a non-empty list.
			gzStatus = JSON.parseArray(result, GuanZhuBean.class);

			if (IsNonEmptyUtils.isList(gzStatus)) {
				mHandler.sendEmptyMessage(23);
			}

		} else if (code == Configs.canneclGuanzhuCode) {
			gzStatus = JSON.parseArray(result, GuanZhuBean.class);

			if (IsNonEmptyUtils.isList(gzStatus)) {
				mHandler.sendEmptyMessage(22);
			}

		} else if (code == Configs.attr_find_twos) {

			mList = JSON.parseArray(result, FindDetailBean.class);
			if (mList == null || mList.size() <= 0) {

				mHandler.sendEmptyMessage(34);
			}

		}

	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// Any failed request ends in the same "数据加载失败" toast.
		mHandler.sendEmptyMessage(100);

	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// A cached reply only closes the loading dialog; none of its data is applied.
		mHandler.sendEmptyMessageDelayed(25, 1000);
	}

	@Override
	public void Broadcast() {
	}

	@Override
	public void RadioPlay() {

	}

	@Override
	public void FindProgra() {

	}

	@Override
	public void Community() {
		// Called when playback is stopped from outside this screen; it resets the app-wide flag,
		// the icon animation and both play boxes.
		if (apps != null) {

			apps.setPlayIsFlag(false);
		}

		if (animators != null) {
			animators.stop();
		}
		if (cb_play != null) {

			cb_play.setChecked(false);
		}

		if (cb_play2 != null) {

			cb_play2.setChecked(false);
		}

	}
	@Override
	public void setConfirm(String state) {
		// The string passed to DialogUtils.showDialog chooses the action. "playclick" starts this
		// community's live stream the way play does; "play" and "pause" go to defultDemondPlay.
		if (state.equals("playdefult")) {
			defultPlay();
		}else if (state.equals("play")) {
			defultDemondPlay("play",true);
		}else if (state.equals("pause")) {
			defultDemondPlay("pause",false);
		}else if (state.equals("playclick")) {
			
			apps.setPlayIsFlag(true);
			Configs.BBSID = communitybean.getBbs_id();
			if (communitybean!=null) {
				Configs.notifycationName = communitybean.getName();
			}
			Intent intent = new Intent(this, MediaPlayService.class);
			intent.putExtra("Play_State", "play");
			intent.putExtra("position", "0");
			intent.putExtra("url", mList.get(0).getPlayURL());
			intent.putExtra("type", Configs.CommunityLiveLeiXing);
			startService(intent);
			if (animators != null) {

				animators.start();
			}
			cb_play.setChecked(true);
			cb_play2.setChecked(true);
		}
	}
	@Override
	public void setCanncel(String state) {
		apps.setPlayIsFlag(false);
		cb_play.setChecked(false);
		cb_play2.setChecked(false);
		if (animators != null) {
			animators.stop();
		}
	}
	@Override
	public void setAlwaysConfirm(String state) {
		// Writes "isAllowPlay" = true to the "allowPlay" preferences, then dispatches on the same
		// strings as setConfirm. commit writes synchronously.
		SharedPreferences spAllowPlay = getSharedPreferences("allowPlay", MODE_PRIVATE);
		SharedPreferences.Editor editor = spAllowPlay.edit();
		editor.putBoolean("isAllowPlay", true);
		editor.commit();
		if (state.equals("playdefult")) {
			defultPlay();
		}else if (state.equals("play")) {
			defultDemondPlay("play",true);
		}else if (state.equals("pause")) {
			defultDemondPlay("pause",false);
		}else if (state.equals("playclick")) {

			apps.setPlayIsFlag(true);
			Configs.BBSID = communitybean.getBbs_id();
			if (communitybean!=null) {
				Configs.notifycationName = communitybean.getName();
			}
			Intent intent = new Intent(this, MediaPlayService.class);
			intent.putExtra("Play_State", "play");
			intent.putExtra("position", "0");
			intent.putExtra("url", mList.get(0).getPlayURL());
			intent.putExtra("type", Configs.CommunityLiveLeiXing);
			startService(intent);
			if (animators != null) {

				animators.start();
			}
			cb_play.setChecked(true);
			cb_play2.setChecked(true);
		}
	}
	
	private void  defultPlay(){
		// Sets up a one-item on-demand playlist from mList's first item under this community's
		// name, with position 0, and marks this community in Configs.BBSID.
		apps.setPlayIsFlag(true);
		List<FindDetailBean> list = new ArrayList<FindDetailBean>();
		FindDetailBean bean = new FindDetailBean();
		bean.setDownURL(mList.get(0).getDownURL());
		bean.setFileid(mList.get(0).getFileid());
		bean.setPicture_url(mList.get(0).getPicture_url());
		bean.setName(communitybean.getName());
		list.add(bean);
		apps.setDemendplaylist(list);
		apps.setPlayposition(0);
		FindListBean beanList=new FindListBean();
		beanList.setName(communitybean.getName());
		beanList.setImg(communitybean.getImg());
		apps.setFindbean(beanList);
		Configs.BBSID = communitybean.getBbs_id();
	}

	/**
	 * 下拉刷新与上拉加载
	 */
	class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@SuppressLint("HandlerLeak")
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Pull-down reloads page 1 through initListNoCache, which sends the request twice. The
			// spinner stops after a fixed 2000 ms, however long the reply takes.
			page = 1;
			initListNoCache();
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// page goes up by one before the cursor request. That keeps page above 1, which the
			// 200000 branch requires before it parses the reply.
			page = page + 1;
			initListLoadMore();
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}
}
