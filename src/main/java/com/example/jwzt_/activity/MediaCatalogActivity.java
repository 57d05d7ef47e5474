/*
 * Shows an empty list at once. An AsyncTask then posts the logged-in user's session id and auth to
 * Configs.mediaCatalog, asking for page 1 with 20 entries. It parses the "list" array off the main
 * thread and adds the rows in onPostExecute.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_.R;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme catalogue (节目单), opened once the user's right to it was checked: its entries,
 * each as its time and text.
 */
public class MediaCatalogActivity extends Activity {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_catalog_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.title_catalog);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Backed by a mutable ArrayList, so addAll in onPostExecute can append to it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lv_catalog)).setAdapter(adapter);
		// Read once on the main thread; with no user, empty strings are sent as session and auth.
		final LoginBean user = GJTApplicationManager.getClientUser();
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(
						String.format(Configs.mediaCatalog, 1, 20), user == null ? "" : user.getSessionId(),
						user == null ? "" : user.getAuth());
				List<String> rows = new ArrayList<String>();
				try {
					// Any parse failure, including a null or non-JSON result, lands in the catch
					// and returns the rows read so far, possibly none.
					JSONArray list = JSON.parseObject(result).getJSONArray("list");
					// A missing "list" key gives no rows rather than an error.
					for (int i = 0; list != null && i < list.size(); i++) {
						JSONObject o = list.getJSONObject(i);
						// Example: time "08:00" and content "News" become "08:00  News", two
						// spaces apart; a missing key prints as null.
						rows.add(o.getString("time") + "  " + o.getString("content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return rows;
			}

			@Override
			protected void onPostExecute(List<String> rows) {
				adapter.addAll(rows);
			}
		}.execute();
	}
}
