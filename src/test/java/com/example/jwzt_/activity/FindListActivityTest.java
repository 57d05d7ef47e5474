/*
 * Opens the category list screen for type id 2 against the test server and waits for its single
 * programme. It checks the category title, the row's name and its number. It then clicks the row
 * and checks that the detail screen is started with that programme's FindListBean under
 * "findbean".
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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
public class FindListActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void listsTheCategorysProgrammesAndOpensOne() throws Exception {
		TestApp.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindListActivity.class);
		// The "findname" extra is shown as given in tv_findName, as the assertion below checks,
		// and "typeid" picks the category whose programmes are loaded.
		intent.putExtra("findname", "新闻").putExtra("typeid", "2");
		FindListActivity activity = Robolectric.buildActivity(FindListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_findlist);
		// The rows arrive after setup() returns, so the test polls until exactly one programme is
		// listed for this category.
		TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("新闻", ((TextView) activity.findViewById(R.id.tv_findName)).getText().toString());
		assertEquals("早间新闻", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
		// tv_num shows the programme's number as plain digits, 12800 here, without any grouping.
		assertEquals("12800", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_num)).getText().toString());

		// Position 0 with id 0 is the only row, and its bean must carry node id 301.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FindProgramDetailListActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("301", ((FindListBean) detail.getSerializableExtra("findbean")).getNodeId());
	}
}
