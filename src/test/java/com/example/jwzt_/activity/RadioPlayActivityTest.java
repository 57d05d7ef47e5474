/*
 * Checks the radio player screen together with MediaPlayService: play, pause, seek, next and
 * previous episode, and downloading the episode moved to. episodes() builds three on-demand
 * episodes and registers their durations with StartedServices. play() starts the service with the
 * list and position and then opens the screen, in the same order the programme screen uses. Each
 * click that reaches the service is followed by services.run() before the player is checked.
 * tearDown stops the services and deletes downloads so later tests start clean.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.download.DownloadState;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.service.MediaPlayService;
import com.garvavia.service.StartedServices;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Handle on the services started during a test; it runs them, exposes the player and stops
	 * them in tearDown.
	 */
	private final StartedServices services = new StartedServices();

	/** The seed data's three episodes of one programme, as the programme screen lists them. */
	public static ArrayList<FindDetailBean> episodes() {
		ArrayList<FindDetailBean> list = new ArrayList<FindDetailBean>();
		// Durations in seconds for episodes 1 to 3; episode 1 lasts 4000 ms, so its total time
		// reads 00:04.
		int[] seconds = {4, 5, 6};
		for (int i = 1; i <= 3; i++) {
			FindDetailBean bean = new FindDetailBean();
			bean.setName("早间新闻 第" + i + "期");
			bean.setFileid("f" + i);
			bean.setPlayURL(Configs.ICON_URL + "media/vod/morning-news-0" + i + ".wav");
			// The download URL is the play URL, so the download manager is queried by the same
			// address the player loads.
			bean.setDownURL(bean.getPlayURL());
			StartedServices.addMedia(bean.getPlayURL(), seconds[i - 1] * 1000);
			list.add(bean);
		}
		return list;
	}

	/** The programme screen's start of an episode and of the player screen. */
	public static RadioPlayActivity play(ArrayList<FindDetailBean> list, int position) {
		// The service is started before the screen opens, with the "play" state, the start
		// position, the on-demand type and the whole list.
		Intent play = new Intent(RuntimeEnvironment.getApplication(), MediaPlayService.class);
		play.putExtra("Play_State", "play").putExtra("position", position)
				.putExtra("type", Configs.DemendPlayLeiXing).putExtra("listData", (Serializable) list);
		RuntimeEnvironment.getApplication().startService(play);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RadioPlayActivity.class);
		// The screen gets the position under "bean", along with the same list.
		open.putExtra("bean", position).putExtra("lanmutitle", "早间新闻").putExtra("parentId", "301")
				.putExtra("downLoad", "1").putExtra("zhuchiren", "主播").putExtra("listData", list);
		return Robolectric.buildActivity(RadioPlayActivity.class, open).setup().get();
	}

	@After
	public void tearDown() {
		services.stop();
		DownloadSubActivityTest.deleteDownloads();
	}

	@Test
	public void playsPausesSeeksAndStepsThroughTheList() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		ArrayList<FindDetailBean> list = episodes();
		final RadioPlayActivity activity = play(list, 0);
		services.run();
		final TextView total = (TextView) activity.findViewById(R.id.totletime);
		// A total of 00:04 shows that the first episode's 4 s duration has reached the screen.
		TestApp.until(() -> "00:04".equals(total.getText().toString()));
		assertEquals("早间新闻 第1期", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("早间新闻", ((TextView) activity.findViewById(R.id.text)).getText().toString());
		assertTrue(services.loaded(list.get(0).getPlayURL()) && services.player().isPlaying());
		// While playing, cb_play shows the pause drawable; after a pause tap it changes to the
		// play drawable.
		assertEquals(R.drawable.pause_white, shadowOf(activity.findViewById(R.id.cb_play).getBackground()).getCreatedFromResId());

		activity.findViewById(R.id.cb_play).performClick();
		services.run();
		assertFalse(services.player().isPlaying());
		TestApp.until(() -> R.drawable.play_iconwhite == shadowOf(activity.findViewById(R.id.cb_play).getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.cb_play).performClick();
		services.run();
		assertTrue(services.player().isPlaying());

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// Seeks to 3000 ms by calling the shadow's listener directly, since no real drag happens;
		// the current time then reads 00:03.
		seekBar.setProgress(3000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		services.run();
		assertTrue(services.player().getCurrentPosition() >= 3000);
		final TextView current = (TextView) activity.findViewById(R.id.currenttime);
		TestApp.until(() -> "00:03".equals(current.getText().toString()));

		// imageView3 steps to the next episode and imageView2 to the previous one; at the first
		// episode the previous button only shows a toast.
		activity.findViewById(R.id.imageView3).performClick();
		services.run();
		assertTrue(services.loaded(list.get(1).getPlayURL()) && services.player().isPlaying());
		assertEquals("早间新闻 第2期", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		activity.findViewById(R.id.imageView2).performClick();
		services.run();
		assertTrue(services.loaded(list.get(0).getPlayURL()));
		activity.findViewById(R.id.imageView2).performClick();
		TestApp.forToast("已经是第一首了！");
	}

	/** With the first episode downloaded, the next one moved to still downloads. */
	@Test
	public void downloadsTheEpisodeMovedTo() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		final ArrayList<FindDetailBean> list = episodes();
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
		// Downloads the first episode into HBDownload on external storage before the screen opens,
		// so that episode is already complete.
		DownloadTask first = new DownloadTask(list.get(0).getDownURL(), Environment.getExternalStorageDirectory() + "/HBDownload",
				list.get(0).getName(), list.get(0).getName(), "");
		first.setDownloadState(DownloadState.INITIALIZE);
		manager.startDownload(first);
		TestApp.until(() -> manager.isDownLoaadCompelete(list.get(0).getDownURL()));
		RadioPlayActivity activity = play(list, 0);
		services.run();
		// Moves to episode 2, which is not downloaded, before tapping download.
		activity.findViewById(R.id.imageView3).performClick();
		services.run();
		activity.findViewById(R.id.tv_download).performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		// The download started is for episode 2's URL, not for the already complete first episode.
		TestApp.until(() -> manager.isDownLoaadCompelete(list.get(1).getDownURL()));
	}
}
