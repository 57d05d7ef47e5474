/*
 * Shows a paged list of news items for one fixed node, with pull-to-refresh reloading page 1 and
 * load-more fetching the next page. Each request carries a tag (0 for first page, 2 for next page)
 * that comes back through the overridden request callbacks into dealData. dealData parses the
 * result and posts a message to mHandler, which then updates the list views. Tapping a row opens a
 * detail screen chosen by that item's newsAttr value.
 */
package com.example.jwzt_.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.garvavia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OldVoiceActivity extends BaseActivity implements
		DateDealMainJsonInterFace {
	private XListView mXListView;
	/**
	 * Starts at 1. initData resets it to 1, and moreData increments it before building the next
	 * request path.
	 */
	private int currpage = 1;
	private int pageSize = 20;
	private ListViewFirstPageAdapter mAdapter;
	private ImageButton iv_TitleBtnLeft;
	private TextView iv_TitleName;
	private RelativeLayout rl_pb;
	/**
	 * mainjsonlist is the list the adapter displays. mainJsonAddList holds only the most recently
	 * fetched extra page until the handler appends it to mainjsonlist.
	 */
	private List<MainJsonBean> mainjsonlist, mainJsonAddList;
	/**
	 * Request tag: 0 means the result replaces the list, and 2 means it is appended. Any other
	 * value is ignored by dealData.
	 */
	private int biaoshi;
	private AccessFactory mFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_activity);
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		mFactory = new AccessFactory(this, this);
		findView();
		initData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void release() {
		finish();
	}

	private void findView() {
		this.mXListView = (XListView) this.findViewById(R.id.xListView);
		iv_TitleBtnLeft = (ImageButton) findViewById(R.id.iv_TitleBtnLeft);
		iv_TitleName = (TextView) findViewById(R.id.iv_TitleName);
		rl_pb = (RelativeLayout) this.findViewById(R.id.rl_pb);

		this.mXListView.setPullLoadEnable(true);
		this.mXListView.setDividerHeight(2);
		this.mXListView.setPullRefreshEnable(true);
		this.mXListView.setFooterDividersEnabled(true);
		this.mXListView.setVerticalScrollBarEnabled(true);
		mainjsonlist = new ArrayList<MainJsonBean>();
		mainJsonAddList = new ArrayList<MainJsonBean>();
		mXListView.setXListViewListener(listener);
		this.mXListView.setOnItemClickListener(onitemClickListener);
		iv_TitleName.setText("老声音");
		iv_TitleBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * onLoad runs right after a request is started, not when its response arrives, so the refresh
	 * and load-more indicators stop before the data is shown.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		public void onRefresh() {
			initData();
			onLoad();
		}

		public void onLoadMore() {
			moreData();
			onLoad();
		};
	};
	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows are read at position - 1, so row 0 is treated as the list header. A newsAttr
			// that is not an integer throws NumberFormatException. Values other than 0 to 3 open
			// nothing.
			int newsattr = Integer.valueOf(mainjsonlist.get(position - 1)
					.getNewsAttr().trim());
			Intent intent = new Intent();
			switch (newsattr) {
			case 0:
				intent.setClass(OldVoiceActivity.this,
						ShowDeatilsWenbenActivity.class);
				intent.putExtra("newsbean",
						mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 1:
				intent.setClass(OldVoiceActivity.this, ShowDeatilsActivity.class);
				intent.putExtra("newsbean",
						mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 2:
				MainJsonBean tuijibean = mainjsonlist.get(position - 1);
				if (tuijibean != null) {
					intent.setClass(OldVoiceActivity.this,
							ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", tuijibean);
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
				}
				break;
			case 3:
				intent.setClass(OldVoiceActivity.this,
						ShowDeatilsAudioActivity.class);
				intent.putExtra("newsbean",
						mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Stops both list indicators and stamps the current local time as the last refresh time.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateText = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(dateText);
	}

	/**
	 * Called on every successful first-page load, so each refresh builds a new adapter over
	 * mainjsonlist, passing it the screen width and height in pixels.
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (mainjsonlist != null) {
			mAdapter = new ListViewFirstPageAdapter(OldVoiceActivity.this,
					mainjsonlist, width, height);
			mXListView.setAdapter(mAdapter);
			mXListView.setVisibility(View.VISIBLE);
		}

	}

	private void initData() {
		if (OldVoiceActivity.this != null) {
			currpage = 1;
			biaoshi = 0;
			// For example, with the defaults this fills Configs.findPaihang with the old-voice
			// node id, page 1 and page size 20.
			String path = String.format(Configs.findPaihang,
					Configs.oldVoiceListNodeid, currpage, pageSize);
			RequestData(path, 10001, biaoshi);
		}
	}

	private void moreData() {
		if (OldVoiceActivity.this != null) {
			// The page advances before the request is sent. After initData, the first load-more
			// asks for page 2, the next for page 3, and so on.
			currpage++;
			biaoshi = 2;
			String path = String.format(Configs.findPaihang,
					Configs.oldVoiceListNodeid, currpage, pageSize);
			RequestData(path, 10001, biaoshi);
		}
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
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		dealData(result, code, biaoshi);
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// A cached next page is skipped, or the live one would append the same rows again.
		if (biaoshi != 2) {
			dealData(result, code, biaoshi);
		}
	}

	public void dealData(String result, int code, int biaozhi) {
		// A null parse result sends message 0, which shows the failure toast. Views are never
		// touched here. All UI changes go through mHandler.
		List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
		if (biaozhi == 0) {
			if (mainjsonlists != null) {
				mainjsonlist = mainjsonlists;
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		} else if (biaozhi == 2) {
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
	}

	/**
	 * Created in a field initializer during activity construction, so the Handler binds to the
	 * main thread's looper and handleMessage runs where views may be updated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(OldVoiceActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				rl_pb.setVisibility(View.GONE);
				initView();
				break;
			case 2:// 加载更多
				// Case 2 assumes mAdapter already exists, which is true only after a case 1
				// message has run initView.
				int c = mainjsonlist.size();
				mainjsonlist.addAll(mainJsonAddList);
				mAdapter.setList(mainjsonlist);
				mAdapter.notifyDataSetChanged();
				// Scrolls to the first appended row. For example, with 20 rows shown and 20 added,
				// the selection becomes index 20.
				mXListView.setSelection(c);
				break;

			}
			super.handleMessage(msg);
		}
	};

}
