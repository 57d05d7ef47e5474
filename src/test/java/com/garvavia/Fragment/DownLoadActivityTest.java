/*
 * Drives the downloads screen end to end against the test server. downloaded() queues three
 * episodes through the shared DownloadTaskManager and waits until all are finished under parent id
 * 301. It then registers each file with ShadowMediaPlayer so the shadow player can open it. The
 * single test checks the screen's counts, the in-progress list, in-order and shuffled playback
 * through MediaPlayService, and deletion. Playback is run by services.run(). Configs holds static
 * play state (PlayType, playState, playPosition) that both the test and the app read, so the test
 * sets it before each step that depends on it.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.DownloadSubActivityTest;
import com.example.jwzt_.activity.RadioPlayActivityTest;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.download.DownloadListActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Collects the services the code under test starts; run() executes them, and player() exposes
	 * the media player they use, which playing() inspects.
	 */
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		// Services are stopped before the downloaded files are removed, so no player still holds a
		// file that is being deleted.
		services.stop();
		DownloadSubActivityTest.deleteDownloads();
	}

	/** The three episodes of 早间新闻 downloaded as an episode row queues them; the player knows the files. */
	public static List<DownloadTask> downloaded() throws Exception {
		// The manager is fetched through the application, the same way the screens get it, so
		// tasks queued here are the ones DownLoadActivity lists.
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
		final List<FindDetailBean> files = RadioPlayActivityTest.episodes();
		for (FindDetailBean f : files) {
			DownloadTask task = new DownloadTask(f.getDownURL(), Environment.getExternalStorageDirectory() + "/HBDownload",
					f.getName(), f.getName(), "");
			// All three tasks share parent id 301, so they form one programme; the wait below
			// counts them through that id.
			task.setParentId("301");
			task.setParentName("早间新闻");
			task.setFileId(f.getFileid());
			task.setPlayUrl(f.getPlayURL());
			task.setActor("早间新闻");
			// Each task starts in INITIALIZE before it is handed to startDownload.
			task.setDownloadState(DownloadState.INITIALIZE);
			manager.startDownload(task);
		}
		// The downloads run asynchronously against the test server, so this polls until all three
		// are listed as finished.
		TestApp.until(() -> manager.getParentIdDinishDownloadTask("301").size() == 3);
		List<DownloadTask> done = manager.getParentIdDinishDownloadTask("301");
		for (DownloadTask t : done) {
			// The path is built exactly as playing() builds it; a data source only matches if both
			// strings are identical. The 4000 ms duration lets the shadow player prepare and later
			// complete the file.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.getFilePath() + "/" + t.getFileName()),
					new ShadowMediaPlayer.MediaInfo(4000, 0));
		}
		return done;
	}

	boolean playing(DownloadTask t) {
		// Both parts must hold: a paused player on the right file, or a playing player on another
		// file, counts as not playing.
		return DataSource.toDataSource(t.getFilePath() + "/" + t.getFileName()).equals(shadowOf(services.player()).getDataSource())
				&& services.player().isPlaying();
	}

	@Test
	public void listsDownloadsAndPlaysThemAllInOrderOrShuffled() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		List<DownloadTask> done = downloaded();
		// a file the server does not have stays among the downloads in progress
		DownloadTask missing = new DownloadTask(Configs.ICON_URL + "media/vod/missing.wav",
				Environment.getExternalStorageDirectory() + "/HBDownload", "缺失", "缺失", "");
		missing.setParentId("302");
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
		manager.startDownload(missing);
		TestApp.until(() -> !manager.getDownloadingTask().isEmpty()
				&& manager.getDownloadingTask().get(0).getDownloadState() == DownloadState.FAILED);

		// PlayType 1 is the shuffled mode; the first cb_cycle click below switches it to 2, in
		// order.
		Configs.PlayType = 1;
		Configs.playState = 0;
		ActivityController<DownLoadActivity> screen = Robolectric.buildActivity(DownLoadActivity.class).setup();
		DownLoadActivity activity = screen.get();
		// The total counts the three finished episodes, while the failed task is still reported as
		// one programme in progress.
		assertEquals("共3期", ((TextView) activity.findViewById(R.id.total)).getText().toString());
		assertEquals("正在下载1个节目", ((TextView) activity.findViewById(R.id.tv_SdSize)).getText().toString());
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		// One row only: the three finished files share parent 301, and the failed task is not
		// among the finished ones.
		assertEquals(1, lv.getCount());
		assertEquals("3期", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_count)).getText().toString());

		// The progress bar starts DownloadListActivity; its started intent is taken from the
		// shadow and used to build that screen.
		activity.findViewById(R.id.progressBar1).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		DownloadListActivity downloading = Robolectric.buildActivity(DownloadListActivity.class, list).setup().get();
		ListView rows = (ListView) downloading.findViewById(R.id.lv);
		assertEquals(1, rows.getCount());
		assertEquals("下载失败", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_state)).getText().toString());

		// the player's next in order, before anything has played: the last file stays the last
		Configs.PlayType = 2;
		// Trace: at position 2 of three files, a "next" command with position 3 runs past the end.
		// The assertion shows it stays on done.get(2) instead of wrapping to the first file.
		Configs.playPosition = 2;
		activity.startService(new Intent(activity, MediaPlayService.class).putExtra("Play_State", "next")
				.putExtra("position", 3).putExtra("type", Configs.DownloadCompleteLeiXiang)
				.putExtra("listData", (Serializable) ((JNApplication) activity.getApplication()).getDownLoadParentList()));
		services.run();
		assertTrue(playing(done.get(2)));
		// Reset to shuffled so the next cb_cycle click toggles to in order.
		Configs.PlayType = 1;

		// in order: the first file, then the next one when it ends
		activity.findViewById(R.id.cb_cycle).performClick();
		assertEquals(2, Configs.PlayType);
		services.run();
		assertTrue(playing(done.get(0)));
		// Simulates the end of the current file so the service moves on; run() then executes the
		// resulting start.
		shadowOf(services.player()).invokeCompletionListener();
		services.run();
		assertTrue(playing(done.get(1)));

		// shuffled: one of the files, and another one when it ends
		activity.findViewById(R.id.cb_cycle).performClick();
		assertEquals(1, Configs.PlayType);
		services.run();
		// The shuffled choice is not predictable, so the expected file is looked up through the
		// index the service stored in Configs.playPosition.
		assertTrue(playing(done.get(Configs.playPosition)));
		shadowOf(services.player()).invokeCompletionListener();
		services.run();
		assertTrue(playing(done.get(Configs.playPosition)));
		// the play button pauses what the cycle button started
		activity.findViewById(R.id.play).performClick();
		services.run();
		assertFalse(services.player().isPlaying());

		// a programme's delete removes its files and its row
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_delete).performClick();
		TestApp.until(() -> lv.getAdapter().getCount() == 0);
		assertTrue(manager.getFinishedDownloadTask().isEmpty());

		// downloaded again, then deleted on another screen while one still downloads: no old row is left
		downloaded();
		// Pausing and resuming makes the screen read the manager again, so rows added or removed
		// elsewhere show up.
		screen.pause().resume();
		TestApp.settle();
		assertEquals(1, lv.getCount());
		// Deleting through the manager directly stands for a delete made on another screen; the
		// next resume must drop the row.
		for (DownloadTask t : manager.getFinishedDownloadTask()) {
			manager.deleteDownloadTask(t);
		}
		screen.pause().resume();
		TestApp.settle();
		assertEquals(0, lv.getCount());
	}
}
