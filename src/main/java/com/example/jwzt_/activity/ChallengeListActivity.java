/*
 * onCreate requests page 1 of Configs.challengeUrl with 20 items. The network answer is parsed
 * into mList, and a handler message builds a new adapter sized to the screen. A tap maps the
 * item's newsAttr to one of four detail screens and passes the item as "newsbean". Cached answers
 * are ignored, so the list appears only once the network answers.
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
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;

import java.util.List;

/**
 * The challenges (Configs.challengeUrl), most listened first; a tap opens one as its kind of
 * article.
 */
public class ChallengeListActivity extends BaseActivity {
	private ListView mListView;
	/**
	 * Replaced whole by each answer; the click listener reads it by position, so it must match the
	 * list the adapter shows.
	 */
	private List<MainJsonBean> mList;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// A new adapter is built for each answer, and it is given the screen's pixel width and
			// height.
			mListView.setAdapter(new ListViewFirstPageAdapter(ChallengeListActivity.this, mList, dm.widthPixels,
					dm.heightPixels));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.challenge_list_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.title_challenge);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.lv_challenge);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainJsonBean bean = mList.get(position);
				Class<?>[] screens = { ShowDeatilsWenbenActivity.class, ShowDeatilsActivity.class,
						ShowDtailOfNewsTujiActivity.class, ShowDeatilsAudioActivity.class };
				// Example: a newsAttr of " 3 " trims to 3 and opens the fourth screen, the audio
				// one; values outside 0 to 3 make the tap do nothing.
				int newsattr = Integer.valueOf(bean.getNewsAttr().trim());
				if (newsattr >= 0 && newsattr < screens.length) {
					Intent intent = new Intent(ChallengeListActivity.this, screens[newsattr]);
					intent.putExtra("newsbean", bean);
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
				}
			}
		});
		// Page 1 with 20 items; code 10001 and biaoshi 0 are not checked by the callbacks.
		RequestData(String.format(Configs.challengeUrl, 1, 20), 10001, 0);
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		mList = Parse.getNewsList(result);
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
	}
}
