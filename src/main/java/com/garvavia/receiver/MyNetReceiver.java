/*
 * Reacts to connectivity-change broadcasts by classifying the active network as Wi-Fi, ethernet,
 * mobile or none. It reports that code to a static listener if one is set and stores it with
 * JNApplication.setNetType. When a network is connected it also dismisses the DialogUtils dialog.
 * When connectivity is lost it clears the application's playing flag and, in on-demand mode, asks
 * MediaPlayService to pause at the current position. The listener is static, so setNetWorkListener
 * on any instance replaces the one that every instance calls.
 */
package com.garvavia.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.DialogUtils;
import com.garvavia.utils.UserToast;

import java.io.Serializable;
import java.util.List;

public class MyNetReceiver extends BroadcastReceiver{
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;
	/**
	 * Shared by all instances; the last one set wins, and null means no callback is made.
	 */
	public static NetWorkListenerInterface mNetWorkListenerInterface;
	private Context mContext;
	private JNApplication application;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The cast requires the receiving context to be an Activity.
		application = (JNApplication) ((Activity) context).getApplication();
		mContext = context;
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			netInfo = mConnectivityManager.getActiveNetworkInfo();
			// A missing active network and an unavailable one both take the offline branch.
			if (netInfo != null && netInfo.isAvailable()) {
				netInfo.getTypeName();
				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (mNetWorkListenerInterface!=null) {
						// Listeners receive the platform values 1 for Wi-Fi and 0 for mobile, but
						// 2 for ethernet and -1 for offline.
						mNetWorkListenerInterface.isNetWork(ConnectivityManager.TYPE_WIFI);
					}
					JNApplication.setNetType(ConnectivityManager.TYPE_WIFI);
					DialogUtils.dismissDialog();
					UserToast.ShowSetToast(context, context.getResources().getString(R.string.wifiON));
						
					// WiFi网络
				} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					// Ethernet is reported as 2 rather than its platform constant, and unlike the
					// other two types it shows no toast.
					if (mNetWorkListenerInterface!=null) {
						mNetWorkListenerInterface.isNetWork(2);
					}
					JNApplication.setNetType(2);
					DialogUtils.dismissDialog();
					// 有线网络
				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (mNetWorkListenerInterface!=null) {
						mNetWorkListenerInterface.isNetWork(ConnectivityManager.TYPE_MOBILE);
					}
					UserToast.ShowSetToast(context, context.getResources().getString(R.string.wifiOFF_FlowON));
					JNApplication.setNetType(ConnectivityManager.TYPE_MOBILE);
					DialogUtils.dismissDialog();
					// 3g网络
				}

			} else {
				if (mNetWorkListenerInterface!=null) {
					mNetWorkListenerInterface.isNetWork(-1);
				}
				UserToast.toSetToast(context, context.getResources().getString(R.string.netoff));
				JNApplication.setNetType(-1);
				// Cleared before the mode check, so live mode also ends up with the playing flag
				// off.
				application.setPlayIsFlag(false);
				if (application.getPlayFlag()==Configs.LivePlayLeiXing) {
					
				}else {
					if (application.getPlayFlag()==Configs.DemendPlayLeiXing) {
						List<FindDetailBean> mList =application.getDemendplaylist();
				        int postions =application.getPlayposition();
				  		   application.getFindbean();
                         Configs.playDemondPosition=postions;
                         application.setPlayIsFlag(false);
				            application.setPlayFlag(Configs.DemendPlayLeiXing);
				            Intent intentServiceDemond = new Intent(context, MediaPlayService.class);
							// Sends the same pause request and extras as the notification's pause
							// button.
							intentServiceDemond.putExtra("Play_State", "pause");
							intentServiceDemond.putExtra("position", postions);
							intentServiceDemond.putExtra("type", Configs.DemendPlayLeiXing);
							intentServiceDemond.putExtra("listData",(Serializable)mList);
							context.startService(intentServiceDemond);   
					}
				}
			}
		}

	}

	/**
	 * Writes the static field, so the change reaches every instance.
	 */
	public void setNetWorkListener(NetWorkListenerInterface netWorkListenerInterface) {
		mNetWorkListenerInterface = netWorkListenerInterface;
		System.out.println(netWorkListenerInterface);
		
	}
}
