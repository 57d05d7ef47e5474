/*
 * Shows a paged, pull-to-refresh list of voice reward entries and opens the shared challenge
 * detail screen for a tapped entry. onCreateView sets a StrictMode policy, wires up the list and
 * asks for page 1. Each reply goes through dealData, which parses it and posts SUCCESS, FAIL or
 * MOREDATA to mHandler; that step either rebuilds the adapter, appends the page and scrolls to it,
 * or shows a toast. The request kind (0 = first page, 1 = more) decides whether rows are replaced
 * or appended. currpage is shared with the failure callback, which lowers it after a failed
 * load-more.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.ChallengeDetailsActivity;
import com.garvavia.adapter.VoiceRewardAdapter;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class VoiceRewardFragment extends BaseFragment{
	
	private View view;
	private Context mContext;
	
	/**
	 * Current rows: a first page replaces this list, and later pages are appended to it in
	 * initViewMoreData.
	 */
	private List<MainJsonBean> voiceRewardHostList;
	/**
	 * Set only by a non-empty load-more reply. It is read once the MOREDATA message is handled.
	 */
	private List<MainJsonBean> voiceRewardHostListAdd;
	private VoiceRewardAdapter mAdapter;
	private RelativeLayout rl_pb;
	private XListView mXListView;

	private int biaoshi;
	private final int SUCCESS = 0;
	private final int FAIL = 1;
	private final int MOREDATA = 2;
	private int currpage = 1; // 当前页码
	private int pageSize = 20;

	private int mWidth;
	private int mHeight;
	
	/**
	 * A null context here is replaced by the hosting activity in onCreateView, and the request
	 * methods check it before sending.
	 */
	public VoiceRewardFragment(Context context){
		this.mContext = context;
	}

	/** For the framework, which makes the page again when its activity is made again. */
	public VoiceRewardFragment() {
		this(null);
	}
	
	/**
	 * The views change only in these branches. SUCCESS and FAIL both hide the spinner, but
	 * MOREDATA leaves it as it is.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				rl_pb.setVisibility(View.GONE);
				initView();
				break;
			case FAIL:
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			case MOREDATA:
				initViewMoreData();
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// On the thread running onCreateView, disk reads, disk writes and network access are
		// flagged, and each violation is only logged, not stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		if (mContext == null) {
			mContext = getActivity();
		}
		view = inflater.inflate(R.layout.voicerewarthird_fragment, container, false);
		// Only the main list is reset here; the extra-page list is first set by a load-more reply.
		voiceRewardHostList = new ArrayList<MainJsonBean>();
		DisplayMetrics dm = new DisplayMetrics();
		// Screen pixel size, handed to each new VoiceRewardAdapter.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		findView();
		getData();
		return view;
	}
	
	private void findView(){
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb); 
		// The list widget reuses the same id as the challenge list, inside this fragment's own
		// layout.
		mXListView = (XListView) view.findViewById(R.id.xl_voicechallengethird);
		mXListView.setPullLoadEnable(true);
		mXListView.setDividerHeight(0);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		// Pull-down maps to getData, which reloads from page 1, and pull-up maps to moreData.
		mXListView.setXListViewListener(listener);
		mXListView.setOnItemClickListener(onitemClickListener);
	}
	
	// 内部类，监听
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			getData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};
	
	/// 点击条目执行的事件
	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unused")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Only a logged-in user gets the detail screen; anyone else sees a "please log in
			// first" toast.
			if(Configs.isLogin(mContext)){
				Intent intent = new Intent(mContext, ChallengeDetailsActivity.class);
				// The click position is one more than the list index, so position 1 reads element
				// 0. The extras match the challenge list's except for the challenge label.
				intent.putExtra("newspic",voiceRewardHostList.get(position - 1).getNewsPic());
				intent.putExtra("logo",voiceRewardHostList.get(position - 1).getNewsArgs1());
				intent.putExtra("title",voiceRewardHostList.get(position - 1).getName());
				intent.putExtra("fubiaoti",voiceRewardHostList.get(position - 1).getSubTitle());
				intent.putExtra("id",voiceRewardHostList.get(position - 1).getId());
				intent.putExtra("nodeid",voiceRewardHostList.get(position - 1).getNodeid());
				intent.putExtra("newsArgs5",voiceRewardHostList.get(position - 1).getNewsArgs5());
				intent.putExtra("challenge","声音悬赏");
				startActivity(intent);
			}else{
				Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 加载
	 */
	protected void onLoad() {
		// The time stamp shows the date with year, month and day markers, followed by 24-hour
		// time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); //获取当前时间     
		String str = formatter.format(curDate); 
		// Called just after the request is sent, so both pull indicators stop at once, not when
		// data arrives.
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(str);
	}
	
	private void getData() {
		// A refresh always restarts at page 1 and marks the request as kind 0.
		currpage = 1;
		biaoshi = 0;
		if (mContext != null) {
			String path = String.format(Configs.voiceReward,currpage,pageSize);
			RequestData(path, 10001, biaoshi);
		}
	}
	
	/**
	 * 更多
	 */
	private void moreData() {
		// Raised before the request is sent. For example, page 3 is asked for after two pages, and
		// a failure puts currpage back to 2.
		currpage++;
		biaoshi = 1;
		if (mContext != null) {
			String path = String.format(Configs.voiceReward,currpage,pageSize);
			// Passes the literal 1 as the request kind, the same value just stored in biaoshi.
			RequestData(path, 10001, 1);
		}
	}
	

	private void initView() {
		// A fresh adapter is built on each first-page success around the list that dealData just
		// assigned.
		mAdapter = new VoiceRewardAdapter(mContext, voiceRewardHostList, mWidth, mHeight);
		mXListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化更多数据
	 */
	private void initViewMoreData() {
		// The old size is the index of the first appended row: with 40 rows shown,
		// setSelection(40) jumps to the start of page 3.
		int size = voiceRewardHostList.size();
		voiceRewardHostList.addAll(voiceRewardHostListAdd);
		// A first page that brought no rows built no adapter; these rows are then the first.
		if (mAdapter == null) {
			initView();
		}
		mAdapter.setList(voiceRewardHostList);
		mAdapter.notifyDataSetChanged();
		mXListView.setSelection(size);
	}
	

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		dealData(result, code, biaoshi);
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (biaoshi == 1) {
			currpage--;
		}
		rl_pb.setVisibility(View.GONE);
		Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// Cache is applied only to first-page requests; appended pages come only from
		// initRequestOnSuccess.
		if (biaoshi != 1) {
			// 是否第一页
			dealData(result, code, biaoshi);
		}
	}


	public void dealData(String result, int code, int Refresh) {
		// An empty or rejected page sends FAIL and keeps the existing rows. Any Refresh value
		// other than 0 or 1 is ignored.
		List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
		if (Refresh == 0) {
			if (Configs.isList(mainjsonlists)) {
				voiceRewardHostList = mainjsonlists;
				mHandler.sendEmptyMessage(SUCCESS);
			} else {
				mHandler.sendEmptyMessage(FAIL);
			}
		} else if (Refresh == 1) {
			// 加载更多
			if (Configs.isList(mainjsonlists)) {
				voiceRewardHostListAdd = mainjsonlists;
				mHandler.sendEmptyMessage(MOREDATA);
			} else {
				mHandler.sendEmptyMessage(FAIL);
			}
		}
	}
}
