/*
 * Loads the user's channels once into userChannelList and shows their names through an
 * ArrayAdapter. On each tap it swaps the tapped channel with the one above it, rewrites the whole
 * stored list and refreshes the names. Every save writes the full list as it stands in memory.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.Fragment.IndexFragment;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.ChannelManage;
import com.garvavia.dao.SQLHelper;

import java.util.List;

/**
 * 频道管理: the user's channels, in the order of the home tab's tabs. A tap moves a channel one
 * place up. The new order is saved through ChannelManage at once, and the result CHANNELRESULT
 * tells IndexFragment to rebuild its tabs from the database.
 */
public class ChannelActivity extends Activity {
	private List<ChannelItem> userChannelList;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.channel_title);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loaded once; each move edits this list in place, and the list is what each save writes
		// back.
		userChannelList = ChannelManage.getManage(new SQLHelper(this)).getUserChannel();
		adapter = new ArrayAdapter<String>(this, R.layout.channel_item);
		showChannels();
		ListView lv_channel = (ListView) findViewById(R.id.lv_channel);
		lv_channel.setAdapter(adapter);
		lv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first channel cannot move up, so a tap on position 0 changes nothing and
				// sets no result.
				if (position > 0) {
					// Example: with A, B, C, tapping C (position 2) removes it and inserts it at
					// 1, giving A, C, B.
					userChannelList.add(position - 1, userChannelList.remove(position));
					ChannelManage manage = ChannelManage.getManage(new SQLHelper(ChannelActivity.this));
					// Everything is deleted before saving, so the stored rows match the new order
					// exactly, with no leftovers.
					manage.deleteAllChannel();
					manage.saveUserChannel(userChannelList);
					// Set on every move, so the caller still sees CHANNELRESULT after the user
					// later presses back.
					setResult(IndexFragment.CHANNELRESULT);
					showChannels();
				}
			}
		});
	}

	/**
	 * Rebuilds the adapter's rows from userChannelList; clear followed by add keeps them in the
	 * list's order.
	 */
	private void showChannels() {
		adapter.clear();
		for (ChannelItem item : userChannelList) {
			adapter.add(item.getName());
		}
	}
}
