/*
 * The adapter is built once over an empty list. When the user is logged in, an AsyncTask asks
 * AccessFactory for page 1 with up to 100 followed nodes. The answer comes back through
 * setOnMyGuanzhu, which swaps mList and posts to mHandler, and the handler gives the new list to
 * the adapter on the main thread. When the user is not logged in, the screen stays empty and shows
 * a toast.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.adapter.MyOrderBaseAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.MyGuanzhuInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscriptions (the nodes he follows); a tap opens the node.
 */
public class OrderActivity extends Activity implements MyGuanzhuInterface {
	private ListView mListView;
	private MyOrderBaseAdapter adapter;
	/**
	 * Starts empty so the adapter and the click listener have a list before any answer;
	 * setOnMyGuanzhu replaces it rather than filling it.
	 */
	private List<MyGuanzhuListBean> mList = new ArrayList<MyGuanzhuListBean>();
	private AccessFactory mFactory;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.setList(mList);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.title_order);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mListView = (ListView) findViewById(R.id.lv_order);
		// The adapter also gets the screen's pixel width and height.
		adapter = new MyOrderBaseAdapter(this, mList, 2, -1, dm.widthPixels, dm.heightPixels);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyGuanzhuListBean bean = mList.get(position);
				Intent intent = new Intent(OrderActivity.this, OrderSecondActivity.class);
				// The node id is trimmed before it goes to OrderSecondActivity, and only the first
				// node picture is passed.
				intent.putExtra("id", bean.getNodeid().trim());
				intent.putExtra("jianjie", bean.getProp1());
				intent.putExtra("scribeNum", bean.getConcernCount());
				intent.putExtra("newsPic", bean.getNodePics().get(0));
				intent.putExtra("name", bean.getName());
				// Marks the node as already followed, since every row here is one the user
				// follows.
				intent.putExtra("alreadlyScribe", "1");
				startActivity(intent);
			}
		});
		mFactory = new AccessFactory(this, this);
		if (Configs.isLogin(this)) {
			LoginBean user = GJTApplicationManager.getClientUser();
			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					// Runs the network call off the main thread; params are the formatted URL, the
					// session id and the auth, in that order, with biaoshi 0.
					mFactory.getMyGuanzhu(params[0], params[1], params[2], 0);
					return null;
				}
			}.execute(String.format(Configs.GuanzhuUrl, 1, 100), user.getSessionId(), user.getAuth());
		} else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setOnMyGuanzhu(List<MyGuanzhuListBean> list, int code, int biaoshi) {
		// A null list keeps the old rows on screen; the handler moves the adapter update onto the
		// main thread.
		if (list != null) {
			mList = list;
			mHandler.sendEmptyMessage(0);
		}
	}
}
