/*
 * Follows the multi-download path from the programme screen of 早间新闻. The intent behind its
 * multi-download button opens DownloadSubActivity, where all three episodes are selected and then
 * one is unselected. The two that remain are queued, and the test waits until DownloadTaskManager
 * reports them finished under parent id 301. A second visit with the same intent then counts only
 * the remaining episode, and with the network type set to -1 the download button only shows a
 * toast. deleteDownloads runs after each test, so finished downloads never make episodes look
 * already downloaded in a later run.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadSubActivityTest {

	@Rule
	public final Screens screens = new Screens();

	/** Every download, finished or not, with its file. */
	public static void deleteDownloads() {
		DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
		// The finished tasks are copied into a new list before the downloading ones are added, so
		// the deletions below never change a list that is being iterated.
		List<DownloadTask> all = new ArrayList<DownloadTask>(manager.getFinishedDownloadTask());
		all.addAll(manager.getDownloadingTask());
		for (DownloadTask task : all) {
			// Each task loses both its record and its file, so neither an entry nor a leftover
			// file carries into the next test.
			manager.deleteDownloadTask(task);
			manager.deleteDownloadTaskFile(task);
		}
	}

	@After
	public void tearDown() {
		// Runs even when the test fails midway, so a half-finished queue does not leak into later
		// tests.
		deleteDownloads();
	}

	@Test
	public void picksEpisodesAndQueuesTheirDownload() throws Exception {
		TestApp.server();
		// open() returns the programme screen with its three episodes listed; the intent its
		// multi-download click starts is reused for both visits below.
		FindProgramDetailListActivity programme = FindProgramDetailListActivityTest.open();
		programme.findViewById(R.id.ll_multi_download).performClick();
		Intent intent = shadowOf(programme).getNextStartedActivity();
		DownloadSubActivity activity = Robolectric.buildActivity(DownloadSubActivity.class, intent).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		assertEquals("早间新闻", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(3, lv.getCount());

		// Select all checks three episodes, then clicking row 1 unchecks the second one, so the
		// count goes from 3 to 2 and only episodes 0 and 2 are queued.
		activity.findViewById(R.id.tv_select_all).performClick();
		assertEquals("已选择3个文件", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		lv.performItemClick(null, 1, 1);
		assertEquals("已选择2个文件", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		activity.findViewById(R.id.tv_download).performClick();
		TestApp.forToast("有2个文件已加入下载队列");
		// Queuing the files also finishes the screen.
		assertTrue(activity.isFinishing());

		final DownloadTaskManager manager = DownloadTaskManager.getInstance(activity);
		final List<FindDetailBean> files = RadioPlayActivityTest.episodes();
		// Episode 1 was deselected, so the manager must hold no task for its download URL.
		assertFalse(manager.isExist(files.get(1).getDownURL()));
		// The downloads finish some time after the click, so the test polls until both queued URLs
		// report complete.
		TestApp.until(() -> manager.isDownLoaadCompelete(files.get(0).getDownURL())
				&& manager.isDownLoaadCompelete(files.get(2).getDownURL()));
		// Finished tasks are grouped by the programme's node id 301, and each keeps the programme
		// name and share URL of the programme it came from.
		List<DownloadTask> done = manager.getParentIdDinishDownloadTask("301");
		assertEquals(2, done.size());
		assertEquals("早间新闻", done.get(0).getParentName());
		assertEquals("http://share.example/prog/301", done.get(0).getShareurl());

		// a second visit counts only the episode not yet downloaded
		activity = Robolectric.buildActivity(DownloadSubActivity.class, intent).setup().get();
		activity.findViewById(R.id.tv_select_all).performClick();
		assertEquals("已选择1个文件", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		// with the network gone nothing is queued, and the toast says only that
		int net = JNApplication.getNetType();
		JNApplication.setNetType(-1);
		activity.findViewById(R.id.tv_download).performClick();
		TestApp.forToast("网络已断开");
		// Restored so that later tests see the network type this test started with.
		JNApplication.setNetType(net);
	}
}
