package com.garvavia.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers a receiver on an activity, as the tab host does. Android hands such a receiver the
 * activity as its context; Robolectric hands it a base context, so this passes the activity on.
 */
class OnActivity {
	static void register(final Activity activity, final BroadcastReceiver receiver, IntentFilter filter) {
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				receiver.onReceive(activity, intent);
			}
		}, filter);
	}
}
