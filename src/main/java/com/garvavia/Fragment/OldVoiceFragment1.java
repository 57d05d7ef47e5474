/*
 * Shows one node's news as a paged pull-to-refresh list and opens a detail screen chosen by each
 * item's type. initData asks for page 1 and moreData for the next page through RequestData,
 * tagging each request with biaoshi 0 or 1. The success and cache callbacks pass the answer to
 * dealWith, which parses it and posts a message to mHandler. The handler then builds the adapter
 * for a first page, appends rows for a later page, or reports no data. currpage, biaoshi and the
 * two bean lists are shared by these steps, and mAdapter exists only after initView has run.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.example.jwzt_.activity.ShowDtailOfNewsTujiActivity;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.DateDealMainJsonInterFace;
import com.garvavia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 退休之声
 **/
@SuppressLint("ValidFragment")
public class OldVoiceFragment1 extends BaseFragment implements
		DateDealMainJsonInterFace {
	private View view;
	private Context context;

	/**
	 * Node the list shows; it is read from the "arg" argument in onCreate and put into every
	 * request path.
	 */
	private int nodeid;
	private ListViewFirstPageAdapter mAdapter;
	private int currpage = 1; // 当前页数
	private int pageSize = 20; // 每页加载的条数
	/**
	 * mainJsonAddList holds only the page fetched by the last moreData, until message 2 appends it
	 * to mainjsonlist.
	 */
	private List<MainJsonBean> mainJsonAddList;
	/**
	 * Every row on screen; the adapter is built over this list.
	 */
	private List<MainJsonBean> mainjsonlist;
	/**
	 * 0 for a first-page request and 1 for load more; dealWith and the failure and cache callbacks
	 * branch on the value passed back with each answer.
	 */
	private int biaoshi;// 标识作用

	private AccessFactory mFactory;

	private XListView mXListView;

	private RelativeLayout rl_pb;
	private TextView tv_status;

	/**
	 * The context given here is kept; the no-argument constructor leaves it null, and onCreate
	 * then falls back to the activity.
	 */
	public OldVoiceFragment1(Context context) {
		this.context = context;
	}

	/** For the framework, which makes the page again when its activity is made again. */
	public OldVoiceFragment1() {
		this(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		mainjsonlist = new ArrayList<MainJsonBean>();
		mainJsonAddList = new ArrayList<MainJsonBean>();
		mFactory = new AccessFactory(context, this);
		// The fragment must carry a string argument "arg" holding a whole number; a missing bundle
		// or non-numeric text throws here.
		nodeid = Integer.valueOf(this.getArguments().getString("arg"));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_fragment, container, false);
		findView();
		// The first-page request goes out as soon as the view exists; rows appear only when
		// mHandler gets message 1.
		initData();
		return view;
	}

	private void findView() {
		mXListView = (XListView) view.findViewById(R.id.xListView);
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		tv_status = (TextView) view.findViewById(R.id.tv_status);

		mXListView.setPullLoadEnable(true);
		mXListView.setDividerHeight(2);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
		mXListView.setOnItemClickListener(onitemClickListener);
	}

	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh drops back to page 1 and replaces the rows; onLoad stops the header and
			// footer as soon as the request call returns, without waiting for the answer.
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};

	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(str);
	}

	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows sit one place after their list index, so position 3 reads index 2. The trimmed
			// news attribute must parse as an integer; values 0 to 3 each open a different detail
			// screen, and any other value opens nothing.
			int newsattr = Integer.valueOf(mainjsonlist.get(position - 1).getNewsAttr().trim());
			Intent intent = new Intent();
			switch (newsattr) {
			case 0:
				// Every detail screen gets the bean under "newsbean" and the tag "isnocollect".
				intent.setClass(context, ShowDeatilsWenbenActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 1:
				intent.setClass(context, ShowDeatilsActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 2:
				MainJsonBean mainJsonBean = mainjsonlist.get(position - 1);
				if (mainJsonBean != null) {
					intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", mainJsonBean);
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
				}
				break;
			case 3:
				intent.setClass(context, ShowDeatilsAudioActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			}
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 0 means an empty or unparsable answer, for the first page or for load more;
			// rows already shown stay as they are.
			case 0:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					tv_status.setText("正在加载更多...");
					tv_status.setTextColor(Color.parseColor("#ff0000"));
				}
				Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			// Message 1 means a non-empty first page replaced mainjsonlist, so a new adapter is
			// built over it.
			case 1:
				rl_pb.setVisibility(View.GONE);
				initView();
				break;
			case 2:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					tv_status.setText("正在加载更多...");
					tv_status.setTextColor(Color.parseColor("#ff0000"));
				}
				// The size before appending is the index of the first new row; with 20 rows shown
				// and 20 added, setSelection(20) scrolls to the 21st row.
				int mainjsonlistsize = mainjsonlist.size();
				mainjsonlist.addAll(mainJsonAddList);
				// mAdapter exists only after initView has run. A first page that brought no rows
				// built none, so these rows are then the first.
				if (mAdapter == null) {
					initView();
				} else {
					mAdapter.setList(mainjsonlist);
					mAdapter.notifyDataSetChanged();
				}
				mXListView.setSelection(mainjsonlistsize);
				break;

			}
			super.handleMessage(msg);
		}
	};

	private void initView() {
		// An answer that arrives after the fragment has left its activity builds nothing, and
		// mAdapter stays as it was.
		if (this.getActivity() == null) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (mainjsonlist != null) {
			mAdapter = new ListViewFirstPageAdapter(context, mainjsonlist, width, height);
			mXListView.setAdapter(mAdapter);
			mXListView.setVisibility(View.VISIBLE);
		}

	}

	private void initData() {
		if (context == null) {
			return;
		}
		// A first-page load always resets paging, so the next moreData asks for page 2.
		currpage = 1;
		biaoshi = 0;
		String path = String.format(Configs.newsUrl, nodeid, currpage, pageSize);
		RequestData(path, 10001, biaoshi);
	}

	private void moreData() {
		// The page advances before the request is sent. An empty result does not step it back; a
		// failed request does.
		currpage++;
		biaoshi = 1;
		// The progress bar shown here is hidden again by mHandler or by initRequestOnFailure.
		rl_pb.setVisibility(View.VISIBLE);
		tv_status.setText("正在加载更多...");
		tv_status.setTextColor(Color.parseColor("#ff0000"));
		String path = String.format(Configs.newsUrl, nodeid, currpage, pageSize);
		RequestData(path, 10001, biaoshi);
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code,
			int biaozhi) {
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
		// Network answers for both request kinds go to dealWith, which routes them by biaoshi
		// alone.
		dealWith(result, code, biaoshi);
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (biaoshi == 1) {
			currpage--;
		}
		rl_pb.setVisibility(View.GONE);
		Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// Cached data is used only for the first page; a cached load-more answer is dropped, so
		// only a network answer appends rows.
		if (biaoshi == 1) {
			return;
		}
		dealWith(result, code, biaoshi);
	}

	/**
	 * 处理网络请求得到的数据
	 * 
	 * @param result
	 *            网络请求得到的数据
	 * @param biaozhi
	 *            标识
	 */
	public void dealWith(String result, int code, int biaozhi) {
		// Parsing runs on the calling thread; all view work is handed to mHandler as a message.
		List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
		if (biaozhi == 0) {
			if (mainjsonlists != null && mainjsonlists.size() > 0) {
				// The parsed list replaces the old one outright, and message 1 then binds a new
				// adapter to it.
				mainjsonlist = mainjsonlists;
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		} else if (biaozhi == 1) {
			if (mainjsonlists != null && mainjsonlists.size() > 0) {
				// Only the new page is kept here; message 2 appends it to mainjsonlist.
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
	}

}
