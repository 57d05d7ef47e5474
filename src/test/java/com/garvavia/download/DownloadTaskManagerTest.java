/*
 * Downloads one episode through the radio player screen's download button and follows it in the
 * download manager. The task is known as soon as the button is pressed. It finishes as a file
 * whose size matches the test server's audio, is listed under its parent programme, and leaves no
 * task downloading. Deleting it takes two calls, one for the task record and one for the file.
 */
package com.garvavia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.RadioPlayActivity;
import com.example.jwzt_.activity.RadioPlayActivityTest;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.service.StartedServices;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

	@Rule
	public final Screens screens = new Screens();
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		services.stop();
	}

	@Test
	public void playerDownloadIsFetchedListedAndDeleted() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		ArrayList<FindDetailBean> list = RadioPlayActivityTest.episodes();
		// Plays episode index 1, so the download uses that episode's URL and its title reads
		// episode 2.
		RadioPlayActivity activity = RadioPlayActivityTest.play(list, 1);
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(activity);
		final String url = list.get(1).getDownURL();
		activity.findViewById(R.id.tv_download).performClick();
		TestApp.forToast("开始下载");
		assertTrue(manager.isExist(url));
		// Polled until the manager marks the URL as finished.
		TestApp.until(() -> manager.isDownLoaadCompelete(url));

		List<DownloadTask> finished = manager.getParentIdDinishDownloadTask("301");
		assertEquals(1, finished.size());
		DownloadTask task = finished.get(0);
		File file = new File(task.getFilePath(), task.getFileName());
		// the server's 5-second WAV: 44 header bytes and 8000 samples a second
		assertEquals(44 + 5 * 8000, file.length());
		// 44 + 5 × 8000 = 40044 bytes on disk, and the recorded total size must equal it.
		assertEquals(file.length(), task.getTotalSize());
		assertEquals("早间新闻 第2期", task.getTitle());
		assertTrue(manager.getDownloadingTask().isEmpty());

		// The record and the file are removed separately; after both, the URL is unknown, the file
		// is gone and no finished task is left.
		manager.deleteDownloadTask(task);
		manager.deleteDownloadTaskFile(task);
		assertFalse(manager.isExist(url));
		assertFalse(file.exists());
		assertTrue(manager.getFinishedDownloadTask().isEmpty());
	}
}
