/*
 * onCreate fills the header from intent extras and then sends one cached request. Both the cached
 * answer and the network answer go through initRequestOnSuccess, which stores the text in content
 * and posts to mHandler so the TextView is set from the handler's thread. Start and failure
 * answers are ignored, so after a failure the text area stays as the layout left it.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A voice reward or voice challenge (extra "challenge" names which): its picture ("newspic"),
 * title ("title") and subtitle ("fubiaoti") at once, then its text from the server, asked for
 * by "id" and "nodeid".
 */
public class ChallengeDetailsActivity extends BaseActivity {
	private TextView tv_content;
	/**
	 * Written by initRequestOnSuccess and read by mHandler; it holds the latest text, so the
	 * network answer replaces the cached one.
	 */
	private String content;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			tv_content.setText(content);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.challenge_details_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(getIntent().getStringExtra("challenge"));
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("newspic"),
				(ImageView) findViewById(R.id.iv_newspic));
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_fubiaoti)).setText(getIntent().getStringExtra("fubiaoti"));
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The format takes id first and nodeid second; code is Configs.NewContentCode and biaoshi
		// is 0, and this screen checks neither.
		RequestData(String.format(Configs.challnegeDtatilHead, getIntent().getStringExtra("id"),
				getIntent().getStringExtra("nodeid")), Configs.NewContentCode, 0);
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		MainJsonBean bean = JSON.parseObject(result, MainJsonBean.class);
		// A null bean or null text leaves the previous content on screen, so a bad network answer
		// after a good cached one does not blank it.
		if (bean != null && bean.getCotent() != null) {
			content = bean.getCotent();
			mHandler.sendEmptyMessage(0);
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
		// A cached answer is handled like a fresh one, so the stored text shows at once and is
		// replaced when the network answers.
		initRequestOnSuccess(result, code, biaoshi);
	}
}
