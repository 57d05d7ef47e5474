/*
 * Paged list screen that fetches items for one fixed node and opens a detail screen chosen by each
 * item's type. Requests go through the base class's RequestData with a mode flag: 0 for the first
 * page or a pull-to-refresh, 2 for load-more. The base reports cached, successful or failed
 * results through the initRequestOn callbacks. dealData parses the response text and posts to the
 * handler, which either builds a new adapter over a fresh list or appends a page to the current
 * one. currpage holds the last page requested; refresh resets it to 1 and a failed load-more rolls
 * it back.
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

/**
 * 大咖列表界面
 *
 */
public class BigKaActivity extends BaseActivity implements DateDealMainJsonInterFace {
	private XListView mXListView;
	private ListViewFirstPageAdapter mAdapter;
	private AccessFactory mFactory;
	private List<MainJsonBean> mainjsonlist;// 实际是显示出来的列表
	private List<MainJsonBean> mainJsonAddList;// 后台加载更多数据保存的列表
	/**
	 * Page number of the last request, starting at 1.
	 */
	private int currpage = 1;// 请求数据做延迟加载时初始化
	private int pageSize = 20;// 请求数据时要初始化的数据量
	/**
	 * Mode flag sent with each request and handed back in the callbacks: 0 replaces the list and 2
	 * appends to it. dealData ignores any other value.
	 */
	private int biaoshi;// 刷新加载用的
	private ImageButton iv_TitleBtnLeft;// 返回键
	private TextView iv_TitleName;// 标题
	private RelativeLayout rl_pb;// 加载数据前的刷新icon
	/**
	 * Message 0 hides the spinner and shows an error toast, 1 builds the list from the first page,
	 * and 2 appends a loaded page.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(BigKaActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;

			case 1:
				rl_pb.setVisibility(View.GONE);
				// A new adapter is built for each first-page result, so a refresh replaces the
				// rows rather than merging them.
				initView();
				break;
			case 2:
				// The row count before the append. For example, with 20 rows shown, the selection
				// goes to 20, where the new page starts.
				int size = mainjsonlist.size();
				mainjsonlist.addAll(mainJsonAddList);
				mAdapter.setList(mainjsonlist);
				mAdapter.notifyDataSetChanged();
				mXListView.setSelection(size);
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_activity);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mFactory = new AccessFactory(this, this);
		findView();
		initData();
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
	public void onBackPressed() {
		super.onBackPressed();
		release();
	}

	private void release() {
		finish();
	}

	private void findView() {
		iv_TitleBtnLeft = (ImageButton) findViewById(R.id.iv_TitleBtnLeft);
		iv_TitleName = (TextView) findViewById(R.id.iv_TitleName);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		mXListView = (XListView) findViewById(R.id.xListView);
		mainjsonlist = new ArrayList<MainJsonBean>();
		mainJsonAddList = new ArrayList<MainJsonBean>();
		mXListView.setPullLoadEnable(true);
		mXListView.setDividerHeight(2);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
		mXListView.setOnItemClickListener(onitemClickListener);
		iv_TitleName.setText("大咖");// 大咖
		iv_TitleBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time. Both listener
	 * methods call it right after issuing the request, not when the result arrives.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String refreshTime = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(refreshTime);
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		if (mainjsonlist != null) {
			mAdapter = new ListViewFirstPageAdapter(this, mainjsonlist,
					w_screen, h_screen);
			mXListView.setAdapter(mAdapter);
			mXListView.setVisibility(View.VISIBLE);
		}
	}

	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Goes through initData, which resets the page to 1.
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};
	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of mainjsonlist, so tapping the first item gives
			// position 1 and reads index 0. The trimmed type is parsed as an integer; a
			// non-numeric value throws NumberFormatException, and values other than 0 to 3 start
			// no screen.
			int newsattr = Integer.valueOf(mainjsonlist.get(position - 1)
					.getNewsAttr().trim());
			Intent intent = new Intent();
			switch (newsattr) {
			case 0:
				// 文本
				intent.setClass(BigKaActivity.this, ShowDeatilsWenbenActivity.class);
				// Each branch sends the same two extras: the bean under "newsbean", and "tag" set
				// to "isnocollect".
				intent.putExtra("newsbean", mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 1:
				// 图文
				intent.setClass(BigKaActivity.this, ShowDeatilsActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 2:
				// 组图
				MainJsonBean mainJsonBean = mainjsonlist.get(position - 1);
				// Only the gallery branch skips a null bean.
				if (mainJsonBean != null) {
					intent.setClass(BigKaActivity.this,
							ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", mainJsonBean);
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
				}
				break;
			case 3:
				// 音频
				intent.setClass(BigKaActivity.this, ShowDeatilsAudioActivity.class);
				intent.putExtra("newsbean", mainjsonlist.get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			}
		}
	};

	private void initData() {
		// Resetting to 1 on refresh drops the pages appended by earlier load-mores, because
		// message 1 rebuilds the whole list.
		currpage = 1;// 请求数据做延迟加载时初始化
		biaoshi = 0;
		if (this != null) {
			// 大咖
			String path = String.format(Configs.findPaihang,
					Configs.bigKaListNodeid, currpage, pageSize);
			// The format fills Configs.findPaihang with node id, page and page size, in that
			// order. The 10001 code comes back in the callbacks but dealData does not use it.
			RequestData(path,
					10001, biaoshi);
		}
	}

	private void moreData() {
		// The page is advanced before the request is made; initRequestOnFailure undoes the step
		// when the request fails.
		currpage += 1;
		biaoshi = 2;
		if (this != null) {
			String path = String.format(Configs.findPaihang,
					Configs.bigKaListNodeid, currpage, pageSize);// 大咖
			RequestData(path,
					10001, biaoshi);
		}
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code,
			int biaozhi) {
		// This screen does not get its data through these two interface methods. Both return null,
		// and results arrive through the initRequestOn callbacks.
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {
		return null;
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// Passes the raw response text and the unchanged mode flag to dealData.
		dealData(result, code, biaoshi);
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// The next load-more asks the failed page again.
		if (biaoshi == 2) {
			currpage -= 1;
		}
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		// A cached first page is shown until the live one replaces it; a cached next page is
		// skipped, or the live one would append the same rows again.
		if (biaoshi != 2) {
			dealData(result, code, biaoshi);
		}
	}

	public void dealData(String result, int code, int biaozhi) {
		// A null parse result posts message 0 in either mode. An empty but non-null list in mode 2
		// appends nothing, yet currpage stays advanced; in mode 0 it shows an empty list.
		List<MainJsonBean> mainjsonlists = Parse.getNewsList(result);
		if (biaozhi == 0) {
			// 刚进入
			if (mainjsonlists != null) {
				// 成功了
				// 把返回的列表设置到界面列表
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
			// 加载更多
			if (mainjsonlists != null) {
				// 把返回的列表设置到界面列表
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
