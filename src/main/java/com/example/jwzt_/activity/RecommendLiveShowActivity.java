/*
 * Reuses LiveShowActivity's screen by overriding getLiveBean, then shows a viewer count on it.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.LiveListBean;

/**
 * A live show opened from the recommended list: extras "newsId" and "contentTitle" name it, and
 * "clickCount" (an int) is shown as its count of viewers. The recommended item carries no
 * stream, so the screen shows the chat room only.
 */
public class RecommendLiveShowActivity extends LiveShowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent runs first, so the layout exists and getLiveBean has already been used before
		// the count is set.
		super.onCreate(savedInstanceState);
		TextView tv_live_count = (TextView) findViewById(R.id.tv_live_count);
		// A missing clickCount shows as 0.
		tv_live_count.setText(getString(R.string.live_click_count,
				getIntent().getIntExtra("clickCount", 0)));
		tv_live_count.setVisibility(View.VISIBLE);
	}

	@Override
	protected LiveListBean getLiveBean() {
		// Only the id and the name are filled; the play URL stays unset.
		LiveListBean bean = new LiveListBean();
		bean.setNewsId(getIntent().getStringExtra("newsId"));
		bean.setName(getIntent().getStringExtra("contentTitle"));
		return bean;
	}
}
