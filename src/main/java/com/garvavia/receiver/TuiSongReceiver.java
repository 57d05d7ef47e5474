/*
 * Reacts only to JPush's notification-opened action and reads the push's extra JSON with fastjson.
 * Any other action, or an extra that parses to null, ends the handling with nothing written or
 * started.
 */
package com.garvavia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A pushed article whose notification the user opened: its node_id and news_id (the push's custom
 * fields) go into the preferences "message" with isTuisong "TUISONG", and the main screen (the
 * launcher) comes up, which then opens the article.
 */
public class TuiSongReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		JSONObject extras = JSON.parseObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		if (extras == null) {
			return;
		}
		// commit writes synchronously, so the values are stored before the launcher screen starts
		// and reads them. A field missing from the push is stored as null.
		SharedPreferences.Editor editor = context.getSharedPreferences("message", Context.MODE_PRIVATE).edit();
		editor.putString("node_id", extras.getString("node_id"));
		editor.putString("news_id", extras.getString("news_id"));
		editor.putString("isTuisong", "TUISONG");
		editor.commit();
		Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP together
		// with SINGLE_TOP brings an open launcher screen to the front instead of stacking another
		// one.
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(main);
	}
}
