/*
 * Shows the entries of one category, identified by the intent extra typeid under the title
 * findname, in a pull-to-refresh list. onCreate wires the views and, if a network is available,
 * calls RequestData with the code Configs.attr_find_twos. The success and cache callbacks match
 * that code, replace findList with the parsed JSON, and post message 10 to bind a new adapter or
 * message 11 to dismiss the loading dialog. Tapping a row opens FindProgramDetailListActivity with
 * the tapped bean. Pull-to-refresh and load-more only close their indicators after two seconds and
 * do not fetch anything.
 */
package com.example.jwzt_.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.adapter.FindListAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.dao.SheQuDBuser;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindListActivity extends BaseActivity implements View.OnClickListener {

	private List<FindListBean> findList;

	private TextView tv_findName;

	private String titleName;

	private PullableListView lv_find;

	private FindListAdapter adapter;

	private SheQuDBuser shequdb;

	private CommunityListBean communitybean;

	private ImageView iv_back;

	private ImageView iv_search;

	private JNApplication apps;

	private PullToRefreshLayout find_scroller;

	private String typeid;

	private LoginBean loginbean;

	/**
	 * 主线程的handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				initView();
				break;

			case 11:
				dismisLoadingDialog();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		setContentView(R.layout.findlist_activity);
		apps = (JNApplication) getApplication();
		loginbean = GJTApplicationManager.getClientUser();
		findList = new ArrayList<FindListBean>();
		shequdb = new SheQuDBuser(this);
		titleName = getIntent().getStringExtra("findname");
		typeid = getIntent().getStringExtra("typeid");
		findView();
		initDate();
	}

	/**
	 * setData replaces the findList reference, so an adapter built earlier would still show the
	 * old list. A new adapter is therefore bound on each load.
	 */
	private void initView() {
		adapter = new FindListAdapter(FindListActivity.this, findList);
		lv_find.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginbean = GJTApplicationManager.getClientUser();
		// The adapter stays null until the first non-empty result arrives.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
	}

	private void initDate() {
		if (IsNonEmptyUtils.isNet(this)) {
			// cacheKey_img is only printed; the request URL below has no "get" suffix.
			String cacheKey_img = Configs.DemandLanmu + typeid + "get";
			System.out.println("cacheKey_img" + cacheKey_img);
			// attr_find_twos is passed as both numeric arguments, and setData and the callbacks
			// filter on it.
			RequestData(Configs.DemandLanmu + typeid, Configs.attr_find_twos, Configs.attr_find_twos);
		} else {
			UserToast.ShowSetToast(this, getResources().getString(R.string.noNetWork));
		}
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_findName = (TextView) findViewById(R.id.tv_findName);
		tv_findName.setText(titleName);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		lv_find = (PullableListView) findViewById(R.id.lv_findlist);
		find_scroller = (PullToRefreshLayout) findViewById(R.id.find_scroller);
		find_scroller.setOnRefreshListener(new MyListener());
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FindListActivity.this, FindProgramDetailListActivity.class);
				// The row index is used directly on findList, so the adapter must show the same list.
				intent.putExtra("findbean", findList.get(position));
				startActivity(intent);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	private void setData(String result, int code) {
		// Other codes leave findList and the list view unchanged.
		if (code == Configs.attr_find_twos) {
			// JSON.parseArray returns a new list; a null or empty result posts 11, and the adapter
			// keeps whatever it showed before.
			findList = JSON.parseArray(result, FindListBean.class);
			if (findList != null && findList.size() > 0) {
				mHandler.sendEmptyMessage(10);
			} else {
				mHandler.sendEmptyMessage(11);
			}
		}
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		setData(result, code);
		if (code == Configs.attr_find_twos) {
			findList = JSON.parseArray(result, FindListBean.class);
			if (findList != null && findList.size() > 0) {
				mHandler.sendEmptyMessage(10);
			} else {
				mHandler.sendEmptyMessage(11);
			}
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
		// Cached data goes through the same parsing and messages as a network result.
		setData(result, code);
	}

	/**
	 * Neither callback reloads data; each only closes its indicator after 2000 ms.
	 */
	class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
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
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}
}
