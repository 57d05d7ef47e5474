package com.garvavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.config.Configs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayServiceTest {

	@Rule
	public final Screens screens = new Screens();
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		services.stop();
	}

	/** The radio tab's live switch: on plays the broadcast stream, off pauses it. */
	@Test
	public void playsTheLiveBroadcastAndPausesIt() throws Exception {
		TestApp.server();
		Context app = RuntimeEnvironment.getApplication();
		String stream = Configs.ICON_URL + "media/live/global-radio.wav";
		StartedServices.addMedia(stream, 10000);
		app.startService(new Intent(app, MediaPlayService.class).putExtra("Play_State", "play")
				.putExtra("playUrl", stream).putExtra("type", Configs.BroadCastLeiXing));
		services.run();
		assertTrue(services.loaded(stream) && services.player().isPlaying());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getNotification(NotificationUntils.NOTIFICATION_ID) != null);

		app.startService(new Intent(app, MediaPlayService.class).putExtra("Play_State", "pause")
				.putExtra("playUrl", stream).putExtra("type", Configs.BroadCastLeiXing));
		services.run();
		assertFalse(services.player().isPlaying());
	}

	/** A call resumes only what it paused; the repeat mode plays the stream again; the service's end leaves no overlay, receiver or call listener. */
	@Test
	public void aCallResumesOnlyWhatItPausedAndTheEndLeavesNothingBehind() throws Exception {
		TestApp.server();
		Context app = RuntimeEnvironment.getApplication();
		String stream = Configs.ICON_URL + "media/live/global-radio.wav";
		StartedServices.addMedia(stream, 10000);
		Intent play = new Intent(app, MediaPlayService.class).putExtra("Play_State", "play")
				.putExtra("playUrl", stream).putExtra("type", Configs.BroadCastLeiXing);
		app.startService(play);
		services.run();
		app.startService(new Intent(play).putExtra("Play_State", "pause"));
		MediaPlayService service = services.run();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(services.player().isPlaying());
		assertEquals(1, Collections.frequency(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("MODE")), service.receiver));

		final AtomicInteger polls = new AtomicInteger();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				polls.incrementAndGet();
			}
		}, new IntentFilter("current"));
		app.startService(play);
		services.run();
		// the new progress thread polls the player at once, then each second: let it poll first
		final int polled = polls.get();
		TestApp.until(() -> polls.get() > polled);
		app.sendBroadcast(new Intent("MODE").putExtra("m1", 1));
		ShadowLooper.idleMainLooper();
		shadowOf(services.player()).invokeCompletionListener();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(services.loaded(stream) && services.player().isPlaying());

		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertFalse(wm.getViews().isEmpty());
		services.stop();
		assertTrue(wm.getViews().isEmpty());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("MODE")).contains(service.receiver));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
	}
}
