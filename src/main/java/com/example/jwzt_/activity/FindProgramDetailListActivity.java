/*
 * Shows the episode list of one programme, passed in as the "findbean" extra, and keeps it in step
 * with the app-wide player. onCreate binds the views, then asks for page 1 through RequestData.
 * Replies come back in initRequestOnSuccess or initRequestOnCache, which parse them and post
 * what-codes to mHandler, so all UI work runs on the main thread. Play state is shared through
 * JNApplication (flag, playlist, index, programme), static Configs fields and intents to
 * MediaPlayService. A danmaku overlay runs beside the list: a token request leads to binding
 * DanMuDemondBackService, and its pushed broadcasts become on-screen comments.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.whatsapp.WhatsApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.adapter.FindDetailListAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.CommuniTypeBean;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.DanmuTokenBean;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.bean.GuanZhuBean;
import com.garvavia.bean.StatusBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.CollectCallBackInterface;
import com.garvavia.core.datedeal.inteface.DialogInterface;
import com.garvavia.core.datedeal.inteface.DianZanInterface;
import com.garvavia.core.datedeal.inteface.ExpandableListViewInterface;
import com.garvavia.core.datedeal.inteface.NotifycationRefreshUiInterface;
import com.garvavia.core.datedeal.inteface.ScrollViewListener;
import com.garvavia.core.datedeal.inteface.XFPlayerInterface;
import com.garvavia.dao.LiulanLishiBuser;
import com.garvavia.download.DownloadTask;
import com.garvavia.service.DanMuDemondBackService;
import com.garvavia.service.DanMuDemondIBackService;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.DialogUtils;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.NumberUtil;
import com.garvavia.utils.ScrollExpandableListView;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.FontTextView;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.QuickScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.xdroid.request.XRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找节目列表详情list
 * 
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class FindProgramDetailListActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, ScrollViewListener, ExpandableListViewInterface,
		CollectCallBackInterface, NotifycationRefreshUiInterface,
		DialogInterface, DianZanInterface,XFPlayerInterface {
	private TextView tv_lefttitle;
	private TextView titlename;
	// mList holds the episodes in display order. It is replaced on each full load, reversed in
	// place of itself by the sort buttons, and grown by handler case 3. mListMore holds only the
	// latest extra page until case 3 appends it.
	private List<FindDetailBean> mList, mListMore;
	private ExpandableListView expandableListView1;
	// Index into mList of the episode shown in the bottom bar and highlighted by the adapter. It
	// is written by setVisibiliti, the next button, the sort clicks and the "bofangpositon"
	// broadcast.
	private int playPosition = 0;
	private ImageView iv_back, img_rightplay, img_gundong;
	AnimationDrawable animators;
	CheckBox play_check;
	private int play_state = 1;// 1 代表未播放，0 代表正在播放
	private String isplay;
	private FindListBean listbean;
	// Group index stored by setRefresh. initView selects this group when it is non-zero, and
	// handler case 0 scrolls to the top only when it is zero.
	private int groupposition;
	private String version, xinghao;
	private JNApplication alication;
	// Flips on each sort click, so it records whether mList is currently in the reverse of the
	// order the server returned.
	private boolean isPaiXu;
	private String versionName;
	private int screenHeight, screenWidth;
	private LinearLayout ll_enter_community, ll_multi_download,
			ll_paixu, ll_paixufuceng;
	// Snapshot of the app's play flag taken once in onCreate. Handler case 0 compares it with
	// Configs.LivePlayLeiXing, while later checks read the live value from alication.
	private int playflsg;
	private RelativeLayout rl_play, rl_bg;
	private RelativeLayout rl_visibilitigone;
	private QuickScrollView scrollView1;
	private ImageView xiayishou;
	private RelativeLayout rl_fixed;
	// Top edge of rl_fixed, re-read on every scroll event. Once the scroll offset passes it,
	// rl_visibilitigone is shown.
	private int top;
	// Full content height measured by ScrollExpandableListView. setShipei pads it with extra rows.
	private int expandableListViewHeight;
	private ImageLoader imageLoader;
	Animation operatingAnim;
	private TextView tv_jiemuNum, tv_total;
	// True while this screen's demand playback is paused, so the next play_check click resumes it.
	// False while playing, so the next click pauses. Each branch of that click listener flips it.
	private boolean isChecked;
	private LinearLayout ll_share;
	private ImageView img_comminity;
	private FontTextView ft_comminity;
	private BitmapDrawable blur_drawable;
	// What-code for "blurred background ready", posted from the worker thread in initBottom. Its
	// value must stay clear of the other handler cases (0, 1, 3–8, 11, 22, 23, 40, 46).
	private static final int NET_IMAGE_FINISH = 2;
	private PullToRefreshLayout prf_programlist;
	// Page number put into the DemandLanmuJieMudan URL. It is reset to 1 by pull-to-refresh and
	// setRefresh, and incremented by load-more. pageSize is the number of rows asked for per page.
	private int currentPage = 1;
	private int pageSize = 20;
	private TextView textView1_audio, textView2_play;
	// Parsed from the programme's nodeId in onCreate and used in both danmaku URLs. It stays 0
	// when nodeId is empty.
	private int liveId;
	private GuanZhuBean guanZhuBean;
	private DanmuTokenBean mDanmuTokenBean;
	private StatusBean mStatusBean;
	private FindDetailBean findDetailBean;
	// 弹幕token
	private String danmuToken;
	// Created by initServiceDanmu. The danmaku receiver later changes its extras and rebinds with
	// it, and onDestroy treats a non-null value as "bound and registered".
	private Intent mDanMuServiceIntent;
	private DanMuDemondIBackService danMuIBackService;
	// The "m" value of the latest pushed danmaku message, read by handler case 8.
	private String danmuJson;
	// Set when RadioPlayActivity is opened while playing. The next onResume uses it to resync
	// play_check and isChecked with the app's flag, then clears it.
	private boolean isJumpPlay;
	private LoginBean loginbean;
	// Parsed reply of a collect or uncollect request. Handler cases 22 and 23 read only its first
	// entry.
	private List<GuanZhuBean> gzStatus;
	private TextView textView5_bofangmingcheng;
	private ImageView piliangxiazai;
	private String szImei;

	// The "findbean" extra must be present, because findView and initData read listbean directly.
	// A non-empty nodeId must be numeric, or new Integer throws NumberFormatException. findView
	// has to run before initData so that the handler finds every view when the list arrives.
	// regristDanmu only requests a token; the service is bound later, when code 1000 replies,
	// while initDanmu prepares the view locally.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findprogramdetails_activity);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mList = new ArrayList<FindDetailBean>();
		listbean = (FindListBean) getIntent().getSerializableExtra("findbean");
		String nodeid = listbean.getNodeId();
		if(IsNonEmptyUtils.isString(nodeid)){
			liveId = new Integer(nodeid);
		}
		imageLoader = ImageLoader.getInstance();
		alication = (JNApplication) getApplication();
		// Registers this activity with the application so that the NotifycationRefreshUiInterface
		// callbacks reach this instance.
		alication.setNotifycationRefreshUiInterface(this);
		loginbean = GJTApplicationManager.getClientUser();
		playflsg = alication.getPlayFlag();
		// 获得屏幕宽高
		DisplayMetrics displayMetrics = new DisplayMetrics();
		FindProgramDetailListActivity.this.getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// 屏幕高度
		screenHeight = displayMetrics.heightPixels;
		xinghao = Build.MODEL.trim();
		version = android.os.Build.VERSION.RELEASE;
		liulan = new LiulanLishiBuser(FindProgramDetailListActivity.this);
		if(listbean!=null){
			// Publishes the programme name and small image into static Configs fields that other
			// screens can read.
			Configs.notifycationActor = listbean.getName();
			Configs.notifycationImage = listbean.getSmall_img();
		}
		findView();
		initData();
		regristDanmu();
		initDanmu();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// Playback may have changed while another screen was on top, so the indicator, adapter
	// highlight and checkbox are resynced from the app's play flag here. For the live type the
	// equalizer drawable keeps running even when demand playback is off. hasLaunched is reset so
	// the swipe-up gesture can open the player again. This activity is also set as
	// Configs.xfPlayerInterface.
	@Override
	protected void onResume() {
		super.onResume();
		alication = (JNApplication) getApplication();
		alication.isPlayIsFlag();
		if (alication.isPlayIsFlag()) {

			startAnims();
			if (animators != null) {
				animators.start();
			}
			if (adapter != null) {
				adapter.setPlay(true);
				adapter.setShowPlay(playPosition);
			}
			if (isJumpPlay) {
				// Only after a jump to the player: the checkbox follows the real state, and
				// isChecked is set opposite to it, so the next tap toggles the right way.
				if (play_check != null) {
					isJumpPlay = false;
					play_check.setChecked(true);
					isChecked = false;
				}
			}

		} else {
			stopAnims();
			if (alication.getPlayFlag() == Configs.LivePlayLeiXing) {
				if (animators != null) {
					animators.start();
				}
			} else {
				if (animators != null) {
					animators.stop();
				}
			}
			if (adapter != null) {
				adapter.setPlay(false);
				adapter.setShowPlay(playPosition);
			}
			if (isJumpPlay) {
				if (play_check != null) {
					isJumpPlay = false;
					play_check.setChecked(false);
					isChecked = true;
				}
			}
		}
		hasLaunched = false;
		Configs.xfPlayerInterface = this;
	}

	// Danmaku view and context set up by initDanmu. mParser is reused by initAddDanMu to read the
	// display density.
	private IDanmakuView mDanmakuView;
	private DanmakuContext mContext;
	private master.flame.danmaku.danmaku.parser.BaseDanmakuParser mParser;
	private EditText et_danmucontents;
	private TextView tv_send;
	private RelativeLayout rl_inputdm;
	// isDanmu is the overlay-input toggle state. isDanmuInput is whether the text panel rl_inputdm
	// is open.
	private boolean isDanmu;
	private ImageView img_danmu, img_input;
	private boolean isDanmuInput;

	// Binds every view and listener. listbean must be non-null here, because its number, name and
	// counts are read directly.
	private void findView() {
		// 文本显示
		mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
		rl_inputdm = (RelativeLayout) findViewById(R.id.rl_inputdm);
		img_danmu = (ImageView) findViewById(R.id.img_danmu);
		img_input = (ImageView) findViewById(R.id.img_input);
		et_danmucontents = (EditText) findViewById(R.id.editText_danmucontents);
		tv_send = (TextView) findViewById(R.id.tv_send);
		// 弹幕开关
		img_danmu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning danmaku off hides both the input button and any open panel. Turning it
				// on shows only the button, and the panel opens through img_input.
				if (isDanmu) {
					isDanmu = false;
					img_danmu
							.setImageBitmap(BitmapUtils.readBitMap(
									FindProgramDetailListActivity.this,
									R.drawable.danmuoff));
					img_input.setVisibility(View.GONE);
					rl_inputdm.setVisibility(View.GONE);
				} else {
					isDanmu = true;
					img_danmu.setImageBitmap(BitmapUtils.readBitMap(
							FindProgramDetailListActivity.this,
							R.drawable.danmuon));
					img_input.setVisibility(View.VISIBLE);
				}

			}
		});
		// 编辑弹幕
		img_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDanmuInput) {
					isDanmuInput = false;
					rl_inputdm.setVisibility(View.GONE);
				} else {
					isDanmuInput = true;
					rl_inputdm.setVisibility(View.VISIBLE);
				}

			}
		});
		// 发送编弹幕
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is only sent to the server, and the panel closes whatever the request
				// does. In this class a danmaku is drawn only by handler case 8, from a pushed
				// message, so sent text appears only if the server pushes it back.
				String content = et_danmucontents.getText().toString();
				addDanmu(content);
				et_danmucontents.setText("");
				isDanmuInput = false;
				rl_inputdm.setVisibility(View.GONE);
			}
		});

		scrollView1 = (QuickScrollView) findViewById(R.id.scrollView1);
		scrollView1.setScrollViewListener(this);
		tv_jiemuNum = (TextView) findViewById(R.id.tv_jiemuNum);
		tv_total = (TextView) findViewById(R.id.tv_total);
		ll_enter_community = (LinearLayout) findViewById(R.id.ll_enter_community);
		img_comminity = (ImageView) findViewById(R.id.img_comminity);
		ll_multi_download = (LinearLayout) findViewById(R.id.ll_multi_download);
		rl_play = (RelativeLayout) findViewById(R.id.rl_play);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		rl_play.setVisibility(View.GONE);// 默认隐藏
		ll_enter_community.setOnClickListener(this);
		ll_multi_download.setOnClickListener(this);
		// 列表数据Title
		titlename = (TextView) findViewById(R.id.titlename);
		tv_lefttitle = (TextView) findViewById(R.id.tv_lefttitle);
		// 排序
		ll_paixu = (LinearLayout) findViewById(R.id.ll_paixu);
		ll_paixu.setOnClickListener(this);
		// 排序
		ll_paixufuceng = (LinearLayout) findViewById(R.id.ll_paixufuceng);
		ll_paixufuceng.setOnClickListener(this);
		ft_comminity = (FontTextView) findViewById(R.id.ft_comminity);
		tv_top_bg = (ImageView) findViewById(R.id.imageView1);
		xiayishou = (ImageView) findViewById(R.id.imageView6);
		tv_jiemuNum.setText("节目" + listbean.getNumber());
		tv_total.setText("节目" + listbean.getNumber());
		img_rightplay = (ImageView) findViewById(R.id.img_rightplay);
		// 右下角动画显示
		img_rightplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the player matching the app's current play type. The 10001 case passes the
				// app's own playlist, index and programme rather than this screen's, so the player
				// resumes whatever is playing. The 10004 case looks up the current task in the
				// completed-download list. Any other flag value does nothing.
				switch (alication.getPlayFlag()) {
				case 10001:// 点播类型
					isJumpPlay = true;
					List<FindDetailBean> mList = alication
							.getDemendplaylist();
					int postions = alication.getPlayposition();
					FindListBean listbean = alication
							.getFindbean();
					Intent intent = new Intent(
							FindProgramDetailListActivity.this,
							RadioPlayActivity.class);
					intent.putExtra("bean", postions);
					intent.putExtra("lanmutitle", listbean.getName());
					intent.putExtra("img", listbean.getSmall_img());
					intent.putExtra("zhuchiren", listbean.getName());
					intent.putExtra("listData", (Serializable) mList);
					intent.putExtra("shareurl", listbean.getShare_url());
					if (alication.isPlayIsFlag()) {
						intent.putExtra("isplay", "play");
						isJumpPlay = true;
					} else {
						intent.putExtra("isplay", "pause");
						isJumpPlay = false;
					}
					FindProgramDetailListActivity.this.startActivity(intent);
					break;
				case 10004:// 下载类型
					List<DownloadTask> mDownLoadCompeleteList = alication
							.getDownloadCompeleteList();
					int DownLoadpostions = 0;
					DownloadTask DownLoadlistbean = alication
							.getDownloadTask();
					// Finds the index of the current task by file id. The last match wins, and 0
					// is kept if none match. For example, completed [A, B, C] with current B gives
					// 1.
					for (int i = 0; i < mDownLoadCompeleteList.size(); i++) {
						if (DownLoadlistbean.getFileId().equals(
								mDownLoadCompeleteList.get(i).getFileId())) {
							DownLoadpostions = i;
						}
					}
					Intent intent_download = new Intent(
							FindProgramDetailListActivity.this,
							RadioPlayDownLoadCompeleteActivity.class);
					intent_download.putExtra("bean", DownLoadpostions);
					intent_download.putExtra("lanmutitle", DownLoadlistbean.getParentName());
					intent_download.putExtra("img", DownLoadlistbean.getThumbnail());
					intent_download.putExtra("parentId", DownLoadlistbean.getParentId());
			    	intent_download.putExtra("zhuchiren", DownLoadlistbean.getActor());
					intent_download.putExtra("listData",
							(Serializable) mDownLoadCompeleteList);
					FindProgramDetailListActivity.this.startActivity(intent_download);
					break;
				}
			}
		});

		textView1_audio = (TextView) findViewById(R.id.textView1_audio);
		textView2_play = (TextView) findViewById(R.id.textView2_play);
		textView5_bofangmingcheng = (TextView) findViewById(R.id.textView5_bofangmingcheng);
		piliangxiazai = (ImageView) findViewById(R.id.piliangxiazai);
		if (listbean.getName() != null) {
			tv_lefttitle.setText(listbean.getName());
		}
		String listenCount = listbean.getViewNum();
		String focusCount = listbean.getCollectNum();

		// Counts up to 10000 are shown as is, with a trailing space. Larger ones go through
		// NumberUtil.changeUnit and get a 万 suffix. An empty or "0" count leaves the text unset
		// and pulls the second label left to margin 0. A non-numeric count makes parseInt throw.
		if (IsNonEmptyUtils.isString(listenCount) && !"0".equals(listenCount)) {
			if (Integer.parseInt(listenCount) <= 10000) {
				textView1_audio.setText(listenCount + " ");
			} else {
				String listen = NumberUtil.changeUnit(listenCount);
				textView1_audio.setText(listen + "万");
			}
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView2_play
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			textView2_play.setLayoutParams(layoutParams);
			textView1_audio.setVisibility(View.VISIBLE);
		}
		if (IsNonEmptyUtils.isString(focusCount) && !"0".equals(focusCount)) {
			if (Integer.parseInt(focusCount) <= 10000) {
				textView2_play.setText(focusCount + " ");
			} else {
				String newfocusCount = NumberUtil.changeUnit(focusCount);
				textView2_play.setText(newfocusCount + "万");
			}
		} else {
			textView2_play.setVisibility(View.VISIBLE);
		}
		tv_lefttitle.setVisibility(View.VISIBLE);
		titlename.setVisibility(View.GONE);
		expandableListView1 = (ExpandableListView) findViewById(R.id.expandableListView1);
		expandableListView1.setCacheColorHint(Color.TRANSPARENT);
		expandableListView1.setGroupIndicator(null);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		play_check = (CheckBox) findViewById(R.id.cb_play);
		// 点击暂停播放按钮
		play_check.setOnClickListener(new View.OnClickListener() {
			// There are three paths. If the app is in live mode, demand playback of episode 0
			// starts through setVisibiliti. If isChecked is true, playback resumes from
			// playPosition, depending on the network type. Otherwise the service is paused and the
			// UI stops.
			@Override
			public void onClick(View v) {
				if (alication.getPlayFlag() == Configs.LivePlayLeiXing) {
					setVisibiliti(0);
					adapter.setPlay(true);
					adapter.setShowPlay(playPosition);
				} else if (isChecked) {
					isChecked = false;
					// Network type -1 only shows a toast. Type 0 plays only if getAllowPlay is
					// true; otherwise a dialog with state "restart" is shown, and its answer comes
					// back through setConfirm, setCanncel or setAlwaysConfirm. Type 1 plays
					// directly.
					if (JNApplication.getNetType() == -1) {
						UserToast.ShowSetToast(
								FindProgramDetailListActivity.this,
								"网络已断开");
					} else if (JNApplication.getNetType() == 0) {
						if (JNApplication.getAllowPlay()) {
							alication.setPlayIsFlag(true);
							startAnims();
							// Recorded before the service starts, because handler case 0 later
							// compares Configs.nowPlayUrl with the list to tell whether this
							// episode is the one already playing.
							Configs.nowPlayUrl = mList.get(playPosition)
									.getPlayURL();
							isplay = "play";
							Intent intent = new Intent(
									FindProgramDetailListActivity.this,
									MediaPlayService.class);
							// "restart" resumes without a position extra, unlike the "play" intent
							// in startService, which names the index to start.
							intent.putExtra("Play_State", "restart");
							intent.putExtra("listData", (Serializable) mList);
							intent.putExtra("type", Configs.DemendPlayLeiXing);
							intent.putExtra("actor", listbean.getName());
							intent.putExtra("img", listbean.getImg());
							startService(intent);
							MediaPlayService.controller = false;
							play_state = 0;
							adapter.setPlay(true);
							adapter.setShowPlay(playPosition);
							animators.start();
						} else {
							DialogUtils
									.showDialog(
											FindProgramDetailListActivity.this,
											FindProgramDetailListActivity.this
													.getResources()
													.getString(
															R.string.noWifi),
											"restart",
											FindProgramDetailListActivity.this);
						}
					} else if (JNApplication.getNetType() == 1) {
						alication.setPlayIsFlag(true);
						startAnims();
						isplay = "play";
						Configs.nowPlayUrl = mList.get(playPosition)
								.getPlayURL();
						Intent intent = new Intent(
								FindProgramDetailListActivity.this,
								MediaPlayService.class);
						intent.putExtra("Play_State", "restart");
						intent.putExtra("listData",
								(Serializable) mList);
						intent.putExtra("type", Configs.DemendPlayLeiXing);
						intent.putExtra("actor", listbean.getName());
						intent.putExtra("img", listbean.getImg());
						startService(intent);
						MediaPlayService.controller = false;
						play_state = 0;
						adapter.setPlay(true);
						adapter.setShowPlay(playPosition);
						animators.start();

					}

				} else {
					isChecked = true;
					alication.setPlayIsFlag(false);
					stopAnims();
					Configs.nowPlayUrl = mList.get(playPosition)
							.getPlayURL();
					isplay = "pause";
					Intent intent = new Intent(
							FindProgramDetailListActivity.this,
							MediaPlayService.class);
					intent.putExtra("Play_State", "pause");
					intent.putExtra("listData",
							(Serializable) mList);
					MediaPlayService.controller = false;
					intent.putExtra("type", Configs.DemendPlayLeiXing);
					intent.putExtra("actor", listbean.getName());
					intent.putExtra("img", listbean.getImg());
					startService(intent);
					play_state = 1;
					adapter.setPlay(false);
					adapter.setShowPlay(playPosition);
					animators.stop();
				}

			}
		});
		// The view's background must be an AnimationDrawable or this cast throws. animators is the
		// playing indicator that is started and stopped throughout this class.
		img_rightplay = (ImageView) findViewById(R.id.img_rightplay);
		animators = (AnimationDrawable) img_rightplay.getBackground();
		iv_back.setOnClickListener(this);
		rl_visibilitigone = (RelativeLayout) findViewById(R.id.rl_visibilitigone);
		rl_fixed = (RelativeLayout) findViewById(R.id.rl_fixed);
		img_gundong = (ImageView) findViewById(R.id.img_gundong);
		operatingAnim = AnimationUtils.loadAnimation(this,R.anim.imgxuanzhuang);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the rotation of img_gundong at constant speed.
		operatingAnim.setInterpolator(lin);

		prf_programlist = (PullToRefreshLayout) findViewById(R.id.prf_programlist);
		prf_programlist.setOnRefreshListener(new MyListener());

		rl_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toRadioPlayActivity();
			}
		});

		// 底部整个控件的触摸事件
		rl_play.setOnTouchListener(new View.OnTouchListener() {
			float yDown = 0, yMove = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				createVelocityTracker(event);
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					yDown = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					// The tracker is recycled at the end of each gesture. createVelocityTracker
					// obtains a fresh one on the next ACTION_DOWN.
					recycleVelocityTracker();
					if (!hasLaunched) {
						toRadioPlayActivity();
					}
					break;

				case MotionEvent.ACTION_MOVE:
					yMove = event.getRawY();
					int Y = (int) (yMove - yDown);
					// Velocity is in pixels per second, and negative values mean the finger moves
					// up. For example, 150 px up in 50 ms gives about -3000.
					int ySpeed = getScrollVelocity();
					if (ySpeed < 0) {
						if (!hasLaunched) {
							toRadioPlayActivity();
							overridePendingTransition(R.anim.activity_open, 0);
							hasLaunched = true;
						}
					}
					break;
				}
				return true;
			}
		});

		// 点击分组播放该节目
		expandableListView1
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Playback of the tapped group starts first. Returning false still lets the
					// list perform its default expand or collapse.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						setVisibiliti(groupPosition);
						return false;
					}
				});
		// 下一首
		xiayishou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the last index. With 20 episodes and position 19 the tap does nothing.
				if (playPosition < mList.size() - 1) {
					playPosition = playPosition + 1;
					setVisibiliti(playPosition);
				}

			}
		});
		/** 社区是否开通 0 */
		if (IsNonEmptyUtils.isString(listbean.getIsActiveCommunity())) {
			if (Integer.valueOf(listbean.getIsActiveCommunity()) > 0) {
				img_comminity.setImageBitmap(BitmapUtils.readBitMap(FindProgramDetailListActivity.this,R.drawable.fdsvbs));
				ft_comminity.setTextColor(getResources().getColor(R.color.white));
			} else {
				img_comminity.setImageBitmap(BitmapUtils.readBitMap(FindProgramDetailListActivity.this,R.drawable.fdsvbsgrey));
				ft_comminity.setTextColor(getResources().getColor(R.color.community_grey));
			}
		} else {
			img_comminity.setImageBitmap(BitmapUtils.readBitMap(FindProgramDetailListActivity.this,R.drawable.fdsvbsgrey));
			ft_comminity.setTextColor(getResources().getColor(R.color.community_grey));
		}
		if (IsNonEmptyUtils.isString(listbean.getIsActiveCommunity())) {
			if (Integer.valueOf(listbean.getIsActiveCommunity()) > 0) {
				img_comminity.setImageBitmap(BitmapUtils.readBitMap(FindProgramDetailListActivity.this,R.drawable.fdsvbs));
			} else {
				img_comminity.setImageBitmap(BitmapUtils.readBitMap(FindProgramDetailListActivity.this,R.drawable.fdsvbsgrey));
			}
		} else {
			img_comminity.setImageBitmap(BitmapUtils.readBitMap(FindProgramDetailListActivity.this,R.drawable.fdsvbsgrey));
		}
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
	}

	/** 设置view */
	private void initView() {
		// A new adapter is built over the current mList on every full load and every sort, so any
		// earlier highlight is lost, and callers set it again through setShowPlay or
		// setVisibiliti. The list sits inside a scroll view, so its height is set to the measured
		// height of all its children.
		adapter = new FindDetailListAdapter(FindProgramDetailListActivity.this,
				mList, listbean, FindProgramDetailListActivity.this,
				FindProgramDetailListActivity.this, listbean.getName(),
				listbean.getShare_url(), FindProgramDetailListActivity.this);
		expandableListView1.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		if (groupposition != 0) {
			expandableListView1.setSelection(groupposition);
		}
		expandableListViewHeight = ScrollExpandableListView.setListViewHeightBasedOnChildren(expandableListView1);
		System.out.println("" + expandableListViewHeight);
	}

	/** 适配尺寸 */
	private void setShipei(int elHeight) {
		// Height is the measured height plus elHeight rows of 50 px. For example, 1200 + 5 × 50 =
		// 1450. Callers pass 5 on 720×1280 screens, 7 on 1080×1920 screens and 4 on any other
		// size.
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, expandableListViewHeight + elHeight * 50);
		expandableListView1.setLayoutParams(imagebtn_params);
	}

	/** 列表逆序 */
	private List<FindDetailBean> getDaoxuList(List<FindDetailBean> taskList) {
		List<FindDetailBean> list = null;
		// A null or empty input is returned as it is. Otherwise a new reversed list is returned
		// and the input is left unchanged, e.g. [a, b, c] becomes [c, b, a].
		if (IsNonEmptyUtils.isList(taskList)) {
			list = new ArrayList<FindDetailBean>();
			for (int i = taskList.size() - 1; i >= 0; i--) {
				list.add(taskList.get(i));
			}
			return list;
		}
		return taskList;
	}

	// Starts the episode at playPosition with a "play" intent carrying its index. The network rule
	// is the same as in the play_check listener: -1 shows a toast, 0 needs getAllowPlay or goes
	// through the dialog with state "play", and 1 plays directly. It is reached through handler
	// case 1, which setVisibiliti posts after it has written the app state.
	private void startService() {
		if (JNApplication.getNetType() == -1) {
			UserToast.ShowSetToast(FindProgramDetailListActivity.this, "网络已断开");
		} else if (JNApplication.getNetType() == 0) {
			if (JNApplication.getAllowPlay()) {
				Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
				Configs.notifycationName = mList.get(playPosition).getName();
				Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
				intent.putExtra("Play_State", "play");
				intent.putExtra("position", playPosition);
				intent.putExtra("type", Configs.DemendPlayLeiXing);
				intent.putExtra("actor", listbean.getName());
				intent.putExtra("img", listbean.getSmall_img());
				intent.putExtra("listData", (Serializable) mList);
				startService(intent);
				MediaPlayService.controller = false;
			} else {
				DialogUtils.showDialog(FindProgramDetailListActivity.this,
						FindProgramDetailListActivity.this.getResources()
								.getString(R.string.noWifi), "play",
						FindProgramDetailListActivity.this);
			}

		} else if (JNApplication.getNetType() == 1) {
			Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
			Configs.notifycationName = mList.get(playPosition).getName();
			Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "play");
			intent.putExtra("position", playPosition);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", listbean.getName());
			intent.putExtra("img", listbean.getImg());
			intent.putExtra("listData", (Serializable) mList);
			startService(intent);
			MediaPlayService.controller = false;
		}

	}


	/** The app's position when the app's playlist is this programme and fits this list, else 0. */
	private int storedPosition() {
		// For example, if the app is playing node "12" at index 7 and this list has 20 items, the
		// result is 7. If it is playing a different node, or index 25 against 20 items, the result
		// is 0.
		FindListBean playing = alication.getFindbean();
		if (playing != null && listbean.getNodeId().equals(playing.getNodeId())
				&& alication.getPlayposition() < mList.size()) {
			return alication.getPlayposition();
		}
		return 0;
	}

	/** 设置底部状态 */
	@SuppressLint("NewApi")
	private void initBottom() {
		// The position comes from application state when the app plays this programme. The name is
		// shown only when it is within this list's bounds.
		playPosition = storedPosition();
		if(mList.size()>playPosition){
			textView5_bofangmingcheng.setText(mList.get(playPosition).getName());
		}
		// The top background is cached on disk only, while the round thumbnail is also cached in
		// memory. The blurred background is downloaded and blurred on a worker thread, then handed
		// to the main thread by NET_IMAGE_FINISH, because views may be touched only there.
		// setLoading at the end registers the position receiver.
		DisplayImageOptions optionss = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace) 
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace).cacheInMemory(false)											
				.cacheOnDisk(true).build();
		imageLoader.displayImage(listbean.getSmall_img(), tv_top_bg,optionss);
		// 图片加载方式
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();
		imageLoader.displayImage(listbean.getSmall_img(), img_gundong, options);
		System.out.println("ss" + listbean.getSmall_img());
		// 加载模糊背景图
		new Thread() {
			public void run() {
				if (listbean != null && listbean.getSmall_img() != null
						&& !listbean.getSmall_img().equals("")) {
					Bitmap bg = BitmapUtils.returnBitMap(listbean
							.getSmall_img());
					Bitmap blurBg = BitmapUtils.toBlurMap(bg, 2);
					blur_drawable = new BitmapDrawable(blurBg);
					mHandler.sendEmptyMessage(NET_IMAGE_FINISH);
				}
			};
		}.start();

		setLoading();

	}

	// Single dispatcher for the network callbacks, the worker thread and delayed tasks, so every
	// branch here runs on the main thread.
	@SuppressLint("NewApi")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A full list has arrived. The adapter and bottom bar are rebuilt, then play state is
			// reconciled. Live-and-playing shows the bar in paused form. In demand mode, if
			// Configs.nowPlayUrl equals the URL at the stored index, only the UI follows the
			// current playing or paused state. In every other case setVisibiliti starts playback
			// at playPosition, so opening this screen plays an episode when nothing matching is
			// already active.
			case 0:
				initView();
				initBottom();
				if (playflsg == Configs.LivePlayLeiXing && alication.isPlayIsFlag()) {
					stopAnims();
					if (rl_play != null) {
						rl_play.setVisibility(View.VISIBLE);
					}
					if (adapter != null) {
						adapter.setPlay(false);
						adapter.setShowPlay(playPosition);
					}
					if (play_check != null) {
						play_check.setChecked(false);
					}
				} else {
					if (alication.getPlayFlag() == Configs.DemendPlayLeiXing) {
						
						if(IsNonEmptyUtils.isString(Configs.nowPlayUrl)){
							playPosition = storedPosition();
							String urls = mList.get(playPosition).getPlayURL();
							// For example, if the app is playing episode 3 of this programme with
							// URL u3, a reload gives storedPosition 3 and the URL at index 3 is
							// u3, so the service is left alone.
							if (Configs.nowPlayUrl.equals(urls)) {
								if (alication.isPlayIsFlag()) {
									alication.setPlayFlag(Configs.DemendPlayLeiXing);
									alication.setDemendplaylist(mList);
									alication.setFindbean(listbean);
									alication.setPlayIsFlag(true);
									startAnims();
									rl_play.setVisibility(View.VISIBLE);
									if (adapter != null) {
										adapter.setShowPlay(playPosition);
										adapter.notifyDataSetChanged();
									}
								} else {
									rl_play.setVisibility(View.VISIBLE);
									stopAnims();
									play_check.setChecked(false);
									if (adapter != null) {
										adapter.setShowPlay(playPosition);
										adapter.setPlay(false);
										adapter.notifyDataSetChanged();
									}
									isChecked = true;
								}
							} else {
								setVisibiliti(playPosition);
							}
						}else{
							setVisibiliti(playPosition);
						}
						
					} else if (IsNonEmptyUtils.isString(Configs.nowPlayUrl)) {
						// When the app is not in demand mode, a URL equal to the first episode's
						// is treated as this list already playing: the app state is written and
						// the animation started without sending anything to the service.
						if (Configs.nowPlayUrl.equals(mList.get(0).getPlayURL())) {
							alication.setPlayFlag(Configs.DemendPlayLeiXing);
							alication.setDemendplaylist(mList);
							alication.setFindbean(listbean);
							alication.setPlayIsFlag(true);
							startAnims();
							rl_play.setVisibility(View.VISIBLE);
							if (adapter != null) {
								adapter.setShowPlay(playPosition);
								adapter.notifyDataSetChanged();
							}
						} else {
							setVisibiliti(playPosition);
						}
					} else {
						setVisibiliti(playPosition);
					}
				}
				// Posted so that it runs after the new layout. The view jumps to the top unless
				// setRefresh stored a group to keep in view.
				scrollView1.post(new Runnable() {
					@Override
					public void run() {
						if (groupposition == 0) {
							scrollView1.smoothScrollTo(0, 0);// 改变滚动条的位置
						}
					}
				});
				break;
			// The only place in this class where startService() runs, after setVisibiliti has
			// updated playPosition and the app state.
			case 1:
				startService();
				break;
			case 3:
				// Appends the latest page, re-measures the list and pads it the same way as
				// setExpand does for the last group. Without an adapter the page is dropped.
				if (adapter != null) {
					mList.size();
					mList.addAll(mListMore);
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
					expandableListViewHeight = ScrollExpandableListView
							.setListViewHeightBasedOnChildren(expandableListView1);
					if (screenHeight == 1280 && screenWidth == 720) {
						setShipei(5);
					} else if (screenHeight == 1920 && screenWidth == 1080) {
						setShipei(7);
					} else {
						setShipei(4);
					}
				}
				break;

			// Sent when a 428 reply parses to an empty list, so only the bottom bar is refreshed.
			case 4:
				initBottom();
				break;

			case 5:
				Toast.makeText(FindProgramDetailListActivity.this, "成功",
						Toast.LENGTH_LONG).show();
				break;

			case 6:
				// Sent 2 s after initDanmu. If preparation has not finished by then the overlay
				// stays hidden, because prepared() calls hide() and this is the only call to
				// show() in this class.
				if (mDanmakuView != null && mDanmakuView.isPrepared()) {
					mDanmakuView.setVisibility(View.VISIBLE);
					mDanmakuView.show();
				}
				break;
			case 7:
				// 开启弹幕服务
				initServiceDanmu();
				break;
			case 8: {
				initAddDanMu(danmuJson);
				break;
			}
			// 取消收藏加数据库
			case 22:
				guanZhuBean = gzStatus.get(0);
				if (guanZhuBean.getStatus().equals("1")) {
					liulan.detelFrom(findDetailBean);
					UserToast.ShowSetToast(
							FindProgramDetailListActivity.this, "取消收藏");
				}
				adapter.notifyDataSetChanged();
				break;
			// 收藏加数据库
			case 23:
				// Mirror of case 22 for a successful collect, adding the stored bean to liulan.
				guanZhuBean = gzStatus.get(0);
				if (guanZhuBean.getStatus().equals("1")) {
					liulan.add(findDetailBean);
					UserToast.ShowSetToast(
							FindProgramDetailListActivity.this, "收藏成功");
				}
				adapter.notifyDataSetChanged();
				break;
			case 40:
				UserToast.ShowSetToast(FindProgramDetailListActivity.this, msg.obj.toString());
				break;
			// Cases 46 and 11 both close the loading dialog. 46 is posted 2 s after every success,
			// and 11 after failures, cached replies and empty pages.
			case 46:
				dismisLoadingDialog();
				break;
			case NET_IMAGE_FINISH:
				rl_bg.setBackground(blur_drawable);
				break;
			case 11:
				dismisLoadingDialog();
				break;
			}
		};
	};

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is registered only in setLoading, from initBottom. If no list ever arrived it
		// was never registered, and the IllegalArgumentException is caught.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// 接收器尚未注册
			}
		}
		// initServiceDanmu set the intent when it bound the danmu service and registered its
		// receiver; the rebinds on each push use the same connection.
		if (mDanMuServiceIntent != null) {
			unregisterReceiver(mReceiverDanmu);
			unbindService(connDanmu);
		}
	}

	// Cache-path twin of the 220 branch in initRequestOnSuccess. The reply is an array whose first
	// object holds the episode list under "vod", as in [{"vod":[...]}]. An empty list posts
	// nothing here, and initRequestOnCache has already scheduled case 11.
	private void setData(String result, int code) {
		if (code == 220) {
			JSONArray array = JSON.parseArray(result);
			String resuly = array.get(0).toString();
			String coid = JSON.parseObject(resuly).getString("vod");
			mList = JSON.parseArray(coid, FindDetailBean.class);
			if (mList != null && mList.size() > 0) {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} 
		}
	}

	private FindDetailListAdapter adapter;

	// 返回按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Saves the index in a static Configs field so other screens can pick it up after this one
		// closes.
		Configs.playDemondPosition = playPosition;
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Configs.playDemondPosition = playPosition;
			this.finish();
			break;
		case R.id.ll_share:
			postShare(FindProgramDetailListActivity.this);
			break;
		// The community screen opens only when the active flag is a number above 0. The
		// programme's fields are copied one by one into a CommunityListBean for it. If listbean is
		// null this screen just closes.
		case R.id.ll_enter_community:
			Configs.playDemondPosition = playPosition;
			// 点击以后进入社区
			CommunityListBean bean = new CommunityListBean();
			CommuniTypeBean beantype = new CommuniTypeBean();
			// 接口数据
			if (listbean != null) {
				// 栏目号
				beantype.setName(listbean.getName());
				// 接口新增id
				beantype.setID(listbean.getBbs_id());
				
				if (IsNonEmptyUtils.isString(listbean.getIsActiveCommunity())) {
					if (Integer.valueOf(listbean.getIsActiveCommunity()) > 0) {
						// 新增接口id
						bean.setBbs_id(listbean.getBbs_id());
						bean.setCollectNum(listbean.getCollectNum());
						bean.setCyle_ids(listbean.getCyle_ids());
						bean.setEndTime(listbean.getEndTime());
						bean.setImg(listbean.getImg());
						bean.setIsActiveCommunity(listbean.getIsActiveCommunity());
						bean.setName(listbean.getName());
						bean.setNodeDesc(listbean.getNodeDesc());
						bean.setNodeId(listbean.getNodeId());
						bean.setNumber(listbean.getNumber());
						bean.setPlay_type(listbean.getPlay_type());
						bean.setPraiseNum(listbean.getPraiseNum());
						bean.setSmall_img(listbean.getSmall_img());
						bean.setShare_url(listbean.getShare_url());
						bean.setSort_id(listbean.getSort_id());
						bean.setStartTime(listbean.getStartTime());
						bean.setTime_long(listbean.getTime_long());
						bean.setViewNum(listbean.getViewNum());
						bean.setTitlename(listbean.getTitlename());
						bean.setVodshare_url(listbean.getVodshare_url());
						bean.setBig_img(listbean.getBig_img());
						Intent intent = new Intent(FindProgramDetailListActivity.this,CommunityActivity.class);
						// 传递信息社区类型
						intent.putExtra("commlist", bean);
						startActivity(intent);
					} else {
						UserToast.ShowSetToast(
								FindProgramDetailListActivity.this,
								"该栏目暂未开通社区");
					}
				} else {
					UserToast.ShowSetToast(
							FindProgramDetailListActivity.this,
							"该栏目暂未开通社区");
				}
			} else {
				finish();
			}
			break;
		case R.id.ll_multi_download: {// 批量下载
			if (listbean != null) {
				Intent intent = new Intent(FindProgramDetailListActivity.this,
						DownloadSubActivity.class);
				// The episode list is handed over through the application object rather than as an
				// intent extra.
				alication.setmList(mList);
				intent.putExtra("title", listbean.getName());
				intent.putExtra("parentId", listbean.getNodeId());
				intent.putExtra("imgUrl", listbean.getSmall_img());
				intent.putExtra("actor", listbean.getName());
				intent.putExtra("shareurl", listbean.getShare_url());
				startActivity(intent);
			}
			break;
		}
		case R.id.ll_paixu: {
			// When this list is the app's playlist, the app gets the new order and index too.
			boolean playing = alication.getDemendplaylist() == mList;
			mList = getDaoxuList(mList);
			initView();
			if (isPaiXu) {
				isPaiXu = false;
				setShowPlay(mList.size() - playPosition - 1);
				playPosition = mList.size() - playPosition - 1;
				System.out.println("" + playPosition);
			} else {
				isPaiXu = true;
				setShowPlay(mList.size() - playPosition - 1);
				playPosition = mList.size() - playPosition - 1;
				System.out.println("" + playPosition);
			}
			if (playing) {
				alication.setDemendplaylist(mList);
				alication.setPlayposition(playPosition);
			}
			break;
		}
		case R.id.ll_paixufuceng: {
			// When this list is the app's playlist, the app gets the new order and index too.
			boolean playing = alication.getDemendplaylist() == mList;
			mList = getDaoxuList(mList);
			initView();
			if (isPaiXu) {
				isPaiXu = false;
				setShowPlay(mList.size() - playPosition - 1);
				playPosition = mList.size() - playPosition - 1;
				System.out.println("" + playPosition);
			} else {
				isPaiXu = true;
				setShowPlay(mList.size() - playPosition - 1);
				playPosition = mList.size() - playPosition - 1;
				System.out.println("" + playPosition);
			}
			if (playing) {
				alication.setDemendplaylist(mList);
				alication.setPlayposition(playPosition);
			}
			break;
		}

		}
	}

	// Builds a one-key share dialog with the programme name, small image and vodshare_url as text
	// and link. The WhatsApp, email, SMS and QQ platforms are hidden. The result callbacks are
	// empty, so success, failure and cancel all leave this screen unchanged.
	private void postShare(Activity activity) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		// 禁用SSO
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		oks.setTitle(listbean.getName().trim());
		if (listbean != null) {
			if (listbean.getName() != null
					&& listbean.getVodshare_url() != null) {
				oks.setText(listbean.getName() + "，查看原文，请点击"
						+ listbean.getVodshare_url());

			} else {
				oks.setText(listbean.getName() + "，查看原文，请点击"
						+ listbean.getVodshare_url());
			}
		}
		oks.setImageUrl(listbean.getSmall_img());
		if (listbean.getVodshare_url() != null) {
			oks.setUrl(listbean.getVodshare_url());
		}
		oks.addHiddenPlatform(WhatsApp.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.show(this);
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {

			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});
	}

	private ImageView tv_top_bg;

	// For example, if rl_fixed's top is 600 px, scrolling to y = 650 shows rl_visibilitigone and
	// scrolling back to 600 hides it.
	@Override
	public void onScrollChanged(QuickScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		top = rl_fixed.getTop();
		if (y > top) {
			rl_visibilitigone.setVisibility(View.VISIBLE);
		} else {
			rl_visibilitigone.setVisibility(View.GONE);
		}

	}

	// Accordion behaviour: only the group at position stays expanded and every other group is
	// collapsed. Expanding the last group pads the list by 5 or 7 rows on the two listed screen
	// sizes, while any other group pads by 4.
	@Override
	public void setExpand(int position) {
		for (int i = 0; i < mList.size(); i++) {
			if (i == position) {
				expandableListView1.expandGroup(i);
				if (i==mList.size()-1) {
					if (screenHeight == 1280 && screenWidth == 720) {
						setShipei(5);
					} else if (screenHeight == 1920 && screenWidth == 1080) {
						setShipei(7);
					}else {
						setShipei(4);
					}
				}else {
					setShipei(4);
				}
			} else {
				expandableListView1.collapseGroup(i);
			}
		}
	}

	@Override
	public void setcollapse(int position) {
		expandableListView1.collapseGroup(position);
	}

	// Central "play this index" path. It writes the demand flag, playlist, programme, index and
	// playing flag into the app, pauses any live player, sets the next button's drawable (a
	// distinct one on the last episode), highlights the row and then posts case 1 to start the
	// service. With an empty list the app state is still written but nothing is sent to the
	// service.
	@Override
	public void setVisibiliti(int position) {
		isChecked = false;
		playPosition = position;
		alication.setPlayFlag(Configs.DemendPlayLeiXing);
		alication.setDemendplaylist(mList);
		alication.setFindbean(listbean);
		alication.setPlayposition(position);
		alication.setPlayIsFlag(true);
		alication.setPlayType(1);
		startAnims();
		//直播停止
		if (alication.getPlayer() != null) {
			alication.getPlayer().pause();
		}
		if (IsNonEmptyUtils.isList(mList)) {
			if (position != mList.size() - 1) {
				xiayishou.setBackgroundResource(R.drawable.kuaijin_selector);
			} else {
				xiayishou.setBackgroundResource(R.drawable.kuaijin2);
			}
			rl_play.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.setShowPlay(position);
				adapter.setPlay(true);
				adapter.notifyDataSetChanged();
			}
			textView5_bofangmingcheng.setText(mList.get(playPosition).getName());
			mHandler.sendEmptyMessage(1);
		}
	}
	// Resumes the service with "restart" and marks the row at position as playing. playPosition
	// itself is left unchanged.
	@Override
	public void setrestart(int position) {
		isChecked = false;
		alication.setPlayIsFlag(true);
		startAnims();
		Configs.nowPlayUrl = mList.get(position).getPlayURL();
		isplay = "play";
		Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
		intent.putExtra("Play_State", "restart");
		intent.putExtra("listData",(Serializable) mList);
		intent.putExtra("type", Configs.DemendPlayLeiXing);
		intent.putExtra("actor", listbean.getName());
		intent.putExtra("img", listbean.getImg());
		startService(intent);
		MediaPlayService.controller = false;
		play_state = 0;
		adapter.setPlay(true);
		adapter.setShowPlay(position);
		animators.start();
	}

	// Shows the bottom bar paused at position without contacting the service. The next button
	// stops taking clicks on the last episode.
	public void setVisibilitiTo(int position) {
		adapter.setPlay(false);
		playPosition = position;
		if (position != mList.size() - 1) {
			xiayishou.setClickable(true);
			xiayishou.setImageResource(R.drawable.kuaijin);
		} else {
			xiayishou.setClickable(false);
			xiayishou.setImageResource(R.drawable.kuaijin2);
		}
		rl_play.setVisibility(View.VISIBLE);
		if (adapter != null) {
			adapter.setShowPlay(position);
			adapter.notifyDataSetChanged();
		}
		textView5_bofangmingcheng.setText(mList.get(playPosition).getName());
		stopAnims();
		play_check.setBackgroundResource(R.drawable.pause_white2);
		play_check.setChecked(false);
	}

	private void setShowPlay(int position) {
		if (adapter != null) {
			adapter.setShowPlay(position);
			adapter.notifyDataSetChanged();
		}
	}

	// receiver is assigned at construction, so this registers it for the "bofangpositon" and
	// "nextto" actions on every call.
	public void setLoading() {
		if (receiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("bofangpositon");
			filter.addAction("nextto");
			registerReceiver(receiver, filter);
		}
	}

	// animators must already be set by findView. The checkbox is checked here, and stopAnims does
	// not uncheck it, so callers that pause clear it themselves.
	public void startAnims() {
		play_check.setChecked(true);
		animators.start();
		img_gundong.setVisibility(View.VISIBLE);
		img_gundong.startAnimation(operatingAnim);
	}

	// Stops the rotation but leaves the image visible. animators is not stopped here, so callers
	// stop it separately.
	public void stopAnims() {
		if (img_gundong != null) {
			img_gundong.clearAnimation();
			img_gundong.setVisibility(View.VISIBLE);
		}
		if (operatingAnim != null) {
			operatingAnim.cancel();
		}
	}

	// "bofangpositon" moves the highlight, the bottom-bar name and the app index to the player's
	// current index, with 0 when the extra is missing. "nextto" advances like the next button and
	// does nothing on the last episode.
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("bofangpositon")) {
				int bofangpositon = intent.getIntExtra("bofangpositon", 0);
				playPosition = bofangpositon;
				adapter.setShowPlay(bofangpositon);
				System.out.println("bofangpositonrtt" + bofangpositon);
				textView5_bofangmingcheng.setText(mList.get(bofangpositon)
						.getName());
				alication.setPlayposition(bofangpositon);
			} else if (intent.getAction().equals("nextto")) {
				if (playPosition < mList.size() - 1) {
					playPosition = playPosition + 1;
					setVisibiliti(playPosition);
				}
			}
		}
	};

	// Set when the swipe-up launch fires, so a single gesture opens the player only once. It is
	// cleared in onResume.
	private boolean hasLaunched;

	/** 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中 */
	private void createVelocityTracker(MotionEvent event) {
		// One tracker spans a whole gesture. It is obtained lazily on the first event and fed
		// every event after that.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/** 重置速率检测 */
	public void recycleVelocityTracker() {
		// Must run after the last getScrollVelocity call of a gesture, since the tracker is null
		// afterwards.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		mVelocityTracker.computeCurrentVelocity(1000);
		return (int) mVelocityTracker.getYVelocity();
	}

	private VelocityTracker mVelocityTracker;

	/** 跳转到播放页 */
	private void toRadioPlayActivity() {
		// Passes this screen's mList and playPosition, not the app's. isJumpPlay ends up true only
		// when the app is playing, so onResume resyncs the checkbox only after a launch made
		// during playback.
		isJumpPlay = true;
		Intent intent = new Intent(FindProgramDetailListActivity.this,RadioPlayActivity.class);
		intent.putExtra("bean", playPosition);
		intent.putExtra("lanmutitle", listbean.getName());
		intent.putExtra("img", listbean.getSmall_img());
		intent.putExtra("zhuchiren", listbean.getName());
		intent.putExtra("parentId", listbean.getNodeId());
		if (alication.isPlayIsFlag()) {
			intent.putExtra("isplay", "play");
			isJumpPlay = true;
			alication.setPlayIsFlag(true);
		} else {
			intent.putExtra("isplay", "pause");
			isJumpPlay = false;
			alication.setPlayIsFlag(false);
		}
		intent.putExtra("shareurl", listbean.getShare_url());
		intent.putExtra("listData", (Serializable) mList);
		startActivity(intent);

	}

	// Resyncs the indicator with the app's playing flag. In live mode only the equalizer drawable
	// changes. In demand mode the rotation, the adapter row at playPosition and the checkbox
	// follow as well.
	@Override
	public void setAnimotion(boolean isAnimotion,int position) {
		if (alication.getPlayFlag() == Configs.LivePlayLeiXing) {
			if (alication.isPlayIsFlag()) {
				if (animators != null) {
					animators.start();
				}
			} else {
				if (animators != null) {
					animators.stop();
				}
			}
		} else {
			if (alication.isPlayIsFlag()) {
				startAnims();
				if (animators != null) {
					animators.start();
				}
				if (adapter != null) {
					adapter.setPlay(true);
					adapter.setShowPlay(playPosition);
				}
				if (play_check != null) {
					play_check.setChecked(true);
				}
			} else {
				stopAnims();
				if (animators != null) {
					animators.stop();
				}
				if (adapter != null) {
					adapter.setPlay(false);
					adapter.setShowPlay(playPosition);
				}
				if (play_check != null) {
					play_check.setChecked(false);
				}
			}
		}
	}

	@Override
	public void setDemondPlayData(int position) {
		playPosition = position;
		setVisibiliti(position);
	}

	@Override
	public void setConfirm(String state) {
		// Called when the network dialog is confirmed. "play" starts the episode at playPosition
		// with its index, and "restart" resumes and marks the UI as playing. Any other state does
		// nothing.
		if (state.equals("play")) {
			Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
			Configs.notifycationName = mList.get(playPosition).getName();
			Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "play");
			intent.putExtra("position", playPosition);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", listbean.getName());
			intent.putExtra("img", listbean.getImg());
			intent.putExtra("listData", (Serializable) mList);
			startService(intent);
			MediaPlayService.controller = false;
		} else if (state.equals("restart")) {
			alication.setPlayIsFlag(true);
			startAnims();
			Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
			Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "restart");
			intent.putExtra("listData", (Serializable) mList);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", listbean.getName());
			intent.putExtra("img", listbean.getImg());
			startService(intent);
			MediaPlayService.controller = false;
			play_state = 0;
			adapter.setPlay(true);
			adapter.setShowPlay(playPosition);
			animators.start();
		}
	}
	@Override
	public void setCanncel(String state) {
		// Declining the dialog leaves the UI paused, sends "pause" to the service whatever state
		// was asked, and sets isChecked so the next tap tries again.
		alication.setPlayIsFlag(false);
		play_check.setChecked(false);
		adapter.setPlay(false);
		adapter.setShowPlay(playPosition);
		isChecked = true;
		stopAnims();
		if (animators != null) {
			animators.stop();
		}
		isplay = "pause";
		Intent intent = new Intent(FindProgramDetailListActivity.this,
				MediaPlayService.class);
		intent.putExtra("Play_State", "pause");
		intent.putExtra("listData",
				(Serializable) mList);
		intent.putExtra("type", Configs.DemendPlayLeiXing);
		intent.putExtra("actor", listbean.getName());
		intent.putExtra("img", listbean.getImg());
		startService(intent);
	}

	@Override
	public void setAlwaysConfirm(String state) {
		// Stores isAllowPlay = true in the "allowPlay" preferences. commit() writes it before
		// playback starts, and the rest matches setConfirm.
		SharedPreferences spAllowPlay = getSharedPreferences("allowPlay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spAllowPlay.edit();
		editor.putBoolean("isAllowPlay", true);
		editor.commit();

		if (state.equals("play")) {
			Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
			Configs.notifycationName = mList.get(playPosition).getName();
			Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "play");
			intent.putExtra("position", playPosition);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", listbean.getName());
			intent.putExtra("img", listbean.getImg());
			intent.putExtra("listData", (Serializable) mList);
			startService(intent);
			MediaPlayService.controller = false;
		} else if (state.equals("restart")) {
			alication.setPlayIsFlag(true);
			startAnims();
			Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
			Intent intent = new Intent(FindProgramDetailListActivity.this,MediaPlayService.class);
			intent.putExtra("Play_State", "restart");
			intent.putExtra("listData", (Serializable) mList);
			intent.putExtra("type", Configs.DemendPlayLeiXing);
			intent.putExtra("actor", listbean.getName());
			intent.putExtra("img", listbean.getImg());
			startService(intent);
			MediaPlayService.controller = false;
			play_state = 0;
			adapter.setPlay(true);
			adapter.setShowPlay(playPosition);
			animators.start();
		}
	}

	private LiulanLishiBuser liulan;

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// The dialog is scheduled to close 2 s after any success. Each code is the second argument
		// given to RequestData: 1000 comes from regristDanmu, 500 from senddanmu, and the rest
		// from the Configs codes in the request methods. Only parsing happens here, and the UI
		// work is posted to mHandler.
		mHandler.sendEmptyMessageDelayed(46, 2000);
		// 添加收藏
		if (code == 407) {
			gzStatus = JSON.parseArray(result, GuanZhuBean.class);
			if (IsNonEmptyUtils.isList(gzStatus)) {
				mHandler.sendEmptyMessage(23);
			}
		}
		// 取消收藏
		else if (code == 408) {
			gzStatus = JSON.parseArray(result, GuanZhuBean.class);
			if (IsNonEmptyUtils.isList(gzStatus)) {
				mHandler.sendEmptyMessage(22);
			}
		}
		else if (code == 220) {
			// Same "vod" layout as in setData. An empty list posts 11 so the dialog still closes.
			JSONArray array = JSON.parseArray(result);
			String resuly = array.get(0).toString();
			String coid = JSON.parseObject(resuly).getString("vod");
			mList = JSON.parseArray(coid, FindDetailBean.class);
			if (mList != null && mList.size() > 0) {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 11;
				mHandler.sendMessage(msg);
			}
		}else if(code == 424){
			// A load-more page is a plain array. A non-empty page is appended by case 3, while an
			// empty one only closes the dialog.
			mListMore = JSON.parseArray(result,
					FindDetailBean.class);
			if (mListMore != null && mListMore.size() > 0) {
				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 11;
				mHandler.sendMessage(msg);
			}
		} else if (code == 428) {
			// A plain-array full list, handled like 220, except that an empty result refreshes the
			// bottom bar through case 4.
			mList = JSON.parseArray(result,
					FindDetailBean.class);
			if (mList != null && mList.size() > 0) {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendEmptyMessage(4);
			}
		} else if (code == 1000) {
			// A token reply starts the danmaku service through case 7 even when its status is not
			// "1", in which case danmuToken stays as it was.
			mDanmuTokenBean = JSON.parseObject(result, DanmuTokenBean.class);
			if (mDanmuTokenBean != null
					&& mDanmuTokenBean.getStatus().equals("1")) {
				danmuToken = mDanmuTokenBean.getToken();
			}
			mHandler.sendEmptyMessage(7);
		} else if (code == 500) {
			mStatusBean = JSON.parseObject(result, StatusBean.class);
			if (mStatusBean != null && mStatusBean.getStatus().equals("1")) {
				mHandler.sendEmptyMessage(5);
			}
		}
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
		               
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// Only closes the dialog after 1 s. The list and play state are left as they were.
		mHandler.sendEmptyMessageDelayed(11, 1000);
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// Cached replies go through setData and the same 1000 and 500 handling as live replies, so
		// a cached list can fill the screen before or without the network.
		mHandler.sendEmptyMessageDelayed(11, 1000);
		setData(result, code);
		if (code == 1000) {
			mDanmuTokenBean = JSON.parseObject(result, DanmuTokenBean.class);
			if (mDanmuTokenBean != null
					&& mDanmuTokenBean.getStatus().equals("1")) {
				danmuToken = mDanmuTokenBean.getToken();
			}
			mHandler.sendEmptyMessage(7);
		} else if (code == 500) {
			mStatusBean = JSON.parseObject(result, StatusBean.class);
			if (mStatusBean != null && mStatusBean.getStatus().equals("1")) {
				mHandler.sendEmptyMessage(5);
			} 
		}

	}

	@Override
	public void setAddCollect(FindDetailBean beans) {
		// Remembers the bean because handler case 23 needs it once the reply arrives.
		findDetailBean = beans;
		addCollect(beans.getFileid());
	}

	// 取消收藏
	@Override
	public void setCanncelCollect(FindDetailBean beans) {
		findDetailBean = beans;
		cannecl(beans.getFileid());
	}

	// 添加收藏
	private void addCollect(String videoid) {
		//收藏需要登录后才可以
		if(loginbean!=null){
			// Only a logged-in user can collect; otherwise a toast is shown and the login screen
			// opened. The URL is formatted with the uid, the literal "4" and the file id.
			// addGuanZhuCode is used as both request arguments, so the reply returns through
			// initRequestOnSuccess.
			String userId = loginbean.getUid();
			String url = String
					.format(Configs.addGuanzhuUrl, userId, "4", videoid);
			if (IsNonEmptyUtils.isNet(FindProgramDetailListActivity.this)) {
				System.out.println("cacheKey_img" + url);
				this.RequestData(url, Configs.addGuanZhuCode, Configs.addGuanZhuCode);
			} else {
				UserToast.ShowSetToast(this, getResources()
						.getString(R.string.noNetWork));
			}
		}else{
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	// Same login and network rules as addCollect. XRequest is initialised before the request, and
	// the reply comes back under canneclGuanzhuCode.
	private void cannecl(String videoid) {
		//收藏需要登录后才可以
		if(loginbean!=null){
			String userId = loginbean.getUid();
			String url = String
					.format(Configs.canneclGuanzhuUrl, userId, "4", videoid);
			if (IsNonEmptyUtils.isNet(FindProgramDetailListActivity.this)) {
				XRequest.getInstance();
				XRequest.initXRequest(this);
				System.out.println("cacheKey_img" + url);
				this.RequestData(url, Configs.canneclGuanzhuCode, Configs.canneclGuanzhuCode);
			} else {
				UserToast.ShowSetToast(this, getResources()
						.getString(R.string.noNetWork));
			}
		}else{
			UserToast.ShowSetToast(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void setRefresh(int position) {
		// Stored for initView's selection, then the list is reloaded from page 1.
		groupposition =position;		
		currentPage = 1;
		initData();
	}


	@Override
	public void Broadcast() {
		
	}


	@Override
	public void Community() {
		
	}


	@Override
	public void RadioPlay() {
		
	}


	@Override
	public void FindProgra() {
		// Puts this screen into the paused state: the app flag is cleared, the rotation and
		// indicator stop, the row at playPosition is shown paused, and isChecked is set so the
		// next tap resumes. Configs.nowPlayUrl is set to the current episode.
		if (alication != null) {
			alication.setPlayIsFlag(false);
		}
		stopAnims();
		Configs.nowPlayUrl = mList.get(playPosition).getPlayURL();
		isplay = "pause";
		play_state = 1;
		if (adapter != null) {
			adapter.setPlay(false);
			adapter.setShowPlay(playPosition);
		}
		if (animators != null) {
			animators.stop();
		}
		if (play_check != null) {
			play_check.setChecked(false);
		}
		isChecked = true;
	}



	/*
	 * 弹幕
	 */
	/**
	 * 初始化弹幕设置
	 */
	public void initDanmu() {
		// Scrolling danmaku use at most 3 rows, and overlap prevention is on for scrolling and
		// top-fixed types. The initial comments come from R.raw.comment. Once prepared, the view
		// starts but is hidden until handler case 6 shows it 2 s later.
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		// 设置弹幕属性
		mContext = DanmakuContext.create();
		mContext.setDanmakuStyle(-1, 3)
				.setDuplicateMergingEnabled(true)
				// 设置弹幕滚动速度系数,只对滚动弹幕有效
				.setScrollSpeedFactor((float) 1.6).setScaleTextSize((float) 1.6)
				.setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);
		if (mDanmakuView != null) {
			mParser = createParser(this.getResources().openRawResource(
					R.raw.comment));
			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				@Override
				public void drawingFinished() {

				}

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void prepared() {
					mDanmakuView.start();
					mDanmakuView.hide();
				}
			});
			mDanmakuView.prepare(mParser, mContext);
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
			mHandler.sendEmptyMessageDelayed(6, 2000);
		}
	}

	/**
	 * 弹幕初识化进行开启后台
	 */
	private void initServiceDanmu() {
		// Binds the service with isfirst "true" and iskaiqi "false", then starts listening for its
		// broadcasts. It runs from handler case 7, after the token request has replied.
		mDanMuServiceIntent = new Intent(FindProgramDetailListActivity.this,
				DanMuDemondBackService.class);
		mDanMuServiceIntent.putExtra("isfirst", "true");
		mDanMuServiceIntent.putExtra("iskaiqi", "false");
		mDanMuServiceIntent.putExtra("token", danmuToken);
		bindService(mDanMuServiceIntent, connDanmu, Context.BIND_AUTO_CREATE);
		registerReceiverDanmu();
	}

	/**
	 * 注册接受广播
	 */
	private void registerReceiverDanmu() {
		// Listens for two actions: heartbeats, which are ignored, and messages carrying danmaku
		// JSON.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("org.feng.heart_beat_ACTIONDanMu");
		intentFilter.addAction("org.feng.message_ACTIONDanMu");
		registerReceiver(mReceiverDanmu, intentFilter);
	}

	/**
	 * 注册连接弹幕服务器
	 */
	private void regristDanmu() {
		// Sends the registration request with a "y_" plus current-time id and liveId. Its reply
		// comes back as code 1000, and the cache argument is -1.
		String clienttype = "";
		String url = String.format(
				Configs.danmuRegirstUrl,
				("y_" + System.currentTimeMillis()), liveId,
				clienttype, "", "", "");
		System.out.println("url========>>" + url);
		this.RequestData(url, 1000, -1);
	}

	/**
	 * 添加弹幕
	 */
	private void initAddDanMu(String text) {
		// Each pushed text becomes a right-to-left scrolling danmaku, timestamped 4000 ms behind
		// the view's current time. Text size is 15 × (density − 0.6); at density 3.0 that is 36.
		// Nothing is added before mDanmakuView exists.
		BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(
				BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku != null && mDanmakuView != null) {
			danmaku.text = text;
			danmaku.padding = 5;
			danmaku.priority = 1;
			danmaku.visibility = 1;
			danmaku.isLive = true;
			danmaku.setTime(mDanmakuView.getCurrentTime() - 4000);
			danmaku.textSize = 15 * (mParser.getDisplayer().getDensity() - 0.6f);
			danmaku.textColor = Color.WHITE;
			danmaku.textShadowColor = Color.WHITE;
			mDanmakuView.addDanmaku(danmaku);
		}
	}

	/**
	 * 服务推送广播
	 */
	private BroadcastReceiver mReceiverDanmu = new BroadcastReceiver() {
		// Only message strings that trim to {...} are parsed. For example,
		// {"danmuJson":"{\"m\":\"hi\"}"} gives danmuJson = "hi", because danmuJson is itself a
		// JSON string. If parsing throws, danmuJson keeps its previous value and case 8 still
		// runs. After every message action the service is rebound with isfirst "false" and iskaiqi
		// "true".
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("org.feng.heart_beat_ACTIONDanMu")) {

			} else if (action
					.equals("org.feng.message_ACTIONDanMu")) {
				String stringExtra = intent.getStringExtra("message");
				if (stringExtra != null
						&& !stringExtra.equals("")
						&& (stringExtra.trim()).startsWith("{")
						&& (stringExtra.trim()).endsWith("}")) {
					System.out.println("stringExtra.trim()"
							+ stringExtra.trim());
					if (stringExtra.trim() != null) {
						try {
							JSONObject jsonObject = new JSONObject(stringExtra
									.trim());
							JSONObject jsonObject2 = new JSONObject(jsonObject
									.getString("danmuJson"));
							danmuJson = jsonObject2.getString("m");
							System.out.println("danmuJsondanmuJson" + danmuJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(8);
				}
				mDanMuServiceIntent.putExtra("isfirst", "false");
				mDanMuServiceIntent.putExtra("iskaiqi", "true");
				// 绑定需要使用的Service
				bindService(mDanMuServiceIntent, connDanmu,
						Context.BIND_AUTO_CREATE);
			}
		}
	};

	// Holds the service proxy while the binding is connected and clears it on disconnect.
	private ServiceConnection connDanmu = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			danMuIBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			danMuIBackService = DanMuDemondIBackService.Stub
					.asInterface(service);
		}
	};

	/**
	 * 发送弹幕数据
	 * 
	 * @param danmuContent
	 */
	private void senddanmu(String danmuContent) {
		// The payload is formatted into Configs.danmuUrl with an empty first field and liveId. The
		// reply is code 500, and status "1" shows the 成功 toast through case 5.
		String danmuUrl = String
				.format(Configs.danmuUrl, "", liveId, danmuContent);
		System.out.println("url========>>" + danmuUrl);
		this.RequestData(danmuUrl, 500, -1);
	}

	/**
	 * 输入框添加弹幕
	 * 
	 * @param textemp
	 */
	public void addDanmu(String textemp) {
		// Wraps the text as {"c":"0,...,time","m":encoded}. The "c" field holds a position of 0,
		// fixed numbers and the send time in milliseconds. "m" is the UTF-8 URL-encoded text, so
		// "hi there" becomes "hi+there".
		long time = System.currentTimeMillis();
		String urlEcode = "";
		try {
			urlEcode = URLEncoder.encode(textemp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int currentposition = 0;
		String content = "{\"c\":\"" + currentposition + ",14617657,1,15,"
				+ "196050," + time + "\",\"m\":\"" + urlEcode + "\"}";
		System.out.println("contentcontentcontent" + content);// 发送到服务器
		senddanmu(content);
	}

	/**
	 * 获取弹幕数据
	 * 
	 * @return
	 */
	private InputStream getStringStream(String sInputString) {
		// Returns null for an empty or null string. Otherwise the bytes use the platform default
		// charset.
		return IsNonEmptyUtils.isString(sInputString) ? new ByteArrayInputStream(
				sInputString.getBytes()) : null;
	}

	/**
	 * 实例化弹幕
	 * 
	 * @param stream
	 * @return
	 */
	private BaseDanmakuParser createParser(InputStream stream) {
		// A null stream yields a parser that produces an empty Danmakus. Otherwise the stream is
		// loaded in the AcFun format; an IllegalDataException is only printed, and the parser
		// still loads whatever data source the loader holds.
		if (stream == null) {
			return new BaseDanmakuParser() {

				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		}
		ILoader loader = DanmakuLoaderFactory
				.create(DanmakuLoaderFactory.TAG_ACFUN);
		try {
			loader.load(stream);
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		BaseDanmakuParser parser = new AcFunDanmakuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;
	}
	// Pull-to-refresh reloads page 1 through initData, and load-more requests the next page. Each
	// stops its indicator after a fixed 2 s, as SUCCEED, whatever the request returned.
	class MyListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			currentPage = 1;
			// 下拉刷新操作
			initData();
			new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
		}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			currentPage = currentPage+1;
			initDataMoreNoCache();
			new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
			
		}	
	}
	// Full load of the current page. The reply arrives as findThreeCode and leads to handler case
	// 0. When offline only a toast is shown, and no dialog or request is made.
	private void initData() {
		if (IsNonEmptyUtils.isNet(FindProgramDetailListActivity.this)) {
			showLoadingDialog(this, "", "");
			String cacheKey_img = String.format(Configs.DemandLanmuJieMudan,listbean.getNodeId(),currentPage,pageSize);
			System.out.println("cacheKey_img" + cacheKey_img);
			this.RequestData(cacheKey_img, Configs.findThreeCode, Configs.findThreeCode);
		} else {
			UserToast.ShowSetToast(this, this.getResources().getString(R.string.noNetWork));
		}
	}
	// Same URL as initData, tagged attr_find_twos instead.
	private void initDataNoCache() {
		if (IsNonEmptyUtils.isNet(FindProgramDetailListActivity.this)) {
			showLoadingDialog(this, "", "");
			String cacheKey_img = String.format(Configs.DemandLanmuJieMudan,listbean.getNodeId(),currentPage,pageSize);
			this.RequestData(cacheKey_img, Configs.attr_find_twos, Configs.attr_find_twos);
		} else {
			UserToast.ShowSetToast(this, this.getResources().getString(R.string.noNetWork));
		}
	}
	// Same URL, now at the incremented currentPage, tagged findProgramMoreCode so that a non-empty
	// reply is appended by handler case 3.
	private void initDataMoreNoCache() {
		if (IsNonEmptyUtils.isNet(FindProgramDetailListActivity.this)) {
			showLoadingDialog(this, "", "");
			String cacheKey_img = String.format(Configs.DemandLanmuJieMudan,listbean.getNodeId(),currentPage,pageSize);
			this.RequestData(cacheKey_img, Configs.findProgramMoreCode, Configs.findProgramMoreCode);
		} else {
			UserToast.ShowSetToast(this, this.getResources().getString(R.string.noNetWork));
		}
	}
}
