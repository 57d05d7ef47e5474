/*
 * Runs the sign-up screen: the register button validates the four input fields, then sends a
 * registration GET request through the base activity's RequestData. The base activity delivers the
 * reply to initRequestOnSuccess, which parses it by request code and posts a message code to
 * mHandler, which updates the UI on the main thread. A successful registration at once starts a
 * login with the same nickname and password, and a successful login stores the user and closes the
 * screen. checkUserInfor must run before getRegisterInfo and login, because they read the email,
 * nickName and password fields it fills.
 */
package com.example.jwzt_.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.RegisterBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.RegisterInfoCheck;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 *	注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back;
	private EditText et_youxiang;
	private EditText et_nick;
	private EditText et_pwd;
	private EditText et_pwdNext;
	private Button btn_register;
	private LinearLayout llemail_background;
	private LinearLayout llnick_background;
	private LinearLayout llpwd_background;
	private LinearLayout llpwds_background;
	private TextView tv_status;
	private RelativeLayout rl_pb;
	/**
	 * The last parsed server replies, kept so that mHandler can show their messages; they are
	 * replaced on every response, even a failed one.
	 */
	private RegisterBean mRegisterBean;
	private LoginBean mLoginBean;
	/**
	 * Trimmed copies of the input fields, set by each checkUserInfor call whether or not
	 * validation passes.
	 */
	private String email;
	private String nickName;
	private String repassword;
	private String password;
	/**
	 * Message codes sent to mHandler by initRequestOnSuccess and read in dispatchMessage.
	 */
	private final int REGISTERBEAN_FAILURE = 0;
	private final int REGISTERBEAN_SUCCESS = 1;
	private final int LOGIN_SUCCESS = 2;
	private final int LOGIN_FAILURE = 3;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.register);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		// initView must come first, since initData attaches listeners to the views it finds.
		initView();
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

	
	private void release(){
		finish();
	}
	
	

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
	    // code is the request id passed to RequestData, so it picks which bean type the JSON is
	    // parsed into.
	    if(code == Configs.Login){
	        LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
	        // Only a status of "1" counts as success; a null parse or any other status goes to the
	        // failure message.
	        if (loginBean != null && !"".equals(loginBean)
	                && "1".equals(loginBean.getStatus())) {
	            mLoginBean = loginBean ;
	            mHandler.sendEmptyMessage(LOGIN_SUCCESS);
	        } else {
	            // The bean is stored on failure too, so the handler can show the server's message.
	            mLoginBean = loginBean ;
	            mHandler.sendEmptyMessage(LOGIN_FAILURE);
	        }
	      
	     }
	    else if(code == Configs.Register){
	           RegisterBean registerBean = JSON.parseObject(result, RegisterBean.class);
	            if (registerBean != null && !"".equals(registerBean)
	                    && "1".equals(registerBean.getStatus())) {
	                mRegisterBean = registerBean ;
	                mHandler.sendEmptyMessage(REGISTERBEAN_SUCCESS);
	            } else {
	                mRegisterBean = registerBean ;
	                mHandler.sendEmptyMessage(REGISTERBEAN_FAILURE);
	            }
	        }
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
		// Hides the progress overlay that onClick showed; the toast text depends on which request
		// failed.
		rl_pb.setVisibility(View.GONE);
		Toast.makeText(this, code == Configs.Login ? "登陆失败" : Configs.netWorkFail, Toast.LENGTH_SHORT).show();
	}
	protected void saveUserInfo(){
		// Called only from the LOGIN_SUCCESS case, so mLoginBean holds a bean whose status was
		// "1".
		GJTApplicationManager.setClientUser(mLoginBean);
	}
	
	/**
	 *	初始化数据
	 */
	private void initData() {
		back.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}
	private void login() {
		// Reads the nickname from the view again rather than from nickName; an empty trimmed value
		// stops here with nothing stored or sent.
		String user_name = et_nick.getText().toString().trim();
		String pass = et_pwd.getText().toString().trim();
		if ("".equals(user_name) || user_name == null) {
			return;
		}
		else{
			// Saves the trimmed name and password to private "userinfo" preferences before the
			// login request, whatever its result.
			SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);  
			SharedPreferences.Editor edit=sp.edit();  
			edit.putString("name", user_name);//用户名
			edit.putString("pass", pass);//密码
			edit.commit();  //提交
		}
		// 3: no network
		if(this!=null && NetWorkState.getState(this)!=3){
			try {
				// Both values are UTF-8 URL-encoded, so "a b" becomes "a+b"; the password comes
				// from the field checkUserInfor set.
				String name = URLEncoder.encode(et_nick.getText().toString(), "utf-8");
				String getUrl = Configs.Login_url + "&username="
						+ name + "&password="
						+ URLEncoder.encode(password, "utf-8");
				// Passing Configs.Login as the id sends the reply to the login branch of
				// initRequestOnSuccess.
				super.RequestData(getUrl, Configs.Login,Configs.Login);
				
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 *	初始化控件
	 *@return void
	 */
	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		et_youxiang = (EditText) findViewById(R.id.et_youxiang);
		et_nick = (EditText) findViewById(R.id.et_nick);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwdNext = (EditText) findViewById(R.id.et_pwdNext);
		btn_register = (Button) findViewById(R.id.btn_register);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		// The overlay stays hidden until a valid register click shows it.
		rl_pb.setVisibility(View.GONE);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status.setText("正在注册...");
		llemail_background= (LinearLayout) findViewById(R.id.llemail_background);
		llnick_background= (LinearLayout) findViewById(R.id.llnick_background);
		llpwd_background= (LinearLayout) findViewById(R.id.llpwd_background);
		llpwds_background= (LinearLayout) findViewById(R.id.llpwds_background);
		
		llemail_background.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(RegisterActivity.this, R.drawable.sug_ed_bg_1));
		llnick_background.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(RegisterActivity.this, R.drawable.sug_ed_bg_1));
		llpwd_background.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(RegisterActivity.this, R.drawable.sug_ed_bg_1));
		llpwds_background.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(RegisterActivity.this, R.drawable.sug_ed_bg_1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_register:
			// checkUserInfor shows its own toast when a check fails, so the overlay appears only
			// when all checks pass.
			if(checkUserInfor()){
				rl_pb.setVisibility(View.VISIBLE);
				Toast.makeText(RegisterActivity.this, "正在注册", Toast.LENGTH_SHORT).show();
				getRegisterInfo();
			}
			break;
		}
	}
	private void getRegisterInfo() {
		// NetWorkState state 3 means no network; in that case the overlay shown by onClick is
		// hidden again.
		if(this!=null && NetWorkState.getState(this)!=3){
			try {
				String nName = URLEncoder.encode(nickName, "utf-8");
				String getUrl = Configs.Register_url + "&username="
						+ nName + "&password="
						+ URLEncoder.encode(password, "utf-8") + "&email="+email;
				// Configs.Register as the id sends the reply to the registration branch.
				super.RequestData(getUrl, Configs.Register,Configs.Register);
			} catch (UnsupportedEncodingException e) {
				 e.printStackTrace();
			}
		}else{
			rl_pb.setVisibility(View.GONE);
			Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
		}
	}
	
	private boolean checkUserInfor() {
		boolean flag = false;
		email = et_youxiang.getText().toString().trim();
		nickName = et_nick.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		repassword = et_pwdNext.getText().toString().trim();
		// Checks run in a fixed order: email, nickname, password format, then matching passwords.
		// Only the first failure shows its toast.
		if (RegisterInfoCheck.isEmail(email)) {
			if (RegisterInfoCheck.isNickname(nickName)) {
				if (RegisterInfoCheck.isPassword(password)) {
					if (RegisterInfoCheck.isPasswordEqual(password, repassword)) {
						flag = true;
					}else{
						Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RegisterActivity.this, "密码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(RegisterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(RegisterActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	/**
	 * Overriding dispatchMessage means every message reaches this switch directly and skips any
	 * callback the message carries.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case REGISTERBEAN_FAILURE:
				rl_pb.setVisibility(View.GONE);
				// Falls back to the network-failure text when no bean could be parsed.
				Toast.makeText(RegisterActivity.this, mRegisterBean != null ? mRegisterBean.getMsg() : Configs.netWorkFail, Toast.LENGTH_SHORT).show();
				break;
			case REGISTERBEAN_SUCCESS:
				rl_pb.setVisibility(View.GONE);
				// Registration success leads straight into login, and its reply comes back through
				// initRequestOnSuccess as a LOGIN_ code.
				login();
				Toast.makeText(RegisterActivity.this, mRegisterBean.getMsg(), Toast.LENGTH_SHORT).show();
				break;
            case LOGIN_SUCCESS:
                Toast.makeText(RegisterActivity.this, mLoginBean.getMsg(), Toast.LENGTH_SHORT).show();
                // The user is saved before finish so the record is in place when the next screen
                // resumes.
                saveUserInfo();
                finish();
                break;
            case LOGIN_FAILURE:
                Toast.makeText(RegisterActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                break;
			}
		}
	};
    /**
     * The request start and cache callbacks are left empty, so only success and failure affect
     * this screen.
     */
    @Override
    protected void initRequestOnStart(String requestInfo, int optionId,
            int another) {
    }
    @Override
    protected void initRequestOnCache(String requestInfo, int optionId,
            int another) {
    }

}
