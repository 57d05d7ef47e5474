/*
 * Shows one node's news as a paged list with pull-to-refresh and load-more, plus an optional
 * auto-scrolling picture header. onCreate reads the node id from the "arg" argument, and
 * onCreateView then starts the first request. RequestData fetches a page with XRequest and passes
 * network or cached text to dealData, tagged with a request code and a kind flag. dealData parses
 * the text and sends a message to mHandler, which fills the list or the header. When the first
 * item has newsattr 2, it becomes the header: a ViewPager with dots, moved on by a Timer whose
 * task posts message 4.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.example.jwzt_.activity.ShowDtailOfNewsTujiActivity;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.adapter.TitleTujiImageAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.DateDealMainJsonInterFace;
import com.garvavia.widget.XListView;
import com.xdroid.request.XRequest;
import com.xdroid.request.base.Request;
import com.xdroid.request.config.DataType;
import com.xdroid.request.ex.RequestParams;
import com.xdroid.request.impl.OnRequestListenerAdapter;
import com.xdroid.request.network.HttpException;
import com.xdroid.request.response.NetworkResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "ValidFragment", "HandlerLeak", "SimpleDateFormat" })
public class NewsFragment1 extends Fragment implements DateDealMainJsonInterFace, ViewPager.OnPageChangeListener {
	private View view;
	private AccessFactory mFactory;
	private XListView mXListView;
	private List<MainJsonBean> mainjsonlist;// ListView加载的数据;
	private List<MainJsonBean> mainJsonAddList;// 更多内容；
	// Page number in the request URL: initData resets it to 1, moreData raises it, and a failed
	// load-more lowers it again.
	private int currpage = 1;
	private int pageSize = 20;
	// Kind of the current request: 0 for a first load or refresh, 2 for load-more; it travels
	// through the request callbacks back into dealData.
	private int biaoshi;
	private ListViewFirstPageAdapter mAdapter;
	// First value in the URL format; it must be a decimal string under "arg", or Integer.valueOf
	// throws in onCreate.
	private int nodeid;
	// Either given to the constructor or taken from the activity in onCreate; initData and
	// moreData send nothing while it is null.
	private Context context;
	private RelativeLayout rl_pb;
	private TextView tv_status;
	// True while the header still has to be added to the list; addTitleImage clears it after
	// adding.
	private boolean isFirstFlag ;//第一次加载标识；
	// 图集标题*****************************************
		private TitleTujiImageAdapter titleAdapter; // 图集标题adpate
		private ViewPager pager;
		private LinearLayout pointLayout;
		// Picture count of the title item, the modulus that maps pager positions to dots.
		private int picSize = 0;
		private TextView title;
		private ImageView last;// 图集标题来记录上一次位置的点
		// Pager position last selected; message 4 raises it by one to move to the next page.
		private int picIndex = 0;
		// Carousel period in milliseconds.
		private final static int INTERNAL = 5000;
		private Timer timer;
		private TimerTask task;
		private View header;
		// The title item, kept after initView takes it out of the list.
		private MainJsonBean titleBean;
	// 图集标题结束*****************************************
		
		
	public NewsFragment1(Context context,boolean flag) {
		// A true flag means the list has no title header yet.
		isFirstFlag=flag;
		this.context = context;
		mFactory = new AccessFactory(context, this);
	}

	/** For the framework, which makes the page again when its activity is made again. */
	public NewsFragment1() {
		// The null context is replaced by the activity in onCreate.
		this(null, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		mainjsonlist = new ArrayList<MainJsonBean>();
		mainJsonAddList = new ArrayList<MainJsonBean>();
		// Arguments must be set before the framework calls onCreate, since getArguments() is read
		// here.
		nodeid = Integer.valueOf(getArguments().getString("arg"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_fragment, container, false);
		// A new view has a new list: the title header that went with the old view is built and
		// added again.
		if (header != null) {
			header = null;
			isFirstFlag = true;
		}
		// findView must come first: the answers to initData's request use mXListView, rl_pb and
		// tv_status.
		findView();
		initData();
		return view;
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		mXListView = (XListView) view.findViewById(R.id.xListView);
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		// Both gestures call back into listener: a pull down refreshes, a pull up loads the next
		// page.
		mXListView.setPullLoadEnable(true);
		mXListView.setDividerHeight(2);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
		mXListView.setOnItemClickListener(onitemClickListener);
	}

	/**
	 * 刷新数据 以及加载跟多数据的回调接口
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// onLoad runs right after the request is sent, not when its answer arrives, so the
			// indicator stops at once.
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};

	/**
	 * 停止刷新与加载，并更新刷新时间
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(str);
	}

	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 根据子类去进行相应的点击页面跳转
			if (position >= mXListView.getHeaderViewsCount()
					&& position - mXListView.getHeaderViewsCount() < mainjsonlist.size()) {
				int newsattr = 0;
				if (mXListView.getHeaderViewsCount() > 1) {
					// Row positions include header rows that sit before the data: the pull header,
					// and the title header when the list has one, so position 3 maps to index 2
					// or 1.
					newsattr = Integer.valueOf(mainjsonlist.get(position - 2)
							.getNewsAttr().trim());
				} else {
					newsattr = Integer.valueOf(mainjsonlist.get(position - 1)
							.getNewsAttr().trim());
				}

				Intent intent = new Intent();
				// The item's newsattr picks the screen: 0 text, 1 video, 2 picture series, 3
				// audio; any other value opens nothing. Each opens with the bean and tag
				// "isnocollect".
				switch (newsattr) {
				//文  本
				case 0:
					intent.setClass(context, ShowDeatilsWenbenActivity.class);
					if (mXListView.getHeaderViewsCount() > 1) {
						intent.putExtra("newsbean",
								mainjsonlist.get(position - 2));
					} else {
						intent.putExtra("newsbean",
								mainjsonlist.get(position - 1));
					}
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
					break;
				// 视 频
				case 1:
					intent.setClass(context, ShowDeatilsActivity.class);
					if (mXListView.getHeaderViewsCount() > 1) {
						intent.putExtra("newsbean",
								mainjsonlist.get(position - 2));
					} else {
						intent.putExtra("newsbean",
								mainjsonlist.get(position - 1));
					}
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
					break;
				// 系列图集
				case 2:
					MainJsonBean mainbean = null;
					if (mXListView.getHeaderViewsCount() > 1) {
						mainbean = mainjsonlist.get(position - 2);
					} else {
						mainbean = mainjsonlist.get(position - 1);
					}
					if (mainbean != null) {// 系列图集 , 跳转到本地图片列表 并将,图片集 传过去
						intent.setClass(context,
								ShowDtailOfNewsTujiActivity.class);
						intent.putExtra("newsbean", mainbean);
						intent.putExtra("tag", "isnocollect");
						startActivity(intent);
					}
					break;
				// 音 频
				case 3:
					intent.setClass(context, ShowDeatilsAudioActivity.class);
					if (mXListView.getHeaderViewsCount() > 1) {
						intent.putExtra("newsbean",
								mainjsonlist.get(position - 2));
					} else {
						intent.putExtra("newsbean",
								mainjsonlist.get(position - 1));
					}
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
					break;
				}
			}

		}
	};

	

	/**
	 * 添加头部标题栏
	 * */
	private void addTitleImage() {
		// The header is inflated once. Later loads refill its pager, dots and title.
		if (header == null) {
			// Inflated without a parent; the list row layout params are set below.
			header = LayoutInflater.from(context).inflate(R.layout.addtitleimage, null);
			pager = (ViewPager) header.findViewById(R.id.pager);
			pager.setOnPageChangeListener(this);
			pointLayout = (LinearLayout) header.findViewById(R.id.points);
			title = (TextView) header.findViewById(R.id.title);
		}

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenHeight = metric.heightPixels;

		// Height is a third of the screen minus 60 px, so a 1920 px tall screen gives
		// 640 - 60 = 580.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight / 3
				- 60));
		initTitleView();
		// Without this check a refresh would add the same header to the list a second time.
		if (isFirstFlag) {
			isFirstFlag = false;
			mXListView.addHeaderView(header);
		}
		// Tells the pager's parents not to take its touch events, so a sideways swipe moves
		// pictures rather than the list.
		pager.requestDisallowInterceptTouchEvent(true);
	}

	private void initTitleView() {
		// Only an item with a picture list fills the header; otherwise pager, dots and timer keep
		// what they had.
		if (mainjsonlist.get(0).getAtbeanlist() != null) {
			MainJsonBean bean = mainjsonlist.get(0);
			// Kept because initView removes this item from mainjsonlist right after, while
			// onPageSelected still needs it.
			titleBean = bean;
			int pinglun_counts = Integer.valueOf(bean.getAlreadyScribe().trim()
					.toString());
			// Also published through the static Configs.mMainjsonbean for code that reads it
			// there.
			Configs.mMainjsonbean = bean;
			titleAdapter = new TitleTujiImageAdapter(bean, context);
			pager.setAdapter(titleAdapter);
			picSize = mainjsonlist.get(0).getAtbeanlist().size();
			// A new picture set starts the carousel from its first page.
			picIndex = 0;
			handlePoints();
			// The old timer is stopped first, so a refresh leaves one carousel timer running, not
			// two.
			if (timer != null && task != null) {
				timer.cancel();
				task.cancel();
			}
			timer = new Timer();
			task = new MTask();
			// First tick after one second, then one every INTERNAL milliseconds.
			timer.schedule(task, 1000, INTERNAL);// 定时轮播图集标题
		}

	}

	/***
	 * 对当前图片的点与文字的额处理
	 * 
	 * */
	private void handlePoints() {
		// 图集的标题内容
		if (mainjsonlist.get(0).getAtbeanlist() != null
				&& mainjsonlist.get(0).getAtbeanlist().size() > 0) {
			title.setText(mainjsonlist.get(0).getAtbeanlist().get(0).getDesc()
					.trim());
			// Old dots are cleared so a refill does not add a second row of them.
			if (pointLayout.getChildCount() > 0) {
				pointLayout.removeAllViews();
			}
			// One light dot per picture; the first is then marked as the current one.
			for (int i = 0; i < mainjsonlist.get(0).getAtbeanlist().size(); i++) {
				ImageView p = new ImageView(context);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pa.setMargins(10, 0, 10, 3);
				p.setLayoutParams(pa);
				p.setImageResource(R.drawable.point_light);
				pointLayout.addView(p, i);
			}
			last = (ImageView) pointLayout.getChildAt(0);// 标记第一个
			last.setImageResource(R.drawable.point);
		}
	}

	private void initView() {
		int newsattr = 0;
		// newsattr of the first item decides whether it becomes the header; a non-numeric value
		// throws here.
		newsattr = Integer.valueOf(mainjsonlist.get(0).getNewsAttr().trim());
		DisplayMetrics dm = new DisplayMetrics();
		if(getActivity()!=null){
			if (newsattr == 2) {// 判断第一个是不是标题新闻如果第一条是标题就进行添加，并移除
				addTitleImage();
				// Removed only after addTitleImage has read item 0, so the list rows start with
				// the second item.
				mainjsonlist.remove(0);
			}
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			if (mainjsonlist != null) {
				// A fresh adapter is set on each first load or refresh, given the screen width and
				// height in pixels.
				mAdapter = new ListViewFirstPageAdapter(context, mainjsonlist, width,
						height);
				mXListView.setAdapter(mAdapter);
				mXListView.setVisibility(View.VISIBLE);
			}
		}
		

	}
	/**
	 * 首次访问数据
	 */
	private void initData() {
		if (context!=null) {
			currpage = 1;
			biaoshi = 0;
			// Fills Configs.newsUrl with node id, page 1 and page size; code 10001 is the one
			// dealData checks for news pages.
			String path = String.format(Configs.newsUrl, nodeid, currpage,pageSize);
			RequestData(path, 10001, biaoshi);
		}
	}
	/**
	 * 加载更多数据
	 */
	private void moreData() {
		if (context!=null) {
			// Page is raised before the request; initRequestOnFailure lowers it if the request
			// fails.
			currpage++;
			biaoshi = 2;
			// Progress bar stays up until message 0 or 2, or a failure, hides it.
			rl_pb.setVisibility(View.VISIBLE);
			tv_status.setText("正在加载更多...");
			tv_status.setTextColor(Color.parseColor("#ff0000"));
			String path = String.format(Configs.newsUrl, nodeid, currpage,pageSize);
			RequestData(path, 10001, biaoshi);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean,
			int mesCode, int biaozhi) {

		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {
		return null;
	}

	@Override
	public void onPageSelected(int position) {
		// Reads titleBean, since item 0 of mainjsonlist is no longer the title item once the
		// header is built.
		if (titleBean.getAtbeanlist()!=null&&titleBean.getAtbeanlist().size()>0) {

			last.setImageResource(R.drawable.point_light);
			((ImageView) pointLayout.getChildAt(position % picSize)).setImageResource(R.drawable.point);
			title.setText(titleBean.getAtbeanlist().get(position % picSize).getDesc()
					.trim());
			last = (ImageView) pointLayout.getChildAt(position % picSize);
			picIndex = position;
		}
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The carousel stopped by onPause goes on when the page comes back.
		if (titleAdapter != null && timer == null) {
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, INTERNAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null || task != null) {
			timer.cancel();
			// Fields are set to null so onResume can tell the carousel has to be restarted.
			timer = null;
			task.cancel();
			task = null;
		}
	}
	
	// Runs on the Timer's thread, so it only posts message 4 and mHandler moves the pager.
	private class MTask extends TimerTask {

		@Override
		public void run() {
			Message m = mHandler.obtainMessage(4);
			mHandler.sendMessage(m);
		}

	};

	protected void initRequestOnSuccess(String result, int mesCode, int biaoshi) {
		// Network answers go to dealData for both request kinds.
		dealData(result, mesCode, biaoshi);
	}

	protected void initRequestOnStart(String result, int mesCode, int biaoshi) {

	}

	protected void initRequestOnFailure(String error_msg, int mesCode,
			int biaoshi) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (biaoshi == 2) {
			// Page is lowered for load-more only; a first load always asks for page 1 anyway.
			currpage--;
		}
		if (rl_pb != null) {
			rl_pb.setVisibility(View.GONE);
		}
		Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
	}

	protected void initRequestOnCache(String result, int mesCode, int biaoshi) {
		// Cached text is used only for first loads and refreshes; load-more waits for the network
		// answer.
		if (biaoshi != 2) {
			dealData(result, mesCode, biaoshi);
		}
	}

	// Built with no looper argument, so messages run on the looper of the thread that made the
	// fragment. Codes: 0 no data, 1 first page ready, 2 more rows ready, 4 next carousel page.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(rl_pb!=null){
					rl_pb.setVisibility(View.GONE);
					tv_status.setText("正在加载...");
					tv_status.setTextColor(Color.parseColor("#000000"));
				}
				// Shown for an empty first load and for a load-more that parsed to null.
				Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			// 首次访问加载数据
			case 1:
				rl_pb.setVisibility(View.GONE);
				if (mainjsonlist != null) {
					int alreadycount = Integer.valueOf(mainjsonlist.get(0)
							.getAlreadyScribe().trim());
					int newsattr = Integer.valueOf(mainjsonlist.get(0)
							.getNewsAttr().trim());
				}
				// initView builds the header if needed and sets a new adapter on the fresh list.
				initView();
				break;
			// 更多加载数据
			case 2:
				if(rl_pb!=null){
					rl_pb.setVisibility(View.GONE);
					tv_status.setText("正在加载...");
					tv_status.setTextColor(Color.parseColor("#000000"));
				}
				// Size before appending is the first new row, so with 20 rows and 20 more the list
				// jumps to row 20.
				int previewcount = mainjsonlist.size();// 之前集合的长度 ;
				mainjsonlist.addAll(mainJsonAddList);
				mAdapter.setList(mainjsonlist);
				mAdapter.notifyDataSetChanged();
				mXListView.setSelection(previewcount);
				
				break;

			// 图集标题轮播到下一张
			case 4:
				// The page after the one shown; onPageSelected then records it in picIndex.
				pager.setCurrentItem(++picIndex, true);
				break;
			}
			super.handleMessage(msg);
		}

	};

	public void dealData(String result, int mesCode, int biaoshi) {
		// Parsed once here, then used according to the request code and kind.
		List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
		if (mesCode == 10001 && biaoshi == 0) {
			if (mainjsonlists != null && mainjsonlists.size() > 0) {
				// A first load or refresh replaces the whole list; an empty or null result keeps
				// the old one and sends message 0.
				mainjsonlist = mainjsonlists;
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
				
			}
		} else if (mesCode == 10001 && biaoshi == 2) {// 更多数据
			// Load-more appends only when there is already a list; a non-null empty result still
			// sends message 2 and adds nothing.
			if (mainjsonlist.size()>0) {
				if (mainjsonlists != null) {
					mainJsonAddList = mainjsonlists;
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
					
				}
			}
		} else if (mesCode == Configs.NewsStory && biaoshi == 1) {// 系列图集
			if (mainjsonlist != null && mainjsonlist.size() > 0) {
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

	protected void RequestData(final String url, final int requestCode,
			final int requestFlag) {
		RequestParams params = new RequestParams();
		// The listener carries requestCode and requestFlag back to the handlers, so each answer is
		// matched to the request that asked for it.
		XRequest.getInstance().sendGet(url + "post", url, params,
				new OnRequestListenerAdapter<String>() {
					@Override
					public void onRequestRetry(Request<?> request,
							int currentRetryCount, HttpException previousError) {
					}

					@Override
					public void onRequestFailed(Request<?> request,
							HttpException httpException) {
						super.onRequestFailed(request, httpException);
						// Only error code 2 is passed on.
						switch (httpException.getHttpErrorCode()) {
						case 2:
							initRequestOnFailure("网络未连接，请检查", requestCode,
									requestFlag);
							break;
						}
					}

					@Override
					public void onCacheDataLoadFinish(Request<?> request,
							Map<String, String> headers, String result) {
						super.onCacheDataLoadFinish(request, headers, result);
						// Cached text goes through initRequestOnCache, which drops it for
						// load-more.
						initRequestOnCache(result, requestCode, requestFlag);
					}

					@Override
					public void onDone(Request<?> request,
							Map<String, String> headers, String result,
							DataType dataType) {
						super.onDone(request, headers, result, dataType);
					}

					@Override
					public void onRequestDownloadProgress(Request<?> request,
							long transferredBytesSize, long totalSize) {
					}

					@Override
					public void onRequestFinish(Request<?> request,
							Map<String, String> requestHeaders,
							String requestContent) {
						super.onRequestFinish(request, requestHeaders,
								requestContent);
					}

					@Override
					public void onRequestUploadProgress(Request<?> request,
							long transferredBytesSize, long totalSize,
							int currentFileIndex, File currentFile) {
					}

					@Override
					public boolean onParseNetworkResponse(Request<?> request,
							NetworkResponse response, String rawContent) {
						super.onParseNetworkResponse(request, response,
								rawContent);
						// The raw response text is handed on here as the successful result.
						initRequestOnSuccess(rawContent, requestCode,
								requestFlag);
						return true;
					}

				});

	}

}
