package com.garvavia.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.garvavia.utils.DeviceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** Hands the MediaPlayService commands the app started to one service, as the system does; other services' intents are passed over. */
public class StartedServices {
	private static final int PREPARE_MS = 50;
	private ServiceController<MediaPlayService> controller;
	private int startId;

	/** Known media: the URL the service plays for a file URL, with its length in ms. */
	public static void addMedia(String url, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played(url)), new ShadowMediaPlayer.MediaInfo(durationMs, PREPARE_MS));
	}

	private static String played(String url) {
		return url + "?BVUUID=a-" + DeviceUtils.getDeviceUUID(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper and every command started, until no new command comes. */
	public MediaPlayService run() throws InterruptedException {
		Intent intent;
		ShadowLooper.idleMainLooper();
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// bound services (the danmaku connection) are recorded here too
			if (!MediaPlayService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			if (controller == null) {
				controller = Robolectric.buildService(MediaPlayService.class, intent);
				// a player used in the wrong state reports an error, as on a device
				shadowOf(controller.get().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
				controller.create();
			}
			controller.withIntent(intent).startCommand(0, ++startId);
			// the state the service reports after a command, then a stream getting ready
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(PREPARE_MS, TimeUnit.MILLISECONDS);
		}
		return controller == null ? null : controller.get();
	}

	public MediaPlayer player() {
		return controller.get().mediaPlayer;
	}

	/** Whether the player's source is the file URL as the service plays it. */
	public boolean loaded(String url) {
		return DataSource.toDataSource(played(url)).equals(shadowOf(player()).getDataSource());
	}

	public void stop() {
		if (controller != null) {
			controller.destroy();
		}
	}
}
