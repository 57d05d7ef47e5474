/*
 * Builds the player's custom notification from RemoteViews and posts it under one fixed id, so
 * each call replaces the previous one. The arguments of the latest call are kept in static fields.
 * The picture is cached as a single bitmap together with its url. When a new url's image arrives,
 * the notification is rebuilt from those fields, so a call made in the meantime wins. On Android 8
 * and later, a low-importance channel is created first.
 */
package com.garvavia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.example.jwzt_.R;
import com.garvavia.receiver.ButtonBroadcastReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The player notification: programme name, host, picture, and the previous, play/pause and next
 * buttons, which broadcast ButtonBroadcastReceiver.ACTION_BUTTON with their ButtonId (1, 2, 3).
 * It stays while playing and can be swiped away while paused.
 */
public class NotificationUntils {
	/**
	 * Fixed id, so every show replaces the same notification.
	 */
	public static final int NOTIFICATION_ID = 200;
	private static final String CHANNEL_ID = "player";
	/**
	 * Arguments of the latest call, replayed when an image finishes loading so that the rebuilt
	 * notification shows the current state.
	 */
	private static String lastName;
	private static String lastActor;
	private static String lastImageUrl;
	private static boolean lastPlaying;
	/**
	 * The one cached bitmap and the url it came from. A different url triggers a new load.
	 */
	private static String iconUrl;
	private static Bitmap icon;

	public static void showCustomView(final Context context, String name, String actor, String imageUrl, boolean playing) {
		lastName = name;
		lastActor = actor;
		lastImageUrl = imageUrl;
		lastPlaying = playing;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists does not add a second one, so this runs on
			// every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_LOW));
		}
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_player);
		views.setTextViewText(R.id.notify_name, name == null ? "" : name);
		views.setTextViewText(R.id.notify_actor, actor == null ? "" : actor);
		// A null or empty host hides its text view rather than leaving a blank line.
		views.setViewVisibility(R.id.notify_actor, actor == null || actor.length() == 0 ? View.GONE : View.VISIBLE);
		views.setImageViewResource(R.id.notify_play, playing ? R.drawable.pause_white : R.drawable.play_iconwhite);
		views.setOnClickPendingIntent(R.id.notify_prev, buttonIntent(context, 1));
		views.setOnClickPendingIntent(R.id.notify_play, buttonIntent(context, 2));
		views.setOnClickPendingIntent(R.id.notify_next, buttonIntent(context, 3));
		// The cached bitmap is used only when its url matches. Otherwise this notification carries
		// no loaded bitmap until the rebuild after loading.
		if (imageUrl != null && imageUrl.equals(iconUrl) && icon != null) {
			views.setImageViewBitmap(R.id.notify_img, icon);
		} else if (imageUrl != null && imageUrl.length() > 0) {
			// The picture is fetched once; the notification is shown again with it when it arrives.
			final Context app = context.getApplicationContext();
			ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Drops an image whose url is no longer the latest, so a slow old load cannot
					// replace a newer picture. The rebuild then takes the cache branch and does
					// not load again.
					if (loadedImage != null && imageUri.equals(lastImageUrl)) {
						iconUrl = imageUri;
						icon = loadedImage;
						showCustomView(app, lastName, lastActor, lastImageUrl, lastPlaying);
					}
				}
			});
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL_ID)
				: new Notification.Builder(context);
		// setOngoing ties whether the notification can be swiped away to the playing flag of this
		// call.
		builder.setSmallIcon(R.drawable.play_iconwhite).setContent(views).setOngoing(playing);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Request codes 1, 2 and 3 keep the three PendingIntents apart, because intents that differ
	 * only in extras would otherwise share one. FLAG_UPDATE_CURRENT refreshes the extra,
	 * FLAG_IMMUTABLE stops senders from changing it, and setPackage limits delivery to this app.
	 */
	private static PendingIntent buttonIntent(Context context, int buttonId) {
		Intent intent = new Intent(ButtonBroadcastReceiver.ACTION_BUTTON);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ButtonBroadcastReceiver.INTENT_BUTTONID_TAG, buttonId);
		return PendingIntent.getBroadcast(context, buttonId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
