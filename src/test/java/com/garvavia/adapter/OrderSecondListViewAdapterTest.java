/*
 * Checks that the order detail adapter binds each row from its own element. Two details each hold
 * one plain article, and the row built for position 1 must show the second detail's article title.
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
import com.garvavia.core.datedeal.bean.OrderDetailBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderSecondListViewAdapterTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void theSecondRowShowsItsOwnArticle() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OrderSecondListViewAdapter adapter = new OrderSecondListViewAdapter(activity, JSON.parseArray(
				"[{newsList:[{name:'甲文',newsAttr:'0',newsAbstract:'',newsPic:''}]},"
						+ "{newsList:[{name:'乙文',newsAttr:'0',newsAbstract:'',newsPic:''}]}]",
				OrderDetailBean.class), 1080, 1920);
		// Built with no row to reuse, so the title can only come from binding the second element.
		View row = adapter.getView(1, null, new ListView(activity));
		assertEquals("乙文", ((TextView) row.findViewById(R.id.tv_title_1)).getText().toString());
	}
}
