/*
 * Settings screen that shows the request disk-cache size, lets the user clear caches, flip two
 * persisted on/off preferences, open the feedback screen, or log out. onCreate reads the cache
 * size first, because initView prints it, and initView must run before initData, which uses views
 * that initView looks up. The preference files allowPlay and allowDown each hold a single boolean
 * written by the matching switch. Logging out blanks the stored name and password in userinfo,
 * then calls the application manager's quit method and closes the screen.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.utils.ClearDatabase;
import com.garvavia.widget.SwitchView;
import com.garvavia.widget.SwitchView.OnChangerListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.xdroid.request.cache.RequestCacheManager;

import java.io.File;

/**
 * One onClick handles the back button and the clear, feedback and quit rows; the two switches have
 * their own listeners.
 */
public class SettingActivity extends Activity implements OnClickListener {

	private ImageView refreshingView;
	private LinearLayout linelayout;
	private TextView title;
	private ImageView leftBack;
	private LinearLayout ll_clear;
	private LinearLayout ll_yijian;
	private LinearLayout ll_quit;
	private TextView tv_size;
	/**
	 * Size in bytes, shown divided by 1024 with integer division, so 1500 bytes reads "1KB" and
	 * anything under 1024 reads "0KB".
	 */
	private long diskCacheCurrentSize;
	private SharedPreferences spAllowTuiSong;
	private SwitchView switch_allowPlay;
	private SwitchView switch_allowDown;
	private SharedPreferences spAllowPlay;
	private SharedPreferences spAllowDown;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏,这句必须在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置当前页面的显示内容即Activity的显示内容即xml视图
		setContentView(R.layout.setting_activity);
		// 在子类的onCreate中调用，作用是开启友盟统计的场景模式
		MobclickAgent.setScenarioType(this, EScenarioType.E_UM_NORMAL);
		// 获取当前缓存大小
		diskCacheCurrentSize = RequestCacheManager.getInstance()
				.getAllDiskCacheSize();

		// Swapping these calls would make initData dereference title and leftBack while they are
		// still null.
		initView();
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
		MobclickAgent.onResume(this);// 统计activity的开始，可以计算用户在这个activity所在的时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 统计的activity，可以计算用户在这个activity所在的时长
	}


	/**
	 * Only calls finish; it is used from onBackPressed.
	 */
	private void release(){
		finish();
	}

	/**
	 * 数据初始化，设置标题和返回按钮的点击事件
	 * 
	 * 
	 */
	private void initData() {
		title.setText("设置");
		leftBack.setOnClickListener(this);

	}

	/**
	 * 初始化view，把资源文件中的布局显示到view里面，设置手动布局UI页面
	 * 
	 * 
	 */
	private void initView() {
		refreshingView = (ImageView) findViewById(R.id.refreshing_icon);
		tv_size = (TextView) findViewById(R.id.tv_size);
		// Uses the size already read in onCreate, so this line must run after that read.
		tv_size.setText(diskCacheCurrentSize / 1024 + "KB");

		linelayout = (LinearLayout) findViewById(R.id.loading_linelayout);

		// The view's background must be an AnimationDrawable or this cast throws
		// ClassCastException.
		AnimationDrawable animator = (AnimationDrawable) refreshingView
				.getBackground();
		animator.start();
		title = (TextView) findViewById(R.id.iv_TitleName);
		leftBack = (ImageView) findViewById(R.id.iv_TitleBtnLeft);
		ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		ll_yijian = (LinearLayout) findViewById(R.id.ll_yijian);
		ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
		switch_allowPlay = (SwitchView) findViewById(R.id.switch_allowPlay);
		switch_allowDown = (SwitchView) findViewById(R.id.switch_allowDown);
		
		spAllowPlay = getSharedPreferences("allowPlay", Context.MODE_PRIVATE);
		if (spAllowPlay != null) {
			// A key that was never written reads as false, and that value is passed to
			// toggleSwitch.
			boolean isAllowPlay = spAllowPlay.getBoolean("isAllowPlay", false);
			switch_allowPlay.toggleSwitch(isAllowPlay);
		}
		spAllowDown = getSharedPreferences("allowDown", Context.MODE_PRIVATE);
		if (spAllowDown != null) {
			boolean isAllowDown = spAllowDown.getBoolean("isAllowDown", false);
			switch_allowDown.toggleSwitch(isAllowDown);
		}
		
		switch_allowPlay.setOnSwitchChangeListener(new OnChangerListener() {

			@Override
			public void onSwitchChanged(boolean flag) {

				System.out.println("flagflagflag" + flag);
				// Each change writes the new flag back to the same file; commit writes
				// synchronously before the listener returns.
				spAllowPlay = getSharedPreferences("allowPlay",
						Context.MODE_PRIVATE);
				// 使用Editor对象写入内容
				Editor edit = spAllowPlay.edit();
				edit.putBoolean("isAllowPlay", flag);
				// 最后必须要提交
				edit.commit();
			}
		}

		);
		switch_allowDown.setOnSwitchChangeListener(new OnChangerListener() {

			@Override
			public void onSwitchChanged(boolean flag) {

				System.out.println("flagflagflag1" + flag);
				spAllowDown = getSharedPreferences("allowDown",
						Context.MODE_PRIVATE);
				// 使用Editor对象写入内容
				Editor edit = spAllowDown.edit();
				edit.putBoolean("isAllowDown", flag);
				// 最后必须要提交
				edit.commit();
			}
		}

		);
		ll_clear.setOnClickListener(this);
		ll_yijian.setOnClickListener(this);
		ll_quit.setOnClickListener(this);

	}

	/**
	 * 布局文件控件的事件处理
	 * 
	 * 
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TitleBtnLeft:// 返回
			finish();
			break;
		case R.id.ll_clear:// 清除缓存
			// Deletion below runs on the main thread after the hide is scheduled, so the panel
			// stays visible at least until onClick returns and at least 2000 ms in total.
			linelayout.setVisibility(View.VISIBLE);
			File filejson = new File(
					Environment.getExternalStorageDirectory() + "/GuoJiTai/json");
			File fileimages = new File(
					Environment.getExternalStorageDirectory() + "/GuoJiTai/images");
			
			// 两秒后隐藏加载动画
			new Handler() {
				public void handleMessage(Message msg) {
					linelayout.setVisibility(View.GONE);
				};
			}.sendEmptyMessageDelayed(0, 2000);
			RequestCacheManager.getInstance().deleteAllDiskCacheData();
			// Size is read again after deletion so the label shows what remains, for example "0KB"
			// when the cache is empty.
			diskCacheCurrentSize = RequestCacheManager.getInstance()
					.getAllDiskCacheSize();
			tv_size.setText(diskCacheCurrentSize / 1024 + "KB");
			// These directories under external storage are separate from the request cache and are
			// handed to ClearDatabase.delete.
			ClearDatabase.delete(filejson);
			ClearDatabase.delete(fileimages);
			break;
		case R.id.ll_yijian:// 意见反馈
			Intent intent = new Intent(SettingActivity.this,
					SuggestionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_quit:// 退出帐号

			// Credentials are blanked before the screen closes.
			cleanSharedPreference(this);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 清空保存的用户名和密码并退出当前用户
	 * 
	 * @param context
	 */
	private static void cleanSharedPreference(Context context) {
		// 获取名字为userinfo的数据存储文件
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Name and password are overwritten with empty strings rather than removed, so readers get
		// "" instead of their own default.
		edit.putString("name", "");
		edit.putString("pass", "");
		// 最后一定不要忘记提交
		edit.commit();
		// Runs after the commit, so the blanked credentials are already stored when the user is
		// quit.
		GJTApplicationManager.quitClientUser();
	}
}
