package com.garvavia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.RadioPlayActivity;
import com.example.jwzt_.activity.RadioPlayActivityTest;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.NotifycationRefreshUiInterface;
import com.garvavia.service.NotificationUntils;
import com.garvavia.service.StartedServices;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ButtonBroadcastReceiverTest {

	@Rule
	public final Screens screens = new Screens();
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		services.stop();
	}

	private static void tap(Context context, int buttonId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(NotificationUntils.NOTIFICATION_ID);
		View shown = n.contentView.apply(context, new FrameLayout(context));
		shown.findViewById(buttonId).performClick();
	}

	private static boolean ongoing(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return (shadowOf(nm).getNotification(NotificationUntils.NOTIFICATION_ID).flags & Notification.FLAG_ONGOING_EVENT) != 0;
	}

	@Test
	public void notificationButtonsPauseResumeAndStep() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		ArrayList<FindDetailBean> list = RadioPlayActivityTest.episodes();
		RadioPlayActivity activity = RadioPlayActivityTest.play(list, 0);
		// what the programme screen and the tab host do when a programme starts
		JNApplication app = (JNApplication) activity.getApplication();
		app.setPlayFlag(Configs.DemendPlayLeiXing);
		app.setDemendplaylist(list);
		app.setPlayposition(0);
		final List<Integer> shownItems = new ArrayList<Integer>();
		app.setNotifycationRefreshUiInterface(new NotifycationRefreshUiInterface() {
			public void setAnimotion(boolean b, int i) {
			}

			public void setDemondPlayData(int i) {
				shownItems.add(i);
			}
		});
		OnActivity.register(activity, new ButtonBroadcastReceiver(), new IntentFilter(ButtonBroadcastReceiver.ACTION_BUTTON));
		services.run();
		TestApp.until(() -> app.isPlayIsFlag());
		assertTrue(ongoing(activity));

		tap(activity, R.id.notify_play);
		services.run();
		assertFalse(services.player().isPlaying());
		assertFalse(ongoing(activity));
		tap(activity, R.id.notify_play);
		services.run();
		assertTrue(services.player().isPlaying());

		tap(activity, R.id.notify_next);
		services.run();
		assertTrue(services.loaded(list.get(1).getPlayURL()) && services.player().isPlaying());
		assertEquals(1, app.getPlayposition());
		tap(activity, R.id.notify_next);
		tap(activity, R.id.notify_next);
		TestApp.forToast("已是最后一首");
		services.run();
		assertTrue(services.loaded(list.get(2).getPlayURL()));
		assertEquals("[1, 2]", shownItems.toString());
	}
}
