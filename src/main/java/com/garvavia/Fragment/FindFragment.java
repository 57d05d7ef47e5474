/*
 * Shows a banner carousel above a paged news list, plus four entry tiles and a search box that
 * each open another activity. onCreateView sizes the banner, wires the views, then sends two
 * requests through the inherited RequestData, tagged by request code and a flag (10001 with 4 or 5
 * for the list, 10002 with 3 for the banner). Results return through initRequestOnSuccess into
 * dealData, which parses them into the shared lists and posts a message to mHandler. When that
 * message is handled, the adapter is built, a page is appended or the banner is started.
 * Pull-to-refresh reloads page 1 and pull-up fetches the next page, both through the same path.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.BigKaActivity;
import com.example.jwzt_.activity.ChallengeListActivity;
import com.example.jwzt_.activity.NewsActivity;
import com.example.jwzt_.activity.OldVoiceActivity;
import com.example.jwzt_.activity.SearchActivity;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.example.jwzt_.activity.ShowDtailOfNewsTujiActivity;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.BannerImageLoader;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.widget.MyXListView;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.PullableCommunityListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The framework recreates fragments through the no-argument constructor; such a fragment takes
 * its activity as its context. The lint warnings about the other constructor and about the
 * non-static Handler are silenced here.
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class FindFragment extends BaseFragment {
	/**
	 * 顶部图片滚动
	 */
	private Banner banner;
	// Backs the list adapter; a first-page response replaces the whole list and a later page is
	// appended to it.
	private List<MainJsonBean> mainjsonlist;
	// Banner items, in the same order as the banner images, so a banner click position maps back
	// into this list.
	private List<MainJsonBean> titlejsonlist;
	// Holds the most recent extra page until handler case 2 appends it to mainjsonlist.
	private List<MainJsonBean> mainJsonAddList;
	private Context context;
	// 1-based page number sent with list requests; initData resets it to 1 and moreData raises it
	// before each request.
	private int currpage = 1;
	private int pageSize =20;
	private int mWidth;
	private int mHeight;
	// Flag sent with a list request and echoed back to dealData: 4 marks a first page, 5 marks a
	// further page.
	private int biaoshi;
	private View view;
	private EditText et_search;
	private TextView tv_search;
	private ImageView img_news,img_oldvoice,img_challnege,img_bigka;
	private LinearLayout ll_news,ll_oldVoice,ll_challeng,ll_bigKa;
	private ListViewFirstPageAdapter mAdapter;
	private PullableCommunityListView mXListView;
	
	/**
	 * 存放图片的地址
	 */
	List<String> titleUrl;
	List<String> titleString;
	// Used when the framework recreates the fragment; context stays null here and is filled in
	// onCreate.
	public FindFragment() {
		super();
	}
	@SuppressLint("ValidFragment")
	public FindFragment(Context context) {
		super();
		this.context = context;
	}
	private PullToRefreshLayout scrollView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Through the no-argument constructor context is still null here, and initData sends
		// nothing while it is null.
		if (context == null) {
			context = getActivity();
		}
		// Keeps the soft keyboard hidden when the screen opens, even though the search field is
		// present.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The lists exist before any response arrives; dealData later replaces these references
		// with parsed results.
		this.mainjsonlist = new ArrayList<>();
		this.titlejsonlist = new ArrayList<>();
		this.mainJsonAddList = new ArrayList<>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.find_fragment, container, false);
		  // Width must be measured before findView, because findView sizes the banner from mWidth.
		  DisplayMetrics dm = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	        mWidth = dm.widthPixels; // 屏幕宽度（像素）
	        mHeight = dm.heightPixels; // 屏幕高度（像素）
		// findView has to run before the requests, since the response handling touches mXListView
		// and banner.
		findView();
		initData();
		initDataTitle();
		return view;
	}
	
	private void initDataTitle() {
		// The banner always asks for page 1 with 20 items, whatever page the list is on.
		String getUrl = Configs.getNewsContentUrl + Configs.findImageNodeid
				+ "&currpage=" + 1 + "&pageSize=" + 20;
		RequestData(getUrl, 10002, 3);
	}
	private void initData() {
		if (context != null) {
			// Starting again at page 1 means the next moreData call asks for page 2.
			currpage = 1;
			biaoshi = 4;
			// Configs.newsUrl is used as a format string filled with node id, page number and page
			// size.
			String path = String.format(Configs.newsUrl,
					Configs.findListNodeid, currpage, pageSize);
			RequestData(path, 10001, biaoshi);

		}
	}
	/**
	 * 加载更多数据
	 */
	private void moreData() {
		// Raised before the request is built, so the URL carries the page being asked for.
		currpage++;
		biaoshi = 5;
		String path = String.format(Configs.newsUrl,
				Configs.findListNodeid, currpage, pageSize);
		RequestData(path, 10001, biaoshi);
	}
	// Builds a new adapter over the current mainjsonlist each time, sized from the display, so a
	// refreshed first page replaces what was shown.
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if(mainjsonlist!=null) {
			//设置适配器数据
			mAdapter = new ListViewFirstPageAdapter(context, mainjsonlist, width, height);
			mXListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}
	// Message codes: 1 means a first page is ready, 2 an extra page, 3 the banner items, and 0 an
	// empty or failed parse, which shows a toast.
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				break;
			case 2:
				// Row count is taken before the append so setSelection lands on the first new row;
				// with 20 rows shown and 20 added, selection goes to 20.
				int count = mainjsonlist.size();
				mainjsonlist.addAll(mainJsonAddList);
				// With no first page shown there is no adapter yet; one is built as in case 1.
				if (mAdapter == null) {
					initView();
				} else {
					mAdapter.setList(mainjsonlist);
					mAdapter.notifyDataSetChanged();
				}
				mXListView.setSelection(count);
				break;
			case 3://添加顶部图片
				addTitleImage();
				break;
			case 0:
				Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private void findView() {
		mXListView =(PullableCommunityListView) view.findViewById(R.id.xListView1);
		this.tv_search = (TextView) view.findViewById(R.id.tv_search);
		this.et_search = (EditText) view.findViewById(R.id.et_search);
		this.banner = (Banner) view.findViewById(R.id.banner);
		// Banner height is 9/16 of screen width, divided first in integers: a width of 1080 gives
		// 1080/16 = 67, then 67*9 = 603.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mWidth/16*9); 
		this.banner.setLayoutParams(lp);
		this.ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
		this.ll_oldVoice = (LinearLayout) view.findViewById(R.id.ll_oldVoice);
		this.ll_challeng = (LinearLayout) view.findViewById(R.id.ll_challeng);
		this.ll_bigKa = (LinearLayout) view.findViewById(R.id.ll_bigKa);
		this.img_news = (ImageView) view.findViewById(R.id.img_news);
		this.img_oldvoice=(ImageView) view.findViewById(R.id.img_oldvoice);
		this.img_challnege= (ImageView) view.findViewById(R.id.img_challnege);
		this.img_bigka= (ImageView) view.findViewById(R.id.img_bigka);
		
		scrollView = (PullToRefreshLayout) view
				.findViewById(R.id.home_community_scroller);
		// Pull-down and pull-up gestures on this layout go to MyListener.
		scrollView.setOnRefreshListener(new MyListener());
		// Tile icons are decoded through BitmapUtils.readBitMap from drawable resources.
		img_news.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.news));
		img_oldvoice.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.oldvoice));
		img_challnege.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.challnege));
		img_bigka.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.bigka));
		
		mXListView.setDividerHeight(2);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		// Row taps, the search button and the four tiles are wired here; the tiles each open one
		// activity with no extras.
		mXListView.setOnItemClickListener(onitemClickListener);
		tv_search.setOnClickListener(searchClickListener);
		ll_news.setOnClickListener(newsOnClick);
		ll_oldVoice.setOnClickListener(oldVoiceOnClick);
		ll_challeng.setOnClickListener(challegeOnClick);
		ll_bigKa.setOnClickListener(bigKaOnClick);
		
	}
	private View.OnClickListener newsOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,NewsActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener oldVoiceOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,OldVoiceActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener challegeOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,ChallengeListActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener bigKaOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,BigKaActivity.class);
			startActivity(intent);
		}
	};
	// Each gesture starts its request and then closes the indicator after a fixed 2000 ms, whether
	// or not the response has come back.
	class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		@SuppressLint("HandlerLeak")
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			initData();
			// A one-off Handler whose single delayed message ends the refresh animation with
			// SUCCEED.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载更多操作
			moreData();
			// Same delayed close as refresh, but for the load-more footer.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}
	// Refresh reloads from page 1 and load-more fetches the next page, each followed by onLoad.
	private MyXListView.IXListViewListener listener = new MyXListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			currpage = 1;
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};
	// Builds parallel title and image lists in the same order as titlejsonlist, then configures
	// and starts the banner.
	private void addTitleImage() {
		// Runs only when IsNonEmptyUtils.isList accepts titlejsonlist; otherwise the banner is
		// left as it was.
		if (IsNonEmptyUtils.isList(titlejsonlist)) {
			titleString = new ArrayList<>();
			titleUrl = new ArrayList<>();
			for (int i = 0; i < titlejsonlist.size(); i++) {
				titleString.add(titlejsonlist.get(i).getName());
				titleUrl.add(titlejsonlist.get(i).getNewsPic());
			}

			// 进行设置
			// 设置样式
			banner.setBannerStyle(3);
			// 设置图片加载器
			banner.setImageLoader(new BannerImageLoader());

			// 设置图片的集合
			banner.setImages(titleUrl);

			// 设置banner的动画效果
			banner.setBannerAnimation(Transformer.Default);
			// 设置标题集合(当banner的样式会实现显示title的时候必须需要设置)
			banner.setBannerTitles(titleString);
			/**
			 * 设置是否自动轮播
			 */
			banner.isAutoPlay(true);
			// 设置轮播的间隙时间
			banner.setDelayTime(3000);

			// 设置指示器的位置
			banner.setIndicatorGravity(1);
			// 轮播效果开始
			banner.start();
			// 设置轮播点击事件
			banner.setOnBannerClickListener(new OnBannerClickListener() {

				@Override
				public void OnBannerClick(int position) {
					
					// One is subtracted from the reported position, so position 1 maps to
					// titlejsonlist item 0. A non-numeric newsAttr makes Integer.valueOf throw
					// NumberFormatException.
					String newsattrText = titlejsonlist.get(position - 1).getNewsAttr().trim();
					int newsattr = Integer.valueOf(newsattrText);
					Intent intent = new Intent();

					// Type 0 opens the text view, 1 video, 2 photo set and 3 audio; each passes
					// the bean as "newsbean" with tag "isnocollect", and any other value does
					// nothing.
					switch (newsattr) {
					case 0:// 新闻
						intent.setClass(context,ShowDeatilsWenbenActivity.class);
						intent.putExtra("newsbean", titlejsonlist.get(position - 1));
						intent.putExtra("tag", "isnocollect");
						
						context.startActivity(intent);
						break;
					case 1:// 视频
						intent.setClass(context, ShowDeatilsActivity.class);
						intent.putExtra("newsbean", titlejsonlist.get(position - 1));
						intent.putExtra("tag", "isnocollect");
						context.startActivity(intent);
						break;
					case 2:// 图集
						MainJsonBean mainJsonBean = titlejsonlist.get(position - 1);
						// Only the photo-set branch checks the bean for null before starting the
						// activity.
						if (mainJsonBean != null) {
							intent.setClass(context,ShowDtailOfNewsTujiActivity.class);
							intent.putExtra("newsbean", mainJsonBean);
							intent.putExtra("tag", "isnocollect");
							context.startActivity(intent);
						}
						break;
					case 3:// 音频
						intent.setClass(context, ShowDeatilsAudioActivity.class);
						intent.putExtra("newsbean", titlejsonlist.get(position - 1));
						intent.putExtra("tag", "isnocollect");
						context.startActivity(intent);
						break;
					default:
						break;
					}
				}

			});
		}
	}

	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position is used directly as the index into mainjsonlist, with the same type
			// codes as the banner.
			int newsattr = Integer.valueOf(mainjsonlist.get(position)
					.getNewsAttr().trim());
			Intent intent = new Intent();
			switch (newsattr) {
			case 0:// 新闻
				intent.setClass(context, ShowDeatilsWenbenActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position));
				intent.putExtra("tag", "isnocollect");
				
				startActivity(intent);
				break;
			case 1:// 视频
				intent.setClass(context, ShowDeatilsActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 2:// 图集
				MainJsonBean mainJsonBean = mainjsonlist.get(position);
				if (mainJsonBean != null) {
					intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", mainJsonBean);
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);

				}
				break;
			case 3:// 音频
				intent.setClass(context, ShowDeatilsAudioActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			}
		}
	};
	/**
	 * 搜索按钮触发
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, SearchActivity.class);
			// The current search text is passed as "searchContent" and may be empty.
			intent.putExtra("searchContent", et_search.getText().toString());
			startActivity(intent);

		}
	};

	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		formatter.format(curDate);
	}
	// Dispatches on request code and flag together; any other pairing is ignored. Each branch
	// posts a success code or 0 when the parse gives null or an empty list.
	public void dealData(String result, int code,int biaozhi) {
		if (code == 10001 && biaozhi ==4) {
			List<MainJsonBean> firstPage = Parse.getMainJsonNews(result);
			if (firstPage != null&&firstPage.size()>0) {
				// The reference is swapped for the parsed page, and case 1 then builds a new
				// adapter over it.
				mainjsonlist = firstPage;
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else {
				Message msg = new Message();
				msg.what =0;
				mHandler.sendMessage(msg);
			}
		} else if (code == 10001 && biaozhi ==5){
				// The field is overwritten by each further page and may be null, which the check
				// below covers.
				mainJsonAddList = Parse.getMainJsonNews(result);
				if (mainJsonAddList != null&&mainJsonAddList.size()>0) {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg.what =0;
					mHandler.sendMessage(msg);
				}
				
		}else if (code == 10002 && biaozhi ==3){
			// The parsed list replaces the banner data; an empty result shows the same toast as an
			// empty list page.
			titlejsonlist = Parse.getMainJsonNews(result);
			if (titlejsonlist != null&&titlejsonlist.size()>0) {
				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}else {
				Message msg = new Message();
				msg.what =0;
				mHandler.sendMessage(msg);
			}
			
	 }
	}
	@Override
	protected void initRequestOnSuccess(String result, int code ,int biaoshi) {
		dealData(result, code, biaoshi);
		
	}
	// Start, failure and cache callbacks do nothing here, so a failed request leaves the lists and
	// views unchanged.
	@Override
	protected void initRequestOnStart(String result, int code,int biaoshi) {
		
		
	}
	@Override
	protected void initRequestOnFailure(String failure, int code,int biaoshi) {
		
	}
	@Override
	protected void initRequestOnCache(String result, int code ,int biaoshi) {
		
	}
}
