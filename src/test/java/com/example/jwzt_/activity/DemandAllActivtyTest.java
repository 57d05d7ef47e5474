/*
 * Drives the demand grid screen against the test server, opened with category "全部" and type id 1.
 * It waits for two programmes to appear and checks the title of the second cell. Clicking that
 * cell must start FindProgramDetailListActivity with the programme's FindListBean. Last, it feeds
 * initRequestOnSuccess an empty body and checks that the grid keeps both programmes.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.bean.FindListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemandAllActivtyTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void gridsEveryProgrammeAndOpensOne() throws Exception {
		// The server is started before the activity is built, so the screen has something to load
		// from as soon as setup() runs.
		TestApp.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandAllActivty.class);
		intent.putExtra("findname", "全部").putExtra("typeid", "1");
		DemandAllActivty activity = Robolectric.buildActivity(DemandAllActivty.class, intent).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_discover);
		// The programmes are not yet in the grid when setup() returns, so the adapter is polled
		// until it holds exactly two.
		TestApp.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("午间访谈", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_item)).getText().toString());

		// Position 1 with id 1 is the second programme, whose title was just checked; its bean
		// must carry node id 302 and number 2.
		grid.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FindProgramDetailListActivity.class.getName(), detail.getComponent().getClassName());
		FindListBean bean = (FindListBean) detail.getSerializableExtra("findbean");
		assertEquals("302", bean.getNodeId());
		assertEquals("2", bean.getNumber());

		// an empty answer keeps the programmes shown
		activity.initRequestOnSuccess("", 100, 100);
		assertEquals(2, grid.getAdapter().getCount());
	}
}
