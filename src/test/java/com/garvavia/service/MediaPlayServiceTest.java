package com.garvavia.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.config.Configs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
