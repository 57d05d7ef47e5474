/*
 * Screen that sends a friend-add request for the text typed into one field. A tap on submit passes
 * three checks in order: non-empty input, a usable network, and a logged-in user with session id
 * and auth. It then shows a progress overlay and starts a background task that passes the request
 * path and credentials to the access factory. The result comes back through
 * setOnAddFriendsInterface, which stores the bean and posts a message. The main-thread handler
 * then hides the overlay, shows the server message and, on success, closes the screen. The group
 * string comes from the launching intent.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.AddFriendsBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.AddFriendsInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @title AddPersonActivity
 * @introduce  添加好友界面
 */
public class AddPersonActivity extends Activity implements View.OnClickListener ,AddFriendsInterface{
	private AccessFactory mFactory;
	private RelativeLayout rl_pbsc;
	private TextView tv_statussc;
	private TextView title;
	private EditText search;
	private Button submit;
	private ImageView title_back;
	private String search_content;
	private String group;
	private AddFriendsBean mFriendsBean;
	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_FAILURE = 1;
	
	/**
	 * Created during construction on the main thread, so messages posted from any thread are
	 * handled on the main looper. All view and toast work after a request goes through here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case GETDATA_SUCCESS://成功 
					rl_pbsc.setVisibility(View.GONE);
					// Success is sent only after a non-null bean was stored, so the message is
					// always present here.
					Toast.makeText(AddPersonActivity.this, mFriendsBean.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
					break;
				case GETDATA_FAILURE://失败
					rl_pbsc.setVisibility(View.GONE);
					// A failure callback stores nothing, so this check avoids dereferencing a bean
					// that was never set.
					if (mFriendsBean != null) {
						Toast.makeText(AddPersonActivity.this, mFriendsBean.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.add_person_activity);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mFactory = new AccessFactory(this, this);
		// Read once when the screen opens and used as the first format argument of the search path
		// for every request.
		group = getIntent().getStringExtra("group");
		initView();
		initData();
	}
	//初始化数据
	private void initData() {
		title.setText("添加好友");
		title_back.setOnClickListener(this);
		search_content = search.getText().toString().trim();
		submit.setOnClickListener(this);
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
	//初始化控件
	private void initView() {
		title = (TextView) findViewById(R.id.iv_TitleName);
		title_back = (ImageView) findViewById(R.id.iv_TitleBtnLeft);
		rl_pbsc = (RelativeLayout) findViewById(R.id.rl_pbsc);
		tv_statussc = (TextView) findViewById(R.id.tv_statussc);
		search = (EditText) findViewById(R.id.et_add_person_search);
		submit = (Button) findViewById(R.id.btn_add_person_submit);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_person_submit:
				String search_info = search.getText().toString().trim();
				if (!TextUtils.isEmpty(search_info)) {
					if (this!=null) {
						// 3 表示网络不可用
						if (NetWorkState.getState(this)!=3) {
							getSearchInfo(search_info);
						} else {
							Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(this, "添加的信息不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.iv_TitleBtnLeft:
				finish();
				break;
			default:
				break;
		}
	}
	//根据content信息获取相关信息
	private void getSearchInfo(String search_info) {
		LoginBean userInfo = GJTApplicationManager
		.getClientUser();
		if(userInfo==null||"".equals(userInfo)||userInfo.getSessionId()==null||"".equals(userInfo.getSessionId())||userInfo.getAuth()==null||"".equals(userInfo.getAuth())){
			Toast.makeText(AddPersonActivity.this,"请先登录", Toast.LENGTH_SHORT).show();			
		}else{
			rl_pbsc.setVisibility(View.VISIBLE);
			tv_statussc.setText("正在添加...");
			try {
				// Percent-encodes the input so it can sit inside a URL; for example, a space
				// becomes "+". If encoding throws, the exception is only printed and no request
				// starts.
				String name = URLEncoder.encode(search_info, "utf-8");
				String path = String.format(Configs.SearchFriends, group, name);
				// Argument order matters: doInBackground reads the path, session id and auth by
				// index 0, 1 and 2.
				new GetDateAsyncTask().execute(path,userInfo.getSessionId(),userInfo.getAuth());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
		}	
	}
	/**
	 * 后台请求好友信息
	 */
	private class GetDateAsyncTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the main thread. The result reaches this activity through the callback
			// below, not through the task's return value, which is always null.
			mFactory.getFriendsInfo(params[0],params[1],params[2]);
			return null;
		}
	}
	
	@Override
	public void setOnAddFriendsInterface(AddFriendsBean friendsBean, int code) {
		if (friendsBean != null) {
			mFriendsBean = friendsBean;
			mHandler.sendEmptyMessage(GETDATA_SUCCESS);
		} else {
			mHandler.sendEmptyMessage(GETDATA_FAILURE);
		}
	}
}
