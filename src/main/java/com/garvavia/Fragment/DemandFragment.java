/*
 * Runs a screen with three parts: a grid of on-demand categories, a live broadcast banner with a
 * play checkbox, and a danmaku (scrolling comment) overlay. Requests go out through RequestData
 * and RequestNoDateCache with a numeric code. Their answers come back in initRequestOnSuccess or
 * initRequestOnCache, which parse the JSON into fields and post a message number to mHandler, and
 * mHandler then updates the views. When the token request (code 1000) answers, the handler binds
 * DanMuBackService and registers a receiver, and each comment that receiver gets is posted to the
 * overlay as message 6. Playback is controlled by intents to MediaPlayService with the extras
 * Play_State, playUrl and type.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.DemandAllActivty;
import com.example.jwzt_.activity.FindListActivity;
import com.garvavia.adapter.DemandTypeGridViewAdapter;
import com.garvavia.bean.DanmuTokenBean;
import com.garvavia.bean.DemendClassBean;
import com.garvavia.bean.StatusBean;
import com.garvavia.core.datedeal.bean.XuanfuBroadCastBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.XFPlayerInterface;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.service.DanMuBackService;
import com.garvavia.service.DanMuIBackService;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.widget.FontTextView;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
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
 * The only constructor takes a Context, so the ValidFragment lint check is suppressed. HandlerLeak
 * covers the anonymous Handlers declared in this class.
 */
@SuppressLint({"ValidFragment", "HandlerLeak","ShowToast"})
public class DemandFragment extends BaseFragment implements View.OnClickListener,XFPlayerInterface {
	private View view;
	private Context context;
	private GridView gv_discover;
	private PullableScrollView scroller;
	// The list is replaced as a whole by dealdata, not filled in place. Grid positions index into
	// it directly in the item click listener.
	private List<DemendClassBean>demendlist=new ArrayList<DemendClassBean>();//分类的集合
	// Stays an empty bean until a category result contains a 全部 entry. The tv_all click passes its
	// name and sort id either way.
	private DemendClassBean allclass=new DemendClassBean();
	private IDanmakuView mDanmakuView;
	private BaseDanmakuParser mParser;
	private DanmakuContext mContext;
	private EditText et_danmucontents; // 弹幕内容
	private ImageLoader imageLoader;
	private ImageView img_top; // 广播直播展示图
	private PullToRefreshLayout ptl_refresh;
	private CheckBox checbofang; // 播放广播
	private DisplayImageOptions options_big;
	private TextView tv_send;
	private XuanfuBroadCastBean mXuanfuBroadCastBean;
	
	
	private ImageView img_danmu;
	private ImageView img_input;// 发射弹幕
	private RelativeLayout rl_inputdm;
	
	// Only isDanmuInput has an explicit initializer; isDanmu starts false as a field default.
	// isDanmu tracks the danmaku icon state, and isDanmuInput tracks whether the input row is
	// open.
	private boolean isDanmu,isDanmuInput=false;
	
	private JNApplication app;
	/******************************全站直播*****************************/

	public DemandFragment(Context context) {
		this.context = context;
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
		mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
		mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		initImageOptions();
		initData();
	}
	
	/**
	 * 获取广播直播动态数据
	 */

	private void getXuanfuBroadCast() {
		// The broadcast code is used as both the request code and the marker. The result arrives
		// at initRequestOnSuccess/OnCache and posts XFGB.
		RequestData(Configs.broadcastUrl, Configs.broadcastCode,Configs.broadcastCode);
	}

	/**
	 * 获取点播分类数据
	 */
	private void initData() {//获取分类的内容
	  // Code 100 routes the result to dealdata, which fills the category grid through message 1.
	  // This runs from the constructor, onCreateView and pull-to-refresh; an answer that comes
	  // before the grid exists only fills demendlist.
	  RequestData(Configs.DemandSort,100,100);
	}

	private void initImageOptions() {
		// Loading, empty-URI and failed loads all show the replace drawable. Images are cached on
		// disk but not in memory.
		options_big = new DisplayImageOptions.Builder() 
				.showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace).cacheInMemory(false)
				.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The fragment lifecycle runs onCreateView before onResume, so checbofang is already bound
		// here. Unchecking it fires the listener set in initBroadCast, if that listener is
		// installed and the box was checked, and the listener sends a pause for the broadcast
		// stream.
		app=(JNApplication) this.context.getApplicationContext();
		if(app.getPlayer()!=null){
			checbofang.setChecked(false);
			app.getPlayer().pause();
		}
		// Registers this fragment as the receiver for player callbacks, so that Broadcast() can
		// uncheck the play box from elsewhere.
		Configs.xfPlayerInterface=this;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater mInflator, ViewGroup container, Bundle savedInstanceState) {
		view = mInflator.inflate(R.layout.demendgridview, container, false);
		imageLoader = ImageLoader.getInstance();
		// A fresh empty bean keeps mXuanfuBroadCastBean non-null for the checkbox listener until
		// the broadcast answer replaces it.
		mXuanfuBroadCastBean = new XuanfuBroadCastBean();
		// findView must come before initDanmu, which does nothing unless mDanmakuView has been
		// found. It must also come before any handler message that touches gv_discover or
		// scroller.
		findView();//初始化页面
		regristDanmu();
		initDanmu();
		initData();//初始化数据
		getXuanfuBroadCast();//获取广播直播数据
		return view;
	}
	// 直播布局
   private void initBroadCast(){
		// Runs on each XFGB message. It reloads the image and replaces the checkbox listener, so
		// only one listener is active at a time.
		imageLoader.displayImage(mXuanfuBroadCastBean.getPicPath(), img_top,options_big);
		checbofang
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(!isChecked){//关闭广播直播
							Intent intentDemond = new Intent(context, MediaPlayService.class);
							intentDemond.putExtra("Play_State","pause");// play直播// // 播放// pause暂停//直播不能拖动播放进度
							intentDemond.putExtra("playUrl", mXuanfuBroadCastBean.getStream());
							intentDemond.putExtra("type", Configs.BroadCastLeiXing);
							context.startService(intentDemond);
						}else{//暂停或停止了点播直播
							// Checking the box starts a worker thread. If the application flag
							// says on-demand playback is active, the thread first sends a pause
							// for it. It then sends a play for the broadcast stream, and the
							// service receives the two intents in that order.
							new Thread(new Runnable() {
									@Override
									public void run() {
										// Looper.prepare gives this worker thread a Looper of its
										// own.
										Looper.prepare();
										JNApplication app= (JNApplication)DemandFragment.this.context.getApplicationContext();
										if (app.isPlayIsFlag()) {
											Intent intentDemond = new Intent(context, MediaPlayService.class);
											intentDemond.putExtra("Play_State", "pause");//// pause暂停
											intentDemond.putExtra("type", Configs.DemendPlayLeiXing);
											context.startService(intentDemond);
										}
										// 开启直播
										Intent intentDemond = new Intent(context, MediaPlayService.class);
										intentDemond.putExtra("Play_State", "play");// play直播
										intentDemond.putExtra("playUrl", mXuanfuBroadCastBean.getStream());
										intentDemond.putExtra("type",  Configs.BroadCastLeiXing);
										context.startService(intentDemond);
									}
							}).start();
						}
					}
				});
	}
	
	
	
	
	
	
	
	
	
	/*************************弹幕********************************/
	public void initDanmu() {
		// 滚动弹幕
		// 设置最大显示行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		// Right-to-left scrolling comments use at most three lines.
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行

		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// The boolean map is passed to preventOverlapping for both scrolling and top-fixed
		// comments.
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		mContext = DanmakuContext.create();
		// Duplicate merging is on, and both scroll speed and text size are scaled by 1.6.
		mContext.setDanmakuStyle(-1, 3)
				.setDuplicateMergingEnabled(true).setScrollSpeedFactor(1.6f)
				.setScaleTextSize(1.6f).setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);
		if (mDanmakuView != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					CustomHttpURLConnection.getInputStreamByPostNoMaop(Configs.getDanmuUrl + liveId);
				}
			}).start();
			// The overlay's initial data comes from the bundled raw resource, parsed in the AcFun
			// format by createParser.
			mParser = createParser(this.getResources().openRawResource(R.raw.comment));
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
				// The view is started and then hidden at once. It becomes visible only when
				// message 2 arrives.
				@Override
				public void prepared() {
					//让弹幕显示
					mDanmakuView.start();
					//让弹幕隐藏
					mDanmakuView.hide();
				}
			});
			mDanmakuView.prepare(mParser, mContext);
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
			// After 2000 ms, message 2 shows the overlay only if preparation has finished by then.
			// Otherwise it stays hidden, because the message is not sent again.
			mHandler.sendEmptyMessageDelayed(2, 2000);//执行弹幕显示
		}
	}
	private void initServiceDanmu(){
		// The intent is kept in a field. onDestroy uses it as the sign that the service was bound,
		// and the receiver re-sends it with changed extras. danmuToken may still be null here,
		// because message 5 is posted even when the token status is not "1".
		mDanMuServiceIntent = new Intent(getActivity(), DanMuBackService.class);
		mDanMuServiceIntent.putExtra("isfirst", "true");
		mDanMuServiceIntent.putExtra("iskaiqi", "false");
		mDanMuServiceIntent.putExtra("token", danmuToken);
		// The service is bound before the receiver is registered, and onDestroy undoes both.
		getActivity().bindService(mDanMuServiceIntent, connDanmu, getActivity().BIND_AUTO_CREATE);	
		registerReceiverDanmu();
	}
	private void registerReceiverDanmu() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("org.feng.heart_beat_ACTIONDanMu");//长连接收弹幕
		intentFilter.addAction("org.feng.message_ACTIONDanMu");
		getActivity().registerReceiver(mReceiverDanmu, intentFilter);
	}
	private void regristDanmu() {
		String url = "" ,url_cs = "";
		try {
			// The channel name is percent-encoded as UTF-8 so it can be used inside the query
			// string.
			url_cs = URLEncoder.encode("广播直播", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//获取token
		url = String.format(Configs.danmuRegirstUrl, "y_" + System.currentTimeMillis(),liveId, url_cs,"","","");
		System.out.println("url========>>"+url);
		// The answer is handled by the code 1000 branch, which stores the token and posts message
		// 5.
		RequestNoDateCache(url, 1000, -1);
	}
	/**
	 * 添加播放的弹幕
	 * 
	 * @param ganmuText
	 */
	private void initAddDanMu(String ganmuText) {
		// The danmaku factory may return null, and the view may be missing. In either case nothing
		// is added.
		BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);// 创建滚动弹幕
		if (danmaku == null || mDanmakuView == null) {
			return;
		}

		danmaku.text = ganmuText;
		danmaku.padding = 5;
		danmaku.priority = 1; // 优先显示
		danmaku.visibility = 1; // 设置可见
		danmaku.isLive = true;
		danmaku.setTime(mDanmakuView.getCurrentTime() - 4000);
		// The text size scales with display density. For example, a density of 2.0 gives 15 × 1.4
		// = 21, and a density of 0.6 or less gives a size of zero or below.
		danmaku.textSize = 15 * (mParser.getDisplayer().getDensity() - 0.6f);// 设置字号
		danmaku.textColor = Color.WHITE;
		danmaku.textShadowColor = Color.WHITE;
		mDanmakuView.addDanmaku(danmaku);
	}

	/**
	 * 发送弹幕
	 */
	private void senddanmu(String danmuContent) {
		String danmuUrl = "" ;
		// The body JSON from addDanmu is inserted into the URL as it is; only its m field was
		// URL-encoded. The answer goes to code 500, which shows a toast when the status is "1".
		danmuUrl = String.format(Configs.danmuUrl, "",liveId, danmuContent);
		System.out.println("url========>>"+danmuUrl);
		RequestNoDateCache(danmuUrl, 500, -1);
	}

	/**
	 * 发送输入框弹幕内容
	 * 
	 * @param textdm
	 */
	public void addDanmu(String textdm) {
		// c: 当前位置,固定参数,时间戳；m: 弹幕文字
		int currentposition = 0;
		// Example result for the text "hi": {"c":"0,14617657,1,15,196050,<millis>","m":"hi"}.
		long currentTimeMillis = System.currentTimeMillis();
		// URL 编码
		String shurudanmu = "";
		try {
			// Percent-encoding turns quotes into %22 and spaces into +, so typed text cannot break
			// the hand-built JSON below. If encoding fails, m is sent empty.
			shurudanmu = URLEncoder.encode(textdm, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String C = currentposition+","+14617657+","+1+","+15+","+196050+","+currentTimeMillis;
		String content = "{\"c\":\""+C+"\",\"m\":\""+shurudanmu+"\"}";
		System.out.println("contentcontentcontent"+content);
		senddanmu(content);
	}

	// Returns a stream over the string's bytes in the platform default charset, or null when
	// IsNonEmptyUtils rejects the string. createParser accepts that null.
	private InputStream getStringStream(String sourceString) {
		if (IsNonEmptyUtils.isString(sourceString)) {
			try {
				return new ByteArrayInputStream(sourceString.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 创建一个解析器解析弹幕数据
	private BaseDanmakuParser createParser(InputStream stream) {
		// A null stream gives a parser that yields an empty set of comments, so prepare still
		// runs.
		if (stream == null) {
			return new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		}
		ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
		try {
			// A load failure is only logged. The parser below is still built from whatever data
			// source the loader holds.
			loader.load(stream);
		}catch (IllegalDataException e) {
			e.printStackTrace();
		}
		AcFunDanmakuParser parser = new AcFunDanmakuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;
	}
	private void findView() {
		SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekBar);
		
		scroller=(PullableScrollView) view.findViewById(R.id.scroll);
		ptl_refresh =(PullToRefreshLayout) view
				.findViewById(R.id.ptl_refresh);
		
		ptl_refresh.setOnRefreshListener(new MyListener());
		
		img_top = (ImageView) view.findViewById(R.id.img_top);
		
		// The seek bar starts at its midpoint and has no listener attached.
		seekbar.setProgress(50);
		checbofang = (CheckBox) view.findViewById(R.id.cb_bofang);
		mDanmakuView = (IDanmakuView) view.findViewById(R.id.sv_danmaku);
		rl_inputdm = (RelativeLayout) view.findViewById(R.id.rl_inputdm);
		img_danmu = (ImageView) view.findViewById(R.id.img_danmu);
		img_input = (ImageView) view.findViewById(R.id.img_input);
		// Turning comments off hides both the input button and the input row. Turning them on
		// shows only the button, and the row opens later through img_input.
		img_danmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDanmu){//执行关闭弹幕
					isDanmu=false;
					img_danmu.setImageBitmap(BitmapUtils.readBitMap(getContext(), R.drawable.danmuoff));
					img_input.setVisibility(View.GONE);
					rl_inputdm.setVisibility(View.GONE);
				}else{//执行开启弹幕
					isDanmu=true;
					img_danmu.setImageBitmap(BitmapUtils.readBitMap(getContext(), R.drawable.danmuon));
					img_input.setVisibility(View.VISIBLE);
				}
			}
		});
		img_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDanmuInput){//关闭输入框
					isDanmuInput=false;
					rl_inputdm.setVisibility(View.GONE);
				}else{//打开输入框
					isDanmuInput=true;
					rl_inputdm.setVisibility(View.VISIBLE);
				}
			}
		});
		et_danmucontents = (EditText) view.findViewById(R.id.editText_danmucontents);
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		gv_discover = (GridView)view.findViewById(R.id.gv_discover);
		gv_discover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position matches demendlist because message 1 builds the adapter from that
				// same list.
				Intent intent=new Intent(getActivity(), FindListActivity.class);
				intent.putExtra("findname", demendlist.get(position).getName());
				intent.putExtra("typeid", demendlist.get(position).getSortId());
				startActivity(intent);
				getActivity(). overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		FontTextView demendall=(FontTextView) view.findViewById(R.id.tv_all);
		demendall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), DemandAllActivty.class);
				// If no 全部 entry has been seen, the empty default bean is passed.
				intent.putExtra("findname", allclass.getName());
				intent.putExtra("typeid", allclass.getSortId());
				startActivity(intent);
				getActivity(). overridePendingTransition(R.anim.fade, R.anim.hold);
				
			}
		});
		
		//发射弹幕
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is sent without any check. The field is then cleared and the row closed
				// at once, and the server's reply shows up only as the code 500 toast.
				String content = et_danmucontents.getText().toString();
				addDanmu(content);
				et_danmucontents.setText("");
				isDanmuInput=false;
				rl_inputdm.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// initServiceDanmu set the intent when it bound the service and registered the receiver.
		if (mDanMuServiceIntent != null) {
			// The receiver is unregistered and the service unbound with the same objects used in
			// initServiceDanmu.
			getActivity().unregisterReceiver(mReceiverDanmu);
			getActivity().unbindService(connDanmu);
		}
	}
	
	
	
	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// The code picks the branch. Parsing happens here, and view work is handed to mHandler
		// through message numbers.
		if (code == Configs.broadcastCode) {//初始化广播直播
			mXuanfuBroadCastBean = JSON.parseObject(result,
					XuanfuBroadCastBean.class);
			if (null != mXuanfuBroadCastBean) {
				mHandler.sendEmptyMessage(XFGB);
			}
		}else if (code == 1000) {// 获取token
			mDanmuTokenBean = JSON.parseObject(result, DanmuTokenBean.class);
			if (null != mDanmuTokenBean && mDanmuTokenBean.getStatus().equals("1")) {
				danmuToken = mDanmuTokenBean.getToken();
			}
			// Posted whatever the token status is, so the service is bound even when no token was
			// stored.
			mHandler.sendEmptyMessage(5);
		} else if (code == 500) {//成功发送弹幕
			mStatusBean = JSON.parseObject(result, StatusBean.class);
			if (null != mStatusBean && mStatusBean.getStatus().equals("1")) {
				mHandler.sendEmptyMessage(3);
			}
		}else if (code == 100) {
			dealdata(result,code,biaoshi);
		}
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// Mirrors initRequestOnSuccess, so a request that answers from cache and again from the
		// network posts its message twice.
		if (code == Configs.broadcastCode) {
			mXuanfuBroadCastBean = JSON.parseObject(result,
					XuanfuBroadCastBean.class);
			if (null != mXuanfuBroadCastBean) {
				mHandler.sendEmptyMessage(XFGB);
			}
		}else if (code == 1000) {// 获取token
			mDanmuTokenBean = JSON.parseObject(result, DanmuTokenBean.class);
			if (null != mDanmuTokenBean && mDanmuTokenBean.getStatus().equals("1")) {
				danmuToken = mDanmuTokenBean.getToken();
			}
			mHandler.sendEmptyMessage(5);
		}else if (code == 500) {
			mStatusBean = JSON.parseObject(result, StatusBean.class);
			if (null != mStatusBean && mStatusBean.getStatus().equals("1")) {
				mHandler.sendEmptyMessage(3);
			}
		}else if (code == 100) {
			dealdata(result,code,biaoshi);
		}
	}
	private void dealdata(String result, int code, int biaoshi) {
		// An entry whose name contains 全部 becomes allclass, and the last one found wins. It is
		// taken out of the list so grid positions match demendlist in the item click. A null or
		// empty result posts nothing, and the grid keeps its old data.
		List<DemendClassBean> demendadpater=JSON.parseArray(result,DemendClassBean.class);
		if(demendadpater!=null&&demendadpater.size()>0){
			for(int i=0;i<demendadpater.size();i++){
				if(demendadpater.get(i).getName().contains("全部")){
					allclass=demendadpater.get(i);
					demendadpater.remove(i);
				}
			}
			// The parsed list replaces demendlist by reference.
			demendlist=demendadpater;
			mHandler.sendEmptyMessage(1);  
		 }
	}

// 异步更新UI
private Handler mHandler = new Handler() {
	// The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	// Message numbers: 1 fills the grid, 2 shows the overlay, 3 shows a success toast, XFGB sets
	// up the broadcast banner, 5 binds the comment service, and 6 adds a received comment.
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			// The constructor's category request can answer before onCreateView, when the grid
			// does not exist yet.
			if (gv_discover == null) {
				break;
			}
			DemandTypeGridViewAdapter adapter=new DemandTypeGridViewAdapter(getActivity(), demendlist);
			gv_discover.setAdapter(adapter);
			scroller.scrollTo(0, 0);
			break;
		case 2:
			if (mDanmakuView != null && mDanmakuView.isPrepared()) {
				mDanmakuView.setVisibility(View.VISIBLE);
				mDanmakuView.show();
			}
			break;
		case 3:
			Toast.makeText(getActivity(), "成功", Toast.LENGTH_LONG).show();
			break;
		case XFGB:	
			if (mXuanfuBroadCastBean != null) {
				// The banner and checkbox are wired only when the open flag passes
				// Configs.isString. The scroll reset below runs either way.
				if(Configs.isString(mXuanfuBroadCastBean.getIsopen())){
					initBroadCast(); 
				}
			}
			scroller.scrollTo(0, 0);
			break;
		case 5:
			initServiceDanmu();	
			break;
		case 6:
			// Shows the text last stored by the receiver.
			initAddDanMu(danmuJson);
			break;
		default:
			break;
		}
	}
};
	//关闭广播
	@Override
	public void Broadcast() {
		// Unchecking fires the checkbox listener, which sends the pause intent for the broadcast
		// stream.
		if(checbofang!=null){
			checbofang.setChecked(false);
		}
		
	}
	@Override
	public void Community() {
	}
	
	@Override
	public void FindProgra() {
		
	}
	
	@Override
	public void RadioPlay() {
	
	}
	/*********************************/
	class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@SuppressLint("HandlerLeak") @Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			initData();
			getXuanfuBroadCast();
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}
	/*****************************弹幕长连接操作********************/
	private Intent mDanMuServiceIntent;
	// Holds the service's binder proxy while it is connected, and is set back to null on
	// disconnect.
	private DanMuIBackService danMuIBackService;
	private DanmuTokenBean mDanmuTokenBean;
	private StatusBean mStatusBean;
	private String  danmuToken;
	// Passes the latest comment text from the receiver to message 6.
	private String danmuJson;
	
	// Kept apart from the literal message numbers 1, 2, 3, 5 and 6 used in mHandler.
	private final int XFGB = 4;
	// Sent in the token, send and comment-fetch URLs.
	private final int liveId = -905;

	// 弹幕服务连接对象
	private ServiceConnection connDanmu = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			danMuIBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Turns the raw binder into the DanMuIBackService interface.
			danMuIBackService = DanMuIBackService.Stub.asInterface(service);
		}
	};
	// 接收弹幕服务
	private BroadcastReceiver mReceiverDanmu = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 心跳
			if (action.equals("org.feng.heart_beat_ACTIONDanMu")) {
				
			} else if (action.equals("org.feng.message_ACTIONDanMu")) {
				String stringExtra = intent.getStringExtra("message");
				// Only a non-empty message that, after trimming, starts with { and ends with } is
				// parsed. For example, {"danmuJson":"{\"m\":\"hi\"}"} yields the text "hi".
				if (stringExtra != null && !stringExtra.equals("") && stringExtra.trim().startsWith("{") && stringExtra.trim().endsWith("}")) {// 判断弹幕是否有数据
					System.out.println("stringExtra.trim()"+stringExtra.trim());
					if (stringExtra.trim() != null) {
						try {
							JSONObject mJsonObject = new JSONObject(stringExtra.trim());
							JSONObject danmuJsonObject = new JSONObject(mJsonObject.getString("danmuJson"));
							danmuJson = danmuJsonObject.getString("m");
							System.out.println("danmuJsondanmuJson"+danmuJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Posted even after a JSONException, in which case the previous danmuJson, or
					// null the first time, is added again.
					mHandler.sendEmptyMessage(6);
				}
				// 开启服务监听
				mDanMuServiceIntent.putExtra("isfirst", "false");
				mDanMuServiceIntent.putExtra("iskaiqi", "true");
				getActivity().bindService(mDanMuServiceIntent, connDanmu, getActivity().BIND_AUTO_CREATE);
			}
		}
	};

}
