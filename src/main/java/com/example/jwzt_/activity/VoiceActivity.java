/*
 * Lists the logged-in user's voice clips. An AsyncTask posts to Configs.myVoiceUrl for page 1 with
 * 50 entries and parses the "list" array. onPostExecute keeps that array in clips and adds one
 * "time  title" row per entry to the adapter. A tap plays the url of the clip at the same position
 * through MediaManagerUtils.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.service.MediaManagerUtils;

import java.util.ArrayList;

/**
 * The user's voice clips (我的印迹, Configs.myVoiceUrl), each as its time and title; a tap plays it.
 */
public class VoiceActivity extends Activity {
	private ArrayAdapter<String> adapter;
	/**
	 * Starts empty and is replaced only when a list arrives, so before that no row exists to tap.
	 */
	private JSONArray clips = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.title_voice);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView listView = (ListView) findViewById(R.id.lv_voice);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row i was added from element i of clips, in the same order, so position indexes
				// clips directly.
				MediaManagerUtils.playSound(clips.getJSONObject(position).getString("url"), null);
			}
		});
		// Without a user, empty strings are sent as session and auth.
		final LoginBean user = GJTApplicationManager.getClientUser();
		new AsyncTask<Void, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(Void... params) {
				String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(
						String.format(Configs.myVoiceUrl, 1, 50), user == null ? "" : user.getSessionId(),
						user == null ? "" : user.getAuth());
				try {
					// A null or non-JSON answer throws inside the try and ends as null; a missing
					// "list" key also gives null, and onPostExecute then adds nothing.
					return JSON.parseObject(result).getJSONArray("list");
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONArray list) {
				if (list != null) {
					clips = list;
					for (int i = 0; i < list.size(); i++) {
						adapter.add(list.getJSONObject(i).getString("time") + "  "
								+ list.getJSONObject(i).getString("title"));
					}
				}
			}
		}.execute();
	}
}
