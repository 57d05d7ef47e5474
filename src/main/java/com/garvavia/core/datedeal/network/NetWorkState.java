/*
 * Checks the active network through ConnectivityManager. A missing or disconnected network gives
 * 3, and every connected type other than Wi-Fi, Ethernet included, counts as 2.
 */
package com.garvavia.core.datedeal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network: 1 wifi, 2 mobile data, 3 none.
 */
public class NetWorkState {

	public static int getState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 3;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
