/*
 * Checks the followed-nodes page reached through the main screen's order tab. Without a login it
 * only shows a toast. After logging in it lists the account's followed nodes from the test server,
 * picks up a node followed elsewhere on a pull, pages without duplicates, and opens a node's
 * second screen. It also checks that the adapter clears a recycled row's intro, and that replies
 * arriving after the page was removed cause no exception.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.MainActivity;
import com.example.jwzt_.activity.OrderSecondActivity;
import com.garvavia.adapter.OrderXlistViewAdapter;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	/** Node rows, without the list's refresh header and load-more footer. */
	private static int rows(XListView list) {
		// This list has one refresh header and one load-more footer, hence the fixed 2; a list
		// with no adapter yet counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	@Test
	public void listsFollowedNodesRefreshesPagesAndOpensOne() throws Exception {
		TestApp.server();
		MainActivity host = Host.tab(R.id.tab_order);
		TestApp.until(() -> ShadowToast.showedToast("请先登录"));
		// With no login nothing is requested, so the progress view must already be hidden.
		assertEquals(View.GONE, host.fragments.get(1).getView().findViewById(R.id.rl_pb).getVisibility());

		LoginBean me = TestApp.loginAs("tester", "test123");
		// Opened again after logging in, the page loads this account's followed nodes: one row.
		host = Host.tab(R.id.tab_order);
		View page = host.fragments.get(1).getView();
		final XListView list = (XListView) page.findViewById(R.id.xListView1);
		TestApp.until(() -> rows(list) == 1);
		// Position 1 is the first row after the refresh header.
		assertEquals("李记者在现场", ((MyGuanzhuListBean) list.getItemAtPosition(1)).getName());

		// a node followed elsewhere shows after a pull
		CustomHttpURLConnection.PostFromWebByHttpURLConnection1(String.format(Configs.attentionUrl, "1041"),
				me.getSessionId(), me.getAuth());
		// Down at the top, a move 2000 pixels down, then up: pulled far past the header's height,
		// the list refreshes.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
		TestApp.until(() -> rows(list) == 2);
		// both fit the first page: the next adds none
		page.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.settle();
		assertEquals(2, rows(list));

		// Position 2 is the second node, the one just followed; its id reaches the second screen
		// as "id".
		list.performItemClick(null, 2, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderSecondActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1042", intent.getStringExtra("id"));

		// a recycled row shows no earlier node's intro
		OrderXlistViewAdapter adapter = new OrderXlistViewAdapter(host, JSON.parseArray(
				"[{name:'甲',concernCount:'1',nodePics:[''],prop1:'甲的简介'},{name:'乙',concernCount:'2',nodePics:['']}]",
				MyGuanzhuListBean.class), 1080, 1920);
		// getView(0) with nothing to reuse builds a row showing the first node's intro; passing
		// that row to getView(1) makes the adapter rebind it for a node with no prop1.
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_bigkajianjie)).getText().toString());
	}

	@Test
	public void aPageLeftBeforeItsNodesCameBuildsNothing() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		FragmentActivity host = Host.activity();
		OrderFragment page = new OrderFragment(host);
		Host.show(host, page);
		// Removed right after it was shown, before any of its requests have answered.
		host.getSupportFragmentManager().beginTransaction().remove(page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// its answers come after it left: they must not throw
		TestApp.settle();
	}
}
