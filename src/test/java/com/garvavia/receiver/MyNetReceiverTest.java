package com.garvavia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.RadioPlayActivity;
import com.example.jwzt_.activity.RadioPlayActivityTest;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.service.StartedServices;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyNetReceiverTest {

	@Rule
	public final Screens screens = new Screens();
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		services.stop();
	}

	@Test
	public void mobileDataAsksBeforePlayAndLosingTheNetworkPauses() throws Exception {
		TestApp.server();
		ArrayList<FindDetailBean> list = RadioPlayActivityTest.episodes();
		JNApplication.setNetType(1);
		RadioPlayActivity activity = RadioPlayActivityTest.play(list, 0);
		JNApplication app = (JNApplication) activity.getApplication();
		app.setPlayFlag(Configs.DemendPlayLeiXing);
		app.setDemendplaylist(list);
		OnActivity.register(activity, new MyNetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		services.run();
		activity.findViewById(R.id.cb_play).performClick();
		services.run();
		assertFalse(services.player().isPlaying());

		// on mobile data, without the setting that allows it, a restart asks first
		JNApplication.setNetType(0);
		activity.findViewById(R.id.cb_play).performClick();
		services.run();
		assertFalse(services.player().isPlaying());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.noWifi),
				((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		dialog.findViewById(R.id.tv_confirms).performClick();
		services.run();
		assertTrue(services.player().isPlaying());
		assertFalse(dialog.isShowing());

		// the network goes: playback pauses
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.until(() -> JNApplication.getNetType() == -1);
		services.run();
		assertFalse(services.player().isPlaying());
		assertFalse(app.isPlayIsFlag());
	}
}
