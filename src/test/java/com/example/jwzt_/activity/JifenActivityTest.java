/*
 * Checks the points screen for the logged-in seed user. Once the list has more than two rows the
 * total reads 30, and a tap on the list footer loads no further rows.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JifenActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void pointsListPagesInFromTheServer() throws Exception {
		TestApp.server();
		// The server and the login come before setupActivity, which runs the activity's creation
		// at once, so the first request already sees both.
		TestApp.loginAs("tester", "test123");
		JifenActivity activity = Robolectric.setupActivity(JifenActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.lv_show_detail);
		TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("30", ((TextView) activity.findViewById(R.id.tv_totle_get_number)).getText().toString());
		// The row count is taken before the footer tap so that the count after the next page can
		// be compared with it.
		int rows = list.getAdapter().getCount();
		// the seed user's four entries fit one page: the next page adds none
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		// Without settling, the equality could pass only because the next page had not answered
		// yet.
		TestApp.settle();
		assertEquals(rows, list.getAdapter().getCount());
	}
}
