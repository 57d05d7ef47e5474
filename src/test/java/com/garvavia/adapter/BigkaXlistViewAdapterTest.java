/*
 * Binds rows of the subscription card adapter straight from parsed beans, with no running list, to
 * check how it shows a node's intro and subtitle. The first node gets a freshly built row. That
 * row is then passed back as the view to reuse for the second node, the way a ListView recycles
 * rows, so any field the adapter failed to reset would carry over from one node to the other.
 */
package com.garvavia.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.garvavia.core.datedeal.bean.OrderListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigkaXlistViewAdapterTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void bindsAPaddedIntroAndARecycledRow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		BigkaXlistViewAdapter adapter = new BigkaXlistViewAdapter(activity, JSON.parseArray(
				"[{name:'甲',alreadyScribe:'0',nodePics:[''],prop1:'          每天十分钟，把新闻讲明白。          '},"
						+ "{name:'乙',subTitle:'乙的副标题',alreadyScribe:'1',nodePics:['']}]",
				OrderListBean.class), 1080, 1920);
		// an intro padded past 30 characters is short once trimmed: it shows whole
		View row = adapter.getView(0, null, parent);
		assertEquals("每天十分钟，把新闻讲明白。", ((TextView) row.findViewById(R.id.tv_bigkajianjie)).getText().toString());
		// the row reused for a node with a subtitle and no intro shows the one and not the other
		row = adapter.getView(1, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_fubiaoti).getVisibility());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_bigkajianjie)).getText().toString());
	}
}
