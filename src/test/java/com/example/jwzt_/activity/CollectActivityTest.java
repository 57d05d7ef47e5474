/*
 * Checks that CollectActivity lists a logged-in user's collection from ContentServer and deletes
 * the items ticked in edit mode. tick switches the screen into edit mode and clicks each given
 * row's checkbox on views built by the adapter wrapped inside the list's HeaderViewListAdapter.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	@Rule
	public final Screens screens = new Screens();

	/** Enters edit mode and ticks the given rows. */
	private static void tick(CollectActivity activity, XListView list, int... rows) {
		activity.findViewById(R.id.tv_collection_edit).performClick();
		// The wrapped adapter counts data rows from 0, while getItemAtPosition counts the
		// XListView header as position 0, so data row 0 is list position 1.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int row : rows) {
			adapter.getView(row, null, list).findViewById(R.id.collectcheck).performClick();
		}
	}

	@Test
	public void listsTheCollectionAndDeletesOneThenSeveral() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		CollectActivity activity = Robolectric.setupActivity(CollectActivity.class);
		final XListView list = (XListView) activity.findViewById(R.id.lv_collect);
		TestApp.until(() -> NewsActivityTest.rows(list) == 3);
		assertEquals("城市公交开通夜班线路", ((MainJsonBean) list.getItemAtPosition(1)).getName());

		tick(activity, list, 1);
		// After a tick, the edit label shows the clear-all text, which is checked here.
		assertEquals("一键清空", ((TextView) activity.findViewById(R.id.tv_collection_edit)).getText().toString());
		activity.findViewById(R.id.collectshanchushanniu).performClick();
		TestApp.forToast("已取消收藏");
		TestApp.until(() -> NewsActivityTest.rows(list) == 2);
		assertEquals("老声音 第1期", ((MainJsonBean) list.getItemAtPosition(2)).getName());

		// With two rows left, ticking both and deleting empties the list.
		tick(activity, list, 0, 1);
		activity.findViewById(R.id.collectshanchushanniu).performClick();
		TestApp.until(() -> NewsActivityTest.rows(list) == 0);
	}
}
