/*
 * Checks a subscription node's screen for a logged-in user. The article list pages from 20 to 21
 * rows and the count field shows 7. The subscribe button toggles between subscribed and
 * unsubscribed with a toast each time, and the list still refreshes afterwards. Once logged out, a
 * tap only asks for a login. The intent extras give the node's id, name, subscriber count,
 * description, picture and whether it is already subscribed.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderSecondActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void pagesInTheNodeAndSubscribesAndUnsubscribes() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSecondActivity.class)
				.putExtra("id", "1041").putExtra("name", "王老师说新闻").putExtra("scribeNum", "1")
				.putExtra("jianjie", "每天十分钟，把新闻讲明白。").putExtra("newsPic", "")
				.putExtra("alreadlyScribe", "0");
		OrderSecondActivity activity = Robolectric.buildActivity(OrderSecondActivity.class, intent).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.listView1);
		TestApp.until(() -> NewsActivityTest.rows(list) == 20);
		// The 7 comes from the server's data, not from the scribeNum extra of "1".
		assertEquals("7", ((TextView) activity.findViewById(R.id.videoNewsNum)).getText().toString());
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> NewsActivityTest.rows(list) == 21);

		TextView order = (TextView) activity.findViewById(R.id.tv_order);
		activity.findViewById(R.id.llorder).performClick();
		TestApp.forToast("订阅成功");
		assertEquals("已订阅", order.getText().toString());
		activity.findViewById(R.id.llorder).performClick();
		TestApp.forToast("已取消订阅");
		assertEquals("订阅", order.getText().toString());
		// A third tap leaves the node subscribed, which the logged-out check at the end relies on.
		activity.findViewById(R.id.llorder).performClick();
		TestApp.forToast("订阅成功");

		// the list still pages in after the subscribe buttons were used
		NewsActivityTest.pull(list);
		TestApp.until(() -> NewsActivityTest.rows(list) == 20);

		// logged out, a tap sends nothing and the button stays as it was
		GJTApplicationManager.quitClientUser();
		activity.findViewById(R.id.llorder).performClick();
		TestApp.forToast("请先登录");
		// The label keeps its subscribed text because no request went out.
		assertEquals("已订阅", order.getText().toString());
	}
}
