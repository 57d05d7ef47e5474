/*
 * Shows the user's score records in a pull-to-refresh list, requested 20 per page. getJifenData
 * and moreData build the page URL, check network and login, and start a background task that asks
 * AccessFactory for the page with flag 0 for a fresh load or 1 for an appended one.
 * setOnJifenInterface receives each page, stores it and posts a message. mHandler then rebuilds
 * the adapter or appends rows on the UI thread. An empty page in either mode shows a toast.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.adapter.JifenAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.JifenBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.JifenInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JifenActivity  extends Activity implements android.view.View.OnClickListener,JifenInterface{
private ImageView title_back;
private TextView title,tv_totle_get_number,tv_totle_get;
private XListView mListView;
/**
 * Rows currently shown; replaced wholesale on refresh and grown by listAdd on load-more.
 */
private List<JifenBean> list;
/**
 * Latest page fetched by load-more, held until the SUCCESSADD message appends it.
 */
private List<JifenBean> listAdd;
private JifenAdapter adapter;
/**
 * Message codes for mHandler; FAIL covers an empty page from either refresh or load-more.
 */
private final int SUCCESS = 0;
private final int FAIL = 1;
private final int SUCCESSADD = 2;
private AccessFactory mFactory;
private int width, height;
private int sum;
private RelativeLayout rl_pb;
/**
 * 1-based page number sent in the request; reset to 1 by refresh and incremented by load-more.
 */
private int currpage = 1;//刷新是默认的1
private int pageSize = 20;//每页显示的条数

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.jifen_activity);	
	MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	list=new ArrayList<JifenBean>();
	listAdd=new ArrayList<JifenBean>();
	// The activity is passed both as the context and as the JifenInterface that receives fetched
	// pages.
	mFactory = new AccessFactory(this, this);
	initView();
	getJifenData();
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
	
@Override
protected void onDestroy() {
	super.onDestroy();
}
	
	private void release() {
		finish();
	}

	private void getJifenData() {
		// Always restarts from page 1, so a refresh discards the load-more position.
		currpage = 1;
		LoginBean userInfo = GJTApplicationManager.getClientUser();
		if (this != null) {
			// 3 表示无网络
			if (NetWorkState.getState(this) != 3) {
				 if(Configs.isLogin(this)){
					 // Configs.JifenList is a format string filled with page and page size, here
					 // page 1 and size 20.
					 String path = String.format(Configs.JifenList, currpage, pageSize);
						// Arguments are URL, session id and auth, read in that order as params[0],
						// params[1] and params[2].
						new GetDateAsyncTask().execute(path,userInfo.getSessionId(),userInfo.getAuth());
				 }else{
					 Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				 }
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

/**
 * Created as a field on the UI thread, so handleMessage runs there even when the code posting to
 * it runs elsewhere.
 */
private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case SUCCESS:
			rl_pb.setVisibility(View.GONE);
			initData();
			break;
		case FAIL:
			rl_pb.setVisibility(View.GONE);
			Toast.makeText(JifenActivity.this, "没有更多积分", Toast.LENGTH_SHORT).show();
			break;
		case SUCCESSADD:
			initDataAdd();
			break;
		default:
			break;
		}
	}

};

	
	@SuppressWarnings("deprecation")
	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
 		sum = 0;
 		// A new adapter is built on every refresh rather than updating the old one, so the list
 		// starts again from its first row.
 		adapter = new JifenAdapter(this, list, width, height);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Indexing 0 holds because SUCCESS is sent only for a non-empty page; the header total
		// comes from the first record's getNowCount.
		tv_totle_get_number.setText(list.get(0).getNowCount());
	}
	private void initDataAdd() {
		sum = 0;
		// The old size is taken before appending and used as the scroll target: with 20 rows shown
		// and 20 appended, row 20, the first new one, is selected.
		int size = list.size();
		list.addAll(listAdd);
		adapter.setJifenAddList(list);
		adapter.notifyDataSetChanged();
		mListView.setSelection(size);
	}
	private void initView() {
		title = (TextView) findViewById(R.id.iv_TitleName);
		title_back=(ImageView)findViewById(R.id.iv_TitleBtnLeft);
		tv_totle_get_number = (TextView) findViewById(R.id.tv_totle_get_number);
		tv_totle_get = (TextView) findViewById(R.id.tv_totle_get);
		mListView=(XListView)findViewById(R.id.lv_show_detail);
		rl_pb=(RelativeLayout)findViewById(R.id.rl_pb);
		if(GJTApplicationManager.getClientUser()==null){
			rl_pb.setVisibility(View.GONE);
		}
		if (width == 1080 && height == 1812) {
			tv_totle_get.setTextSize(17);
			tv_totle_get_number.setTextSize(17);
		}
		title.setText("得分记录");
		title_back.setOnClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(true);
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setXListViewListener(listener);
	}
	
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
			getJifenData();
			// onLoad runs right after the request is started, not when the data arrives, so the
			// pull indicators close at once.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};
	
	
	

	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			// Flag 0 marks a first-page load, which setOnJifenInterface routes to SUCCESS or FAIL.
			mFactory.getJifenList(params[0],params[1],params[2], 0);
			return null;
		}

	}
	private class GetDateAsyncTaskAdd extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			// Flag 1 marks an appended page, routed to SUCCESSADD or FAIL.
			mFactory.getJifenList(params[0],params[1],params[2], 1);
			return null;
		}

	}

	private void moreData() {
		// Advances before the request is built: after a refresh at page 1, the first load-more
		// asks for page 2.
		currpage++;
		LoginBean userInfo = GJTApplicationManager.getClientUser();
		if (this != null) {
			// 3 表示无网络
			if (NetWorkState.getState(this) != 3) {
				 if(Configs.isLogin(this)){
					 String path = String.format(Configs.JifenList, currpage, pageSize);
						new GetDateAsyncTaskAdd().execute(path,userInfo.getSessionId(),userInfo.getAuth());
				 }else{
					 Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				 }
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	protected void onLoad() {
		// Formats the current local time for the list header's last-refresh label.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(str);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TitleBtnLeft:
			finish();
			break;

		default:
			break;
		}
	}
// biaoshi: 0 表示刷新首页数据，1 表示加载更多
@Override
public void setOnJifenInterface(List<JifenBean> mJifenbean, int code,
		int biaoshi) {
	// Any flag value other than 0 or 1 is ignored and no message is sent.
	if (biaoshi == 0) {
		if(mJifenbean.size()>0){
			// The received list replaces list by reference; initData then builds the adapter from
			// it.
			list = mJifenbean;
			mHandler.sendEmptyMessage(SUCCESS);
		}else{
			mHandler.sendEmptyMessage(FAIL);
		}
	}else if(biaoshi==1){
		if(mJifenbean.size()>0){
			listAdd=mJifenbean;
			mHandler.sendEmptyMessage(SUCCESSADD);
		}else{
			mHandler.sendEmptyMessage(FAIL);
		}
	}
	
	
}
}
