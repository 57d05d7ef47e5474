/*
 * Shows the news home screen: a pull-to-refresh list of news rows with an auto-playing image
 * banner as its header. onCreate sends two requests through RequestData, one for banner items
 * (flag 1, code Configs.NewsStory) and one for the first list page (flag 0). Cached and network
 * answers both go to dealData, which parses them, stores them in the shared list fields and posts
 * a message code to mHandler. The handler then builds the adapter, appends a loaded page, adds or
 * refills the banner, or shows an error toast. Pull-to-refresh reloads page 1, load-more asks for
 * the next page with flag 2, and tapping a row or banner page opens a detail screen chosen by the
 * item's newsAttr.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.DateDealMainJsonInterFace;
import com.garvavia.utils.BannerImageLoader;
import com.garvavia.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class NewsActivity extends BaseActivity implements DateDealMainJsonInterFace{
	private RelativeLayout rl_pb;
	private ImageButton iv_TitleBtnLeft;
	private TextView iv_TitleName;
	private AccessFactory mFactory;
	/**
	 * Rows shown in the list; each page-1 answer replaces it whole and each load-more answer grows
	 * it.
	 */
	private List<MainJsonBean> mainjsonlist;
	private ListViewFirstPageAdapter mAdapter;
	private XListView mXListView;
	private ViewPager pager;// 图片轮播
	private LinearLayout pointLayout;// 图片轮播的点,上面有几个圆点
	private int picIndex;// 当前显示轮播图片的索引
	private TimerTask task; // 图片轮播的定时器任务对象
	private List<MainJsonBean> titlejsonlist;// 轮播对象,要显示的图片
	private int picSize;// 图片轮播title的长度（number）
	private boolean adpatered = false;// 是否已经adapter
	private boolean titled = false;
	private Banner banner;
	private List<String> titleString;
	private List<String> titleUrl;
	/**
	 * Holds the latest load-more page until message 2 appends it to mainjsonlist.
	 */
	private List<MainJsonBean> mainJsonAddList;
	private TextView title;
	/**
	 * Nothing in this class assigns it, so it stays 0; initData passes it as the request flag,
	 * which sends the page-1 answer to dealData's main-list branch.
	 */
	private int biaoshi;
	/**
	 * moreData raises it before asking, a failed load-more lowers it back, and initData resets it
	 * to 1.
	 */
	private int currpage = 1;// 当前页
	private int pageSize = 20;// 每页条数
	private Timer timer;
	private ImageView last;
	private static final int INTERNAL = 5000;// 5s
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_activity);
		
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mFactory = new AccessFactory(this, this);
		findView();
		// initDataTitle runs first and reads currpage while it still holds its initial 1.
		initDataTitle();// 初始话顶部图片数据
		initData();		//初始话列表数据  剩余所有数据
	}

	// 重写实体键back
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		release();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void release() {
		finish();
	}

	@SuppressLint("InflateParams")
	private void findView() {
		this.iv_TitleBtnLeft = (ImageButton) this.findViewById(R.id.iv_TitleBtnLeft);
		this.iv_TitleName = (TextView) this.findViewById(R.id.iv_TitleName);
		rl_pb = (RelativeLayout) this.findViewById(R.id.rl_pb);
		mXListView = (XListView) findViewById(R.id.xListView);
		// Both pull gestures are enabled; they reach the listener field below.
		mXListView.setPullLoadEnable(true);
		mXListView.setDividerHeight(2);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
		mXListView.setOnItemClickListener(onitemClickListener);

		// The lists are created here, so the shared fields are not null before the first answer
		// replaces them.
		mainjsonlist = new ArrayList<MainJsonBean>();// xListView获取的数据
		titlejsonlist = new ArrayList<MainJsonBean>();// 轮播数据
		mainJsonAddList = new ArrayList<MainJsonBean>();// xListView加载添加到第一页中的数据
		iv_TitleName.setText("新闻");

		iv_TitleBtnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	/** 下拉刷新、加载更多时候的listener */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Page 1 is asked for again; its answer replaces the rows and builds a fresh adapter
			// through message 1.
			initData();
			// onLoad runs as soon as the request call returns, so the indicators are stopped and
			// the time is stamped without waiting for the answer.
			onLoad();

		}

		@Override
		public void onLoadMore() {
			// moreData advances currpage first, so the footer request asks for the next page.
			moreData();
			onLoad();
		}
	};

	protected void onLoad() {
		// Formats the current local time with a Chinese year-month-day pattern for the refresh
		// time XListView shows.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// Both indicators are stopped whichever gesture started the load.
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(str);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 首页list
				// Message 1 means a page-1 list is now in mainjsonlist; the spinner is hidden and
				// a new adapter is built on it.
				rl_pb.setVisibility(View.GONE);
				initView();
				break;
			case 0:
				// Message 0 comes from a parse that gave null or from a failed request.
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(NewsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 2://添加额外数据
				// num is the row count before appending; setSelection(num) moves the list to that
				// position. Example: 20 rows plus a 20-row page give 40 rows and a jump to
				// position 20.
				int num = mainjsonlist.size();
				mainjsonlist.addAll(mainJsonAddList);
				mAdapter.setList(mainjsonlist);
				mAdapter.notifyDataSetChanged();
				mXListView.setSelection(num);
				break;
			// dealData has already stored the banner data in titlejsonlist. The first answer adds
			// the banner; a later one (the network's after the cache's) refills it.
			case 3:
				if (banner == null) {
					addTitleImage();
				} else {
					initTitleView();
				}
			break;
			case 4:
				//pager表示ViewPager, item表示要跳转的页面  
				pager.setCurrentItem(picIndex++,   
                        true);// 平滑切换  
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
		
	};

	private void initView() {
		/** 获取设备宽高信息 */
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels goes to the adapter; each call builds a new adapter, so a refresh,
		// or a cached answer followed by the network answer, replaces the previous one.
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (mainjsonlist != null) {
			mAdapter = new ListViewFirstPageAdapter(this, mainjsonlist, width, height);
			mXListView.setAdapter(mAdapter);
			mXListView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 添加xlistview头部轮播图
	 */
	@SuppressLint("InflateParams")
	private void addTitleImage() {
		// Inflated with no parent, so explicit layout params are set below.
		View header = LayoutInflater.from(this).inflate(R.layout.header, null);
		RelativeLayout rl = (RelativeLayout) header.findViewById(R.id.rl_tuijiantitleimage);
		banner = (Banner) header.findViewById(R.id.banner);
		/** 获取设备宽高信息 */
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels; // 屏幕高度（像素）
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// 设置头部的宽高
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height / 3 - 60));
		// banner was assigned above, so initTitleView can configure it before the header joins the
		// list; with no banner items the header is added with an unstarted banner.
		initTitleView();
		// Passing false makes the header not selectable, so taps on it go to the banner's own
		// listener and not to onitemClickListener.
		mXListView.addHeaderView(header, null, false);
	}
	/**
	 * 初始化图片轮播
	 */
	private void initTitleView() {
		if (titlejsonlist != null && titlejsonlist.size() > 0)// 可以显示titlejsonlist
																// 列表的条数
		{
			// New lists on each call, so a refill drops the previous titles and URLs; both keep
			// titlejsonlist's order, which the click handler relies on.
			titleString = new ArrayList<String>();
			titleUrl = new ArrayList<String>();
			for (int i = 0; i < titlejsonlist.size(); i++) {
				titleString.add(titlejsonlist.get(i).getName());
				titleUrl.add(titlejsonlist.get(i).getNewsPic());

			}

			// 设置banner样式
			banner.setBannerStyle(5);
			// 设置图片加载器
			banner.setImageLoader(new BannerImageLoader());
			// 设置图片集合
			banner.setImages(titleUrl);
			// 设置banner动画效果
			banner.setBannerAnimation(Transformer.Default);
			// 设置标题集合（当banner样式有显示title时）
			banner.setBannerTitles(titleString);
			// 设置自动轮播
			banner.isAutoPlay(true);
			// 设置轮播时间(3秒)
			banner.setDelayTime(3000);
			// 设置指示器位置（当banner模式中有指示器时）
			banner.setIndicatorGravity(6);
			// banner设置方法全部调用完毕时最后调用
			banner.start();
			// 设置图片点击监听事件
			banner.setOnBannerClickListener(new OnBannerClickListener() {
				@Override
				public void OnBannerClick(int position) {
					Toast.makeText(NewsActivity.this, "点击：" + position, Toast.LENGTH_SHORT).show();

					// The banner counts its pages from 1; titleUrl and titleString keep the order
					// of titlejsonlist.
					position--;
					// Same dispatch as a list row: the trimmed newsAttr text is parsed to an int,
					// values 0 to 3 open a screen, and any other value opens nothing.
					String a = titlejsonlist.get(position).getNewsAttr().trim();
					int newsattr = Integer.valueOf(a);// 标记新闻的类型
					switch (newsattr) {
					case 0:// 文本
						Intent intent = new Intent();
						intent.setClass(NewsActivity.this, ShowDeatilsWenbenActivity.class);
						// Every branch sends the bean as newsbean with tag isnocollect; putExtra
						// accepts the bean only as Serializable or Parcelable.
						intent.putExtra("newsbean", titlejsonlist.get(position));
						intent.putExtra("tag", "isnocollect");
						startActivity(intent);
						break;
					case 1:// 图文
						intent = new Intent();
						intent.setClass(NewsActivity.this, ShowDeatilsActivity.class);
						intent.putExtra("newsbean", titlejsonlist.get(position));
						intent.putExtra("tag", "isnocollect");
						startActivity(intent);
						break;
					case 2:
						MainJsonBean mainJsonBean = titlejsonlist.get(position);
						if (mainJsonBean != null) {
							Intent intent1 = new Intent();
							intent1.setClass(NewsActivity.this, ShowDtailOfNewsTujiActivity.class);
							intent1.putExtra("newsbean", mainJsonBean);
							intent1.putExtra("tag", "isnocollect");
							startActivity(intent1);
						}
						break;
					case 3:// 音频
						intent = new Intent();
						intent.setClass(NewsActivity.this, ShowDeatilsAudioActivity.class);
						intent.putExtra("newsbean", titlejsonlist.get(position));
						intent.putExtra("tag", "isnocollect");
						startActivity(intent);
						break;
					}
				}
			});
		}
	}
	/**
	 * 加载头部图片数据
	 */
	private void initDataTitle() {
		Context context = this;
		if (context != null) {
			// Base URL and banner node id, then page and size as query parameters; at this point
			// currpage is 1 and pageSize 20.
			String getUrl = Configs.getNewsContentUrl + Configs.indexImageNodeid  + "&currpage=" + currpage + "&pageSize=" + pageSize;
			// Flag 1 with code Configs.NewsStory is the only pairing dealData stores as banner
			// data.
			RequestData(getUrl, Configs.NewsStory, 1);
		}
	}
	/**
	 * 加载主页列表数据 
	 */
	private void initData() {
		// Refresh restarts paging, so a load-more after it asks for page 2.
		currpage = 1;// 首次获取数据时
		Context context = this;
		if (context != null) {
			// Configs.findPaihang is a format string filled with the list node id, page and page
			// size.
			String path = String.format(Configs.findPaihang, Configs.indexListNodeid, currpage, pageSize);
			RequestData(path, 10001, biaoshi);
		}
	}
	/** 更多数据 */
	private void moreData() {
		Context context = this;
		if (context != null) {
			// Example: after the first page currpage is 1, so this asks for page 2 with 20 rows; a
			// failure moves it back to 1.
			currpage++;
			String path = String.format(Configs.findPaihang, Configs.indexListNodeid, currpage, pageSize);
			// Flag 2 marks an extra page: dealData appends it and the cache callback ignores it.
			RequestData(path, 10001, 2);
		}
	}
	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code, int biaozhi) {
		// These interface methods take no action here and return null; list answers reach this
		// class through the initRequestOn callbacks.
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {
		return null;
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
		
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// Network answers for all three requests go through dealData.
		dealData(result,code,biaoshi);
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// The next load-more asks the failed page again.
		if (biaoshi == 2) {
			currpage--;
		}
		// Hides the spinner and shows the failure toast.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		
		if(biaoshi!=2)//加载更多数据不要缓存
		{
			// A cached banner or page-1 answer is shown at once; a later network answer passes
			// through dealData again and overwrites it.
			dealData(result,code,biaoshi);
		}
	}
	
	public void dealData(String result, int code, int biaozhi)
	{
		// Parse.getNewsList gives the rows, or null, which every branch turns into message 0.
		List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);

		// The flag is checked before the code, so code matters only when the flag is neither 0 nor
		// 2; banner data needs flag 1 and code NewsStory, and any other pairing is dropped without
		// a message.
		if (biaozhi == 0) // 主页系统默认执行
		{
			if (mainjsonlists != null) {
				// The parsed list replaces mainjsonlist; it is not merged.
				mainjsonlist = mainjsonlists;
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}

		} else if (biaozhi == 2)// 加载更多数据 默认执行
		{
			if (mainjsonlists != null) {
				// Kept aside here; message 2 does the appending on the handler.
				mainJsonAddList = mainjsonlists;
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		} else if (code == Configs.NewsStory)// 获取头部文章数据 默认执行
		{
			if (biaozhi == 1)
			{
				if (mainjsonlists != null) {
					// The banner list is replaced whole; message 3 then adds or refills the
					// banner.
					titlejsonlist = mainjsonlists;
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/***********************************************************************
	 * itemclick 事件
	 * 
	 ************************************************************************/

	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are ahead of mainjsonlist indexes by the headers: the refresh header,
			// then the banner once it has come. After this, position 1 opens item 0.
			position -= mXListView.getHeaderViewsCount() - 1;
			// The newsAttr text is trimmed and parsed. Non-numeric text throws
			// NumberFormatException, and values outside 0–3 open nothing.
			int newsattr = Integer.valueOf(mainjsonlist.get(position-1).getNewsAttr().trim());//标记新闻的类型
			switch (newsattr) {
			case 0:// 文本
				Intent intent = new Intent();
				intent.setClass(NewsActivity.this, ShowDeatilsWenbenActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position-1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 1:// 图文
				intent = new Intent();
				intent.setClass(NewsActivity.this, ShowDeatilsActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position-1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 2:
				// Every case passes the same row as newsbean with tag isnocollect; only this case
				// checks the entry for null before starting the screen.
				MainJsonBean mainJsonBean = mainjsonlist.get(position-1);
				if (mainJsonBean !=null) {
					Intent intent1 = new Intent();
					intent1.setClass(NewsActivity.this, ShowDtailOfNewsTujiActivity.class);
					intent1.putExtra("newsbean",mainJsonBean);
					intent1.putExtra("tag", "isnocollect");
					startActivity(intent1);
				}
				break;
			case 3:// 音频
				intent = new Intent();
				intent.setClass(NewsActivity.this, ShowDeatilsAudioActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position-1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			}
		}
	};

}
