/*
 * Opens the finished-downloads screen for one parent programme and follows a row through to
 * playback. A click starts the player service on the downloaded file and opens the player screen,
 * whose next button moves to the following episode. The test then deletes a row through its swipe
 * menu and checks the long press. Downloaded files come from DownLoadActivityTest.downloaded, and
 * the services the code starts are run by hand through StartedServices.
 */
package com.garvavia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.DownloadSubActivityTest;
import com.example.jwzt_.activity.RadioPlayDownLoadCompeleteActivity;
import com.garvavia.Fragment.DownLoadActivityTest;
import com.garvavia.service.StartedServices;
import com.garvavia.swipelistview.SwipeMenuListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadCompeleteActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Collects the services the activity starts, so the test can run them and read their player.
	 */
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		// Stops the started services and deletes the downloads so the next test starts with none
		// on disk.
		services.stop();
		DownloadSubActivityTest.deleteDownloads();
	}

	@Test
	public void playsAFinishedFileAndSwipesOneAway() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		List<DownloadTask> done = DownLoadActivityTest.downloaded();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadCompeleteActivity.class);
		intent.putExtra("parentId", "301").putExtra("parentName", "早间新闻");
		DownLoadCompeleteActivity activity = Robolectric.buildActivity(DownLoadCompeleteActivity.class, intent).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) activity.findViewById(R.id.download_compelete);
		// Three finished downloads belong to parent 301.
		assertEquals(3, list.getCount());
		assertEquals("早间新闻", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

		list.performItemClick(null, 1, 1);
		// The click only starts the service; running it here is what sets the player's data
		// source.
		services.run();
		// Row 1 is done.get(1), so its path and name form the data source and the player title
		// reads episode 2.
		String file = done.get(1).getFilePath() + "/" + done.get(1).getFileName();
		assertEquals(DataSource.toDataSource(file), shadowOf(services.player()).getDataSource());
		assertTrue(services.player().isPlaying());
		Intent player = shadowOf(activity).getNextStartedActivity();
		RadioPlayDownLoadCompeleteActivity radio = Robolectric.buildActivity(RadioPlayDownLoadCompeleteActivity.class, player)
				.setup().get();
		assertEquals("早间新闻 第2期", ((TextView) radio.findViewById(R.id.title)).getText().toString());
		// imageView3 on the player screen moves on to the next download, done.get(2).
		radio.findViewById(R.id.imageView3).performClick();
		services.run();
		assertEquals(DataSource.toDataSource(done.get(2).getFilePath() + "/" + done.get(2).getFileName()),
				shadowOf(services.player()).getDataSource());
		assertEquals("早间新闻 第3期", ((TextView) radio.findViewById(R.id.title)).getText().toString());

		// swiping row 0 shows its delete button
		View row = list.getAdapter().getView(0, null, list);
		((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick();
		// The delete removes the row, the task record and the file on disk, each checked below.
		assertEquals(2, list.getCount());
		assertFalse(DownloadTaskManager.getInstance(activity).isExist(done.get(0).getUrl()));
		assertFalse(new File(done.get(0).getFilePath(), done.get(0).getFileName()).exists());

		// a long press offers the delete and takes the press, so no item click plays behind it
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
