/*
 * Shows a paged list of live entries that can be pulled down to refresh or pulled up to load the
 * next page, and opens a tapped entry in LiveShowActivity. initDate and moreData build a request
 * from Configs.liveUrl with the page number and page size, tagging it with biaoshi. The
 * BaseFragment callbacks parse the reply and post a message to mHandler by that tag. The handler
 * then either rebuilds the adapter through init or appends the new rows to mLiveList. currpage is
 * shared state: moreData raises it before asking, and both failure paths lower it again.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.LiveShowActivity;
import com.garvavia.adapter.LiveListAdapter;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全球直播
 */
@SuppressLint("ValidFragment")
public class HuDongLiveFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View view;
	/** 上下文对象 */
	private Context mContext;
	/** 当前加载的是第几页 */
	private int currpage;
	/** 标识 */
	private int biaoshi;
	/** 成功 */
	private final int GETDATE_SUCCESS = 0;
	/** 成功 */
	private final int GETDATE_SUCCESSADD = 2;

	/** 失败 */
	private final int GETDATE_FAIL = 1;
	/** 一页加载几条数据 */
	private int pageSize = 20;

	/** liveList */
	private XListView mXListView;
	/** adapter */
	private LiveListAdapter adapter;

	/** 加载更多的布局 */
	private RelativeLayout rl_pb;
	/** 加载更多的文字 */
	private TextView tv_status;

	private List<LiveListBean> mLiveList;
	private List<LiveListBean> mLiveListAdd;

	/**
	 * The given context may be null; onCreateView then falls back to the hosting activity, and
	 * every request is skipped while it stays null.
	 */
	public HuDongLiveFragment(Context context) {
		this.mContext = context;
		mLiveList = new ArrayList<LiveListBean>();
		mLiveListAdd = new ArrayList<LiveListBean>();
	}

	/** For the framework, which makes the page again when its activity is made again. */
	public HuDongLiveFragment() {
		this(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		// Views are found before the first request goes out, so the handler can reach rl_pb and
		// mXListView when the reply arrives.
		view = inflater.inflate(R.layout.live_fragment, container, false);
		findView();
		initDate();
		return view;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		if (getActivity() != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			adapter = new LiveListAdapter(mContext, mLiveList, width, height);
			mXListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		mXListView.setOnItemClickListener(this);
		mXListView.setPullLoadEnable(true);// 允许加载更多
		mXListView.setPullRefreshEnable(true);// 允许下拉刷新
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
	}

	/**
	 * onLoad runs straight after the request call returns, not when the reply comes, so the header
	 * and footer stop and the refresh time is stamped at once.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {// 下拉刷新
			initDate();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};

	protected void onLoad() {
		// The formatted current time is shown as the list's last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		mXListView.stopRefresh();// 停止刷新
		mXListView.stopLoadMore();// 停止加载更多
		mXListView.setRefreshTime(str);// 设置刷新时间
	}

	/** 加载控件 */
	private void findView() {
		mXListView = (XListView) view.findViewById(R.id.liveListView);
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
	}

	/** 获取集合 */
	private void initDate() {
		if (mContext != null) {
			// Starts again at page 1 with tag 0, so the reply replaces the whole list rather than
			// adding to it.
			currpage = 1;
			biaoshi = 0;
			// The URL format is filled in order with the page number and the page size, for
			// example 1 and 20 for the first page.
			String path = String.format(Configs.liveUrl, currpage, pageSize);
			// 10001 is the request code that initRequestOnSuccess requires before it replaces the
			// list.
			RequestData(path, 10001, biaoshi);
		}
	}

	/** 加载更多 */
	private void moreData() {
		if (mContext != null) {
			// Raised before the request: after page 1, this asks for page 2. An empty or failed
			// reply lowers it back to 1.
			currpage++;
			biaoshi = 1;
			// The footer shows red loading text until the handler resets it to black on success or
			// failure.
			rl_pb.setVisibility(View.VISIBLE);
			tv_status.setText("正在加载更多...");
			tv_status.setTextColor(Color.parseColor("#ff0000"));
			String path = String.format(Configs.liveUrl, currpage, pageSize);
			RequestData(path, 10001, biaoshi);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, LiveShowActivity.class);
		// Offset by one: list position 1 maps to mLiveList index 0, so position 0 is not a data
		// row.
		intent.putExtra("detialBean", mLiveList.get(position - 1));
		startActivity(intent);
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {

		List<LiveListBean> list = Parse.getLiveList(result);
		// biaoshi routes the reply: 0 means the first page and replaces the list, 1 means the next
		// page and appends. Only the first-page branch also requires code 10001. A null or empty
		// parse always ends in GETDATE_FAIL, which resets the footer; an empty next page also
		// gives its page number back.
		if (code == 10001 && biaoshi == 0
				&& (list != null && list.size() > 0)) {
			mLiveList = list;
			mHandler.sendEmptyMessage(GETDATE_SUCCESS);
		} else if (biaoshi == 1 && (list != null && list.size() > 0)) {
			mLiveListAdd = list;
			mHandler.sendEmptyMessage(GETDATE_SUCCESSADD);
		} else {
			if (biaoshi == 1) {
				currpage--;
			}
			mHandler.sendEmptyMessage(GETDATE_FAIL);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A replaced list needs a new adapter, so init is called rather than a plain notify.
			case GETDATE_SUCCESS:
				rl_pb.setVisibility(View.GONE);
				init();
				break;
			case GETDATE_SUCCESSADD:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					tv_status.setText("加载更多...");
					tv_status.setTextColor(Color.parseColor("#000000"));
				}
				// Keeps the old size so the view jumps to the first new row: with 20 rows and 20
				// more added, selection 20.
				int index = mLiveList.size();
				mLiveList.addAll(mLiveListAdd);
				adapter.setLiveList(mLiveList);
				adapter.notifyDataSetChanged();
				mXListView.setSelection(index);
				break;
			// The list is left as it was; only the footer goes back to its idle text and colour.
			case GETDATE_FAIL:
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					tv_status.setText("加载更多...");
					tv_status.setTextColor(Color.parseColor("#000000"));
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (biaoshi == 1) {
			currpage--;
		}
		mHandler.sendEmptyMessage(GETDATE_FAIL);
	}

	/**
	 * A cached first page follows the same routing as a fresh one, so it can show first and a
	 * later success replaces it. A cached later page is dropped: its fresh copy is appended.
	 */
	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// Returning here means a cached next page never reaches the branches below, so only
		// biaoshi 0 is handled.
		if (biaoshi == 1) {
			return;
		}
		List<LiveListBean> list = Parse.getLiveList(result);
		if (code == 10001 && biaoshi == 0
				&& (list != null && list.size() > 0)) {
			mLiveList = list;
			mHandler.sendEmptyMessage(GETDATE_SUCCESS);
		} else if (biaoshi == 1 && (list != null && list.size() > 0)) {
			mLiveListAdd = list;
			mHandler.sendEmptyMessage(GETDATE_SUCCESSADD);
		} else {
			mHandler.sendEmptyMessage(GETDATE_FAIL);
		}
	}
}
