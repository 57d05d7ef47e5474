/*
 * Signs a user in either with a typed name and password or through a third-party account, then
 * stores the result and requests the user's credit. The password path builds a GET address and
 * hands it to RequestData, and the answers come back in initRequestOnSuccess or
 * initRequestOnFailure. The third-party path authorizes a ShareSDK Platform and receives its
 * callbacks off the main thread. It forwards them as messages to mHandler, which starts a
 * background POST in initgetThreeLogin. Both paths end in LOGIN_SUCCESS or LOGIN_FAILURE messages,
 * and the shared mLoginBean must be filled before LOGIN_SUCCESS is handled, since that case reads
 * its message and uid.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.core.datedeal.untils.HttpUntils;
import com.garvavia.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@TargetApi(9)
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	private ImageView title_back;
	private TextView tv_register;
	private EditText username;
	private EditText password;
	private Button login;
	private RelativeLayout rl_pb;
	private TextView tv_status;
	private LinearLayout llname_backgroud, llpassword_background;
    private LoginBean mLoginBean;
	/**
	 * Message codes for mHandler: 12 to 14 carry third-party authorization outcomes and stay
	 * distinct from LOGIN_SUCCESS (0) and LOGIN_FAILURE (1), which are declared further down.
	 */
	private static final int MSG_AUTH_CANCEL = 12;
	private static final int MSG_AUTH_ERROR = 13;
	private static final int MSG_AUTH_COMPLETE = 14;
	private static final int GetCrdit = 15;
	private LinearLayout linaweibo, linaqq, linaweixin;
	

	/**
	 * Third-party profile fields, filled by the MSG_AUTH_COMPLETE case on the main thread and read
	 * later by initgetThreeLogin on a worker thread.
	 */
	private String opendid;
	private String user_img;
	private String name;
	private String opentype;
	@Override
	@SuppressLint({ "NewApi", "UseValueOf" })
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Build.VERSION.SDK is the API level as a string, e.g. "9"; parsed to 9, it passes the > 8
		// check and StrictMode is enabled.
		String ver = Build.VERSION.SDK;
		Integer ver2 = new Integer(ver.trim());
		if (ver2.intValue() > 8) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			// penaltyDeath ends the process when a leaked SQLite object is detected, while
			// thread-policy violations are only logged.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		setContentView(R.layout.login);
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		// ShareSDK is initialized before findView wires the platform buttons, whose clicks call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		findView();
		initData();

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
	private void release() {
		finish();
	}
	/**
	 * Hands the current mLoginBean to the application-wide manager; it is called only from the
	 * LOGIN_SUCCESS case, so mLoginBean is set by then.
	 */
	protected void saveUserInfo() {
		GJTApplicationManager.setClientUser(mLoginBean);

	}
	@SuppressLint("NewApi")
	private void initData() {
		title_back.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	/**
	 * Both input rows get the same background decoded through BitmapUtils; the progress overlay
	 * starts hidden and is shown only while a login request runs.
	 */
	private void findView() {
		title_back = (ImageView) findViewById(R.id.iv_back);
		tv_register = (TextView) findViewById(R.id.tv_register);
		username = (EditText) findViewById(R.id.yonghuming);
		password = (EditText) findViewById(R.id.edit_mima);
		login = (Button) findViewById(R.id.denglu);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		rl_pb.setVisibility(View.GONE);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status.setText("正在登陆...");
		llname_backgroud = (LinearLayout) findViewById(R.id.llname_backgroud);
		llname_backgroud.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(
				this, R.drawable.sug_ed_bg_1));
		llpassword_background = (LinearLayout) findViewById(R.id.llpassword_background);
		llpassword_background.setBackgroundDrawable(BitmapUtils
				.readBitMap2Drawable(this, R.drawable.sug_ed_bg_1));
		linaweibo = (LinearLayout) findViewById(R.id.ll_record);
		linaqq = (LinearLayout) findViewById(R.id.ll_qq);
		linaweixin = (LinearLayout) findViewById(R.id.ll_weixin);
		linaweibo.setOnClickListener(this);
		linaqq.setOnClickListener(this);
		linaweixin.setOnClickListener(this);
	}

	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_register:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.denglu:
			// Only the trimmed user name is checked for emptiness; the password is taken as typed,
			// untrimmed, and may be empty.
			String user_name = username.getText().toString().trim();
			String pass = password.getText().toString().toString();
			if ("".equals(user_name) || user_name == null) {
				Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				rl_pb.setVisibility(View.VISIBLE);
				// The name and password are saved under "userinfo" before the request is sent, so
				// they are stored whether or not the login then succeeds.
				SharedPreferences sp = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("name", user_name);
				edit.putString("pass", pass);
				edit.commit();
				login(user_name, pass);
			}
			break;

		// ll_record, ll_qq and ll_weixin each pick a Platform by its NAME and start the same
		// authorization flow.
		case R.id.ll_record:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.ll_qq:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.ll_weixin:
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		}
	}

	/** 授权 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		// Registering this activity as listener routes the platform's results to onComplete,
		// onError and onCancel; those methods act only on ACTION_USERINFOR events, which showUser
		// requests.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
		plat.authorize();
	}

	private void login(String username, String password) {
		if (LoginActivity.this != null) {
			// A network state of 3 is handled as offline: the overlay shown by onClick is hidden
			// and Configs.netWorkFail is displayed instead of sending.
			if (!(NetWorkState.getState(this) == 3)) {
				try {
					// Both values are percent-encoded as UTF-8 so characters such as & or spaces
					// cannot split the query; e.g. "a b&c" becomes "a+b%26c".
					String name = URLEncoder.encode(username, "utf-8");
					String pass = URLEncoder.encode(password, "utf-8");
					String getUrl = Configs.Login_url + "&username=" + name
							+ "&password=" + pass;
					// the password is left out of the logged address
					System.out.println("登录接口地址：" + (Configs.Login_url
							+ "&username=" + name).trim());
					// Configs.Login is passed as the request code; initRequestOnFailure compares
					// against it, and initRequestOnSuccess treats the answer as a login answer
					// because the code is not 1000.
					RequestData(getUrl, Configs.Login, Configs.Login);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			}
		}
	}
     /**
      * Requests the user's credit with the uid from mLoginBean under code 1000, which routes the
      * answer to the credit branch of initRequestOnSuccess.
      */
     private void getUserCrea(){
    	 if (LoginActivity.this != null) {
    			if (!(NetWorkState.getState(this) == 3)) {
    					String getUrl = Configs.getCredit+mLoginBean.getUid();
    					System.out.println("获取积分："+getUrl.trim());
    					RequestData(getUrl, 1000, 1000);
    			} else {
    				Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
    			}
    		}
     }
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USERINFOR) {
		    mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		Looper.prepare();
		if (action == Platform.ACTION_USERINFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The platform name is sent instead of the Platform object; the handler looks the
			// Platform up again by name and reads the profile from its Db.
			msg.obj = new Object[] { platform.getName(), res };
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USERINFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, but only ACTION_USERINFOR errors reach the
		// user as a toast.
		t.printStackTrace();
	}

	private final int LOGIN_SUCCESS = 0;
	private final int LOGIN_FAILURE = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				// 取消
				System.out.println("======onCancel======>>onCancel3");
				Toast.makeText(LoginActivity.this, "取消", Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				// 失败
				System.out.println("======onError======>>onError3");

				Toast.makeText(LoginActivity.this, "错误", Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_COMPLETE: {
				// 成功
				Toast.makeText(LoginActivity.this, "完成", Toast.LENGTH_SHORT).show();
				Object[] objs = (Object[]) msg.obj;
				String platform = (String) objs[0];
				System.out.println("msg.obj" + msg.obj);
				@SuppressWarnings({ "unused", "unchecked" })
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
				Platform platform_p = ShareSDK.getPlatform(platform);
				opendid = platform_p.getDb().getUserId();

				name = platform_p.getDb().getUserName();
				user_img = platform_p.getDb().getUserIcon();
				opentype = platform;
				rl_pb.setVisibility(View.VISIBLE);
				System.out.println("opendid" + opendid);
				System.out.println("name" + name);
				System.out.println("user_img" + user_img);
				System.out.println("opentype" + opentype);

				// The POST runs on a new thread because it blocks on network I/O; its outcome
				// returns to this handler as LOGIN_SUCCESS or LOGIN_FAILURE.
				new Thread() {
					public void run() {
						initgetThreeLogin();
					}
				}.start();
			}
				break;
			// Shows the server message, stores mLoginBean globally, then requests the credit and
			// closes the screen without waiting for the credit answer.
			case LOGIN_SUCCESS:
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(LoginActivity.this, mLoginBean.getMsg(),
						Toast.LENGTH_SHORT).show();
				saveUserInfo();
				getUserCrea();
				finish();
				break;
			case LOGIN_FAILURE:
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	/**
	 * Posts the third-party identity to Configs.ThreeLogin as UTF-8 form fields. Any exception,
	 * including one from decoding a null name, is caught and ends as LOGIN_FAILURE. An empty body
	 * also fails, and success needs a parsed bean whose status is "1".
	 */
	public void initgetThreeLogin() {
		try {

			Map<String, String> maps = new HashMap<String, String>();
			maps.put("functionName", "thirdUserLogin");
			maps.put("openid", opendid);
			// The user name from the platform is URL-decoded before sending, e.g. "a%20b" becomes
			// "a b".
			maps.put("openname", URLDecoder.decode(name, "UTF-8"));
			maps.put("opentype", opentype);
			maps.put("user_img", user_img);
			String result = new String(HttpUntils.readStream(HttpUntils.getInputStreamByPost(Configs.ThreeLogin, maps, "utf-8")));
			if (result!= null && !result.equals("")) {
				mLoginBean = Parse.getLoginThree(result);
				mHandler.sendEmptyMessage(mLoginBean != null
						&& "1".equals(mLoginBean.getStatus()) ? LOGIN_SUCCESS : LOGIN_FAILURE);
			} else {
				mHandler.sendEmptyMessage(LOGIN_FAILURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(LOGIN_FAILURE);
		}
	}

	protected void initRequestOnStart(String result, int code, int biaoshi) {

	}

	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// Code 1000 marks the credit request from getUserCrea; every other code is handled as a
		// login answer.
		if(code==1000){
			JSONObject jsonObject=JSONObject.parseObject(result);
			if(jsonObject.getString("status").equals("1")){
				String credit=jsonObject.getString("credit");
				mLoginBean.setCredit(credit);
				mHandler.sendEmptyMessage(GetCrdit);
				
			}
		}else{
		LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
		String status = "";
		if (loginBean != null) {
			status = loginBean.getStatus();
		}
		if ("1".equals(status)) {
			// mLoginBean is replaced in both branches, so after a failure it holds the failed bean
			// or null.
			mLoginBean = loginBean;
			mHandler.sendEmptyMessage(LOGIN_SUCCESS);
		}else {
			mLoginBean = loginBean;
			mHandler.sendEmptyMessage(LOGIN_FAILURE);
		}
	}}

	protected void initRequestOnFailure(String failure, int code,
			int biaoshi) {
		// Only login failures are reported; a failed credit request with code 1000 sends no
		// message.
		if (code == Configs.Login) {
			mHandler.sendEmptyMessage(LOGIN_FAILURE);
		}
	}

	protected void initRequestOnCache(String result, int code, int biaoshi) {
	}

}
