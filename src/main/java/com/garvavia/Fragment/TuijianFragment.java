/*
 * Shows a list of recommended news with an auto-playing banner as a list header, loads further
 * pages on pull-up and opens a detail screen for each tapped item. onCreateView requests the first
 * list page. One second later, mHandler requests the banner items. The request callbacks parse
 * each answer into fields and post a message code, and mHandler then rebuilds the adapter, appends
 * a page or installs the banner. Requests are told apart by their code (10001 for the list,
 * Configs.NewsStory for the banner) and by a flag: 0 for a first page, 1 for load-more or the
 * banner. currpage is shared by every URL built here and is rolled back when a list load-more
 * fails.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.LoadWebViewActivity;
import com.example.jwzt_.activity.RecommendLiveShowActivity;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.example.jwzt_.activity.ShowDtailOfNewsTujiActivity;
import com.example.jwzt_.activity.SubjectDetailsActivity;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.BannerImageLoader;
import com.garvavia.widget.XListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class TuijianFragment extends BaseFragment {
	/**************** 消息类型 *******************/
	private final int FAIL = 0;// 失败
	/**
	 * Message codes posted to mHandler; of these, the shown code sends FAIL, FOCUSDATA, MAINTAG
	 * and LOADMORE, and it also sends the literal 10 for the delayed banner request.
	 */
	private final int FOCUSIMG = 1;
	private final int FOCUSDATA = 2;
	private final int LIVETAG = 3;
	private final int SUBJECTTAG = 4;
	private final int MAINTAG = 5;
	private final int LOADMORE = 6;
	private final int LIVINGVIDEO = 7;
	/**
	 * Page size and 1-based page number go into both the list URL and the banner URL; a first-page
	 * load resets currpage to 1 and each load-more raises it.
	 */
	private int pageSize = 20;
	private int currpage = 1;
	private Context mContext;
	private XListView xlv_recommendcommon;
	private View view;
	private RelativeLayout rl_pb;
	private TextView tv_status;
	@SuppressWarnings("unused")
	private List<MainJsonBean> titlejsonlist;
	private ListViewFirstPageAdapter commonAdapter;
	/**
	 * Rows shown in the list: a first-page result replaces it with the parser's list and load-more
	 * grows it in place; listRecommendMainAdd holds the last extra page until it is appended.
	 */
	private List<MainJsonBean> listRecommendMain;
	private List<MainJsonBean> listRecommendMainAdd;
	/**
	 * Set to 0 for a first-page request and 1 for load-more, but the callbacks branch on their own
	 * biaoshi argument, which each request call passes in.
	 */
	private int biaoshi;
	private View header;
	private ImageView last;
	private TextView title;
	private LinearLayout pointLayout;
	private static final int INTERNAL = 5000;
	private int picIndex;
	private int picSize;
	private TimerTask task;
	private Timer timer;
	private List<String> titleString;
	private List<String> titleUrl;
	/**
	 * Screen size in pixels, read in onCreateView before initView, because the banner height is
	 * derived from mWidth; both values also go to the list adapter.
	 */
	private int mWidth;
	private int mHeight;
	private Banner banner;

	/**
	 * The request callbacks only post a message code here, and the view changes happen in
	 * handleMessage; each result case hides the progress overlay first, and code 10 starts the
	 * banner request a second after a first-page request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAIL:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
				}
				// Shown both for an empty banner answer and for a list answer that Configs.isList
				// rejects.
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			case FOCUSDATA:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
				}
				addTitleImage();
				break;
			case MAINTAG:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
				}
				initViewCommon();
				break;
			case LOADMORE:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
				}
				initViewCommonMore();
				break;
			case 10:
				// 延迟请求轮播图数据
				initNoCacheDataTitle();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The context may be null here; onCreateView then falls back to the activity. titlejsonlist
	 * starts empty, so initTitleView does nothing until banner items arrive.
	 */
	public TuijianFragment(Context mContext) {
		this.mContext = mContext;
		this.titlejsonlist = new ArrayList<MainJsonBean>();
	}

	/** For the framework, which makes the page again when its activity is made again. */
	public TuijianFragment() {
		this(null);
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The policy applies to the whole thread, not only this fragment; disk reads, disk writes
		// and network use on it are only logged, since penaltyLog is the only penalty set.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		if (mContext == null) {
			mContext = getActivity();
		}
		view = inflater.inflate(R.layout.tuijian_fragment, container, false);
		listRecommendMain = new ArrayList<MainJsonBean>();
		listRecommendMainAdd = new ArrayList<MainJsonBean>();
		// 屏幕宽度（像素）
		DisplayMetrics dm = new DisplayMetrics();
		// Must run before initView, which reads mWidth to size the banner.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		initView();
		// 获取首页列表数据，随后请求轮播图数据
		initDataNoCacheCommon();
		return view;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		xlv_recommendcommon = (XListView) view
				.findViewById(R.id.xlv_recommendcommon);
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		header = LayoutInflater.from(mContext).inflate(
				R.layout.addtuijiantitleimage, null);
		// The banner gets a 16:9 height from the screen width in integer steps: a 1080-pixel width
		// gives 1080 / 16 = 67, then 67 * 9 = 603 pixels.
		banner = (Banner) header.findViewById(R.id.banner);
		// 根据手机屏幕设置适配Banner大小
		banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mWidth / 16 * 9));
		xlv_recommendcommon.setPullLoadEnable(true);
		xlv_recommendcommon.setDividerHeight(2);
		xlv_recommendcommon.setPullRefreshEnable(true);
		xlv_recommendcommon.setFooterDividersEnabled(true);
		xlv_recommendcommon.setHeaderDividersEnabled(true);
		xlv_recommendcommon.setVerticalScrollBarEnabled(true);
		// Pull-down refresh and pull-up load-more go to listener, and row taps go to
		// commononitemClickListener.
		xlv_recommendcommon.setXListViewListener(listener);
		xlv_recommendcommon.setOnItemClickListener(commononitemClickListener);
	}

	/**
	 * 刷新
	 */
	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// Stops both the pull-down and pull-up indicators and stamps the current time; listener
		// calls this right after sending a request, so the indicators stop before the answer
		// arrives.
		xlv_recommendcommon.stopRefresh();
		xlv_recommendcommon.stopLoadMore();
		xlv_recommendcommon.setRefreshTime(str);
	}

	private void initViewCommon() {
		// A new adapter is built on the current listRecommendMain each time, so a refresh replaces
		// all rows rather than merging them.
		commonAdapter = new ListViewFirstPageAdapter(mContext,
				listRecommendMain, mWidth, mHeight);
		xlv_recommendcommon.setAdapter(commonAdapter);
		commonAdapter.notifyDataSetChanged();
	}

	private void initViewCommonMore() {
		// size is the row count before the append and becomes the selection: with 20 rows and a
		// 20-row page the list grows to 40 and setSelection(20) is called.
		int size = listRecommendMain.size();
		listRecommendMain.addAll(listRecommendMainAdd);
		// A first page that brought no rows built no adapter; these rows are then the first.
		if (commonAdapter == null) {
			initViewCommon();
		}
		commonAdapter.setList(listRecommendMain);
		commonAdapter.notifyDataSetChanged();
		xlv_recommendcommon.setSelection(size);
	}

	/**
	 * Builds the same banner URL as initNoCacheDataTitle but sends it through RequestData; code
	 * Configs.NewsStory with biaoshi 1 is what makes the callbacks treat the answer as banner
	 * items.
	 */
	private void initDataTitle() {
		if (mContext != null) {
			if (GJTApplicationManager.getClientUser() != null
					&& GJTApplicationManager.getClientUser().getAuth() != null) {
				RequestData(Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize+"&auth="+GJTApplicationManager.getClientUser().getAuth(), Configs.NewsStory, 1);
				
				// Prints the URL without the auth part, even though the request carries it.
				System.out.println("ping"+Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize);
			}else{
				RequestData(Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize, Configs.NewsStory, 1);
			}
	
		}
	}

	/**
	 * Runs from handler code 10. The URL uses the shared currpage, which the first-page request
	 * set to 1 a second earlier. The auth value is appended only when a client user with a
	 * non-null auth exists.
	 */
	private void initNoCacheDataTitle() {
		if (mContext != null) {
			if (GJTApplicationManager.getClientUser() != null
					&& GJTApplicationManager.getClientUser().getAuth() != null) {
				System.out.println("ping"+Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize);
				RequestNoDateCache(Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize+"&auth="+GJTApplicationManager.getClientUser().getAuth(), Configs.NewsStory, 1);
			}else{
				RequestNoDateCache(Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize, Configs.NewsStory, 1);
				System.out.println("pingnoauthor"+Configs.getNewsContentUrl + Configs.indexImageNodeid
						+ "&currpage=" + currpage + "&pageSize="
						+ pageSize);
			}
	
			
		}
	}

	/**
	 * 第一个页面
	 */
	private void initDataCommon() {
		// Sends page 1 through RequestData with no auth, then posts handler code 10, which sends
		// the banner request one second later.
		currpage = 1;
		biaoshi = 0;
		String path = String.format(Configs.recommendCommon, currpage, pageSize);
		System.out.println("pathpathpathpath"+path);
		// Code 10001 marks a news-list request and biaoshi 0 a first page; the callbacks branch on
		// this pair.
		RequestData(path, 10001, 0);
		mHandler.sendEmptyMessageDelayed(10, 1000);
	}

	/**
	 * 再请求一次，获取最新数据
	 */
	private void initDataNoCacheCommon() {
		// Same as initDataCommon but through RequestNoDateCache, and with the user's auth appended
		// when there is one; the refresh listener and onCreateView both start here.
		currpage = 1;
		biaoshi = 0;
		String path = String.format(Configs.recommendCommon, currpage, pageSize);
		if (GJTApplicationManager.getClientUser() != null
				&& GJTApplicationManager.getClientUser().getAuth() != null) {
			RequestNoDateCache(path + "&auth="
					+ GJTApplicationManager.getClientUser().getAuth(), 10001, 0);
		} else {
			RequestNoDateCache(path, 10001, 0);
		}
		mHandler.sendEmptyMessageDelayed(10, 1000);
	}

	// 加载更多
	private void initDataMore() {
		// Shows the progress overlay with red loading text before the next page is requested;
		// mHandler or the failure callback hides it again. No auth is appended on this path.
		rl_pb.setVisibility(View.VISIBLE);
		tv_status.setTextColor(Color.parseColor("#ff0000"));
		tv_status.setText("正在加载...");
		currpage++;
		biaoshi = 1;
		if (mContext != null) {
			String path = String.format(Configs.recommendCommon, currpage,
					pageSize);
			RequestData(path, 10001, 1);
		}

	}

	// 加载更多
	private void initDataMoreNoCache() {
		rl_pb.setVisibility(View.VISIBLE);
		tv_status.setTextColor(Color.parseColor("#ff0000"));
		tv_status.setText("正在加载...");
		// The page counter moves forward before the request is sent, and back if it fails. As on
		// the first page, a logged-in user's auth is appended.
		currpage++;
		biaoshi = 1;
		if (mContext != null) {
			String path = String.format(Configs.recommendCommon, currpage,
					pageSize);
			if (GJTApplicationManager.getClientUser() != null
					&& GJTApplicationManager.getClientUser().getAuth() != null) {
				path += "&auth=" + GJTApplicationManager.getClientUser().getAuth();
			}
			RequestNoDateCache(path, 10001, 1);
		}

	}

	@SuppressLint("InflateParams")
	private void addTitleImage() {
		// The count decides whether the banner header is already attached: on the first banner
		// result the count is 1, the header is added and the count becomes 2; later results, such
		// as after a refresh, only rebind the banner.
		if (xlv_recommendcommon.getHeaderViewsCount() < 2) {
			initTitleView();
			xlv_recommendcommon.addHeaderView(header);
		} else {
			initTitleView();
		}
	}

	/**
	 * 初始化 轮播图
	 */
	private void initTitleView() {
		// Builds parallel title and image-URL lists from titlejsonlist, so the banner's slot i
		// matches item i.
		if (titlejsonlist != null && titlejsonlist.size() > 0) {

			titleString = new ArrayList<String>();
			titleUrl = new ArrayList<>();

			for (int i = 0; i < titlejsonlist.size(); i++) {
				titleString.add(titlejsonlist.get(i).getName());
				titleUrl.add(titlejsonlist.get(i).getNewsPic());
			}
			// 设置banner样式
			banner.setBannerStyle(3);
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
			// 设置轮播时间
			banner.setDelayTime(3000);
			// 设置指示器位置（当banner模式中有指示器时）
			banner.setIndicatorGravity(1);
			// banner设置方法全部调用完毕时最后调用
			banner.start();
			// A new listener replaces the old one on each rebind, and it reads titlejsonlist when
			// clicked, so it always uses the latest banner items. The code treats position as
			// 1-based: the first slot maps to index 0.
			banner.setOnBannerClickListener(new OnBannerClickListener() {
				@Override
				public void OnBannerClick(int position) {
					String newsattrText = titlejsonlist.get(position - 1)
							.getNewsAttr().trim();
					// Values 0 to 3 open a detail screen with the item as newsbean; any other
					// number does nothing, and non-numeric text makes Integer.valueOf throw
					// NumberFormatException.
					int newsattr = Integer.valueOf(newsattrText);
					Intent intent = new Intent();
					switch (newsattr) {
					case 0:
						intent.setClass(getActivity(),
								ShowDeatilsWenbenActivity.class);
						intent.putExtra("newsbean", titlejsonlist
								.get(position - 1));
						intent.putExtra("tag", "isnocollect");

						startActivity(intent);
						break;
					case 1:
						intent.setClass(getActivity(),
								ShowDeatilsActivity.class);
						intent.putExtra("newsbean", titlejsonlist
								.get(position - 1));
						intent.putExtra("tag", "isnocollect");

						startActivity(intent);
						break;
					case 2:
						MainJsonBean mainJsonBean = titlejsonlist
								.get(position - 1);
						if (mainJsonBean != null) {
							Intent intentss = new Intent();
							intentss.setClass(getActivity(),
									ShowDtailOfNewsTujiActivity.class);
							intentss.putExtra("newsbean",
									titlejsonlist.get(position - 1));
							intentss.putExtra("tag", "isnocollect");
							startActivity(intentss);
						}

						break;
					case 3:
						intent.setClass(getActivity(),
								ShowDeatilsAudioActivity.class);
						intent.putExtra("newsbean", titlejsonlist
								.get(position - 1));
						intent.putExtra("tag", "isnocollect");

						startActivity(intent);
						break;
					}

				}
			});

		}
	}

	/** 再次获取数据点监听机制 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		// Reloads page 1 and, a second later, the banner, both without the cache path.
		@Override
		public void onRefresh() {
			initDataNoCacheCommon();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			initDataMoreNoCache();
			onLoad();
		}
	};
	/** 直播 的 点击监听 */
	private AdapterView.OnItemClickListener livectonitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

		}
	};

	/**
	 * 推荐列表的点击监听
	 */
	private AdapterView.OnItemClickListener commononitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The list's header rows sit above the first news item: the pull header, and the
			// banner once it has come. position is moved so that the list index is position - 2.
			// The bounds check ignores clicks on those headers and on any footer past the end of
			// the data.
			position += 2 - xlv_recommendcommon.getHeaderViewsCount();
			// Worked through: with the pull header and the banner, the first news row is position
			// 2, which stays 2 and maps to index 0; before the banner arrives it is position 1,
			// which becomes 1 + 1 = 2 and also maps to index 0.
			if (position - 2 >= 0 && position - 2 < listRecommendMain.size()) {
				// 获取新闻类型
				int newsattr = Integer.valueOf(listRecommendMain
						.get(position - 2).getNewsAttr().trim());
				Intent intent = new Intent();

				// 0 to 3 open detail screens with the whole item as newsbean, 4 and 5 pass chosen
				// fields, 6 loads newsArgs1 in a web view, and any other value does nothing.
				switch (newsattr) {
				// The tag follows alreadyScribe: null or empty gives isnocollect, 0 gives collect
				// and 1 gives isnocollect; any other number adds no tag, and non-numeric text
				// makes Integer.parseInt throw.
				case 0:
					// 文本新闻
					if (listRecommendMain.get(position - 2).getAlreadyScribe() == null
							|| listRecommendMain.get(position - 2).getAlreadyScribe().equals("")) {
						intent.putExtra("tag", "isnocollect");
					} else if (Integer.parseInt(listRecommendMain.get(
							position - 2).getAlreadyScribe()) == 0) {
						intent.putExtra("tag", "collect");

					} else if (Integer.parseInt(listRecommendMain.get(
							position - 2).getAlreadyScribe()) == 1) {
						intent.putExtra("tag", "isnocollect");
					}
					intent.setClass(mContext,
							ShowDeatilsWenbenActivity.class);
					intent.putExtra("newsbean", listRecommendMain
							.get(position - 2));

					startActivity(intent);
					break;
				case 1:
					intent.setClass(mContext, ShowDeatilsActivity.class);
					intent.putExtra("newsbean", listRecommendMain
							.get(position - 2));
					intent.putExtra("tag", "isnocollect");

					startActivity(intent);
					break;
				case 2:
					// 图集新闻详情
					intent.setClass(mContext,
							ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", listRecommendMain
							.get(position - 2));
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
					break;
				case 3:
					// 音频新闻
					intent.setClass(mContext,
							ShowDeatilsAudioActivity.class);
					intent.putExtra("newsbean", listRecommendMain
							.get(position - 2));
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
					break;
				case 4:

					Intent intents = new Intent();
					intents.setClass(mContext, SubjectDetailsActivity.class);
					intents.putExtra("name",
							listRecommendMain.get(position - 2).getName());
					intents.putExtra("prop1", listRecommendMain
							.get(position - 2).getNewsAbstract());
					intents.putExtra("id", listRecommendMain.get(position - 2)
							.getNewsArgs3());
					intents.putExtra("toutu", listRecommendMain
							.get(position - 2).getNewsArgs2());
					startActivity(intents);
					break;
				case 5:
					// 直播
					Intent intentzhibo = new Intent(mContext,
							RecommendLiveShowActivity.class);
					intentzhibo.putExtra("newsId", listRecommendMain
							.get(position - 2).getNewsArgs3());
					intentzhibo.putExtra("contentTitle", listRecommendMain
							.get(position - 2).getName());
					intentzhibo.putExtra("clickCount", listRecommendMain
							.get(position - 2).getClickCount());
					startActivity(intentzhibo);
					break;
				case 6:
					// 外链稿
					Intent intentwailian = new Intent(mContext,
							LoadWebViewActivity.class);
					intentwailian.putExtra("title", listRecommendMain.get(
							position - 2).getName());
					intentwailian.putExtra("loadurl", listRecommendMain.get(
							position - 2).getNewsArgs1());
					startActivity(intentwailian);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Branches on the biaoshi argument, not the field of that name: code Configs.NewsStory with 1
	 * is banner data and code 10001 is list data.
	 */
	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		if (code == Configs.NewsStory && biaoshi == 1) {
			// 表示是获取轮转图
			titlejsonlist = Parse.getMainJsonNews(result);
			if (titlejsonlist != null && titlejsonlist.size() > 0) {
				Message msg = new Message();
				msg.what = FOCUSDATA;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = FAIL;
				mHandler.sendMessage(msg);
			}
		} else if (code == 10001) {
			// 这个表示是获取普通gao的 多个新闻列表
			List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
			// An empty first page posts no message, so the old rows stay and nothing is shown; a
			// load-more page goes to LOADMORE or FAIL, whichever Configs.isList gives.
			if (biaoshi == 0 && mainjsonlists.size() > 0) {
				if (Configs.isList(mainjsonlists)) {
					listRecommendMain = mainjsonlists;
					mHandler.sendEmptyMessage(MAINTAG);
				} else {
					mHandler.sendEmptyMessage(FAIL);
				}
			} else if (biaoshi == 1) {
				if (Configs.isList(mainjsonlists)) {
					listRecommendMainAdd = mainjsonlists;
					mHandler.sendEmptyMessage(LOADMORE);
				} else {
					mHandler.sendEmptyMessage(FAIL);
				}
			}
		}
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (code == 10001 && biaoshi == 1) {
			currpage--;
		}
		// Any failure, banner or list, hides the overlay and shows the failure toast; only a list
		// load-more also gives its page back.
		if (rl_pb != null) {
			rl_pb.setVisibility(View.GONE);
		}
		Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles a cached body exactly as initRequestOnSuccess handles a fresh one, so a cached
	 * answer replaces or extends the rows and sets the banner in the same way.
	 */
	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		if (code == Configs.NewsStory && biaoshi == 1) {
			// 表示是获取轮转图
			titlejsonlist = Parse.getMainJsonNews(result);
			if (titlejsonlist != null && titlejsonlist.size() > 0) {
				Message msg = new Message();
				msg.what = FOCUSDATA;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = FAIL;
				mHandler.sendMessage(msg);
			}
		} else if (code == 10001) {
			// 这个表示是获取普通gao的 多个新闻列表
			List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
			if (biaoshi == 0 && mainjsonlists.size() > 0) {
				if (Configs.isList(mainjsonlists)) {
					listRecommendMain = mainjsonlists;
					mHandler.sendEmptyMessage(MAINTAG);
				} else {
					mHandler.sendEmptyMessage(FAIL);
				}
			} else if (biaoshi == 1) {
				if (Configs.isList(mainjsonlists)) {
					listRecommendMainAdd = mainjsonlists;
					mHandler.sendEmptyMessage(LOADMORE);
				} else {
					mHandler.sendEmptyMessage(FAIL);
				}
			}
		}
	}
}
