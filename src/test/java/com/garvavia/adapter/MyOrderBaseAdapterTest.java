/*
 * Checks that the followed-nodes adapter rebinds a recycled row from its own data. The check box
 * state comes from the selection list kept by the application, and the mode set by setBiaoshi
 * decides which controls show.
 */
package com.garvavia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderBaseAdapterTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void aRecycledRowShowsItsNodesCheckAndTheCurrentMode() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		// The selection list lives on the application and outlives any adapter, so it is cleared
		// first to start from a known state.
		List<Integer> selected = ((JNApplication) activity.getApplication()).getShanchuList();
		selected.clear();
		MyOrderBaseAdapter adapter = new MyOrderBaseAdapter(activity, JSON.parseArray(
				"[{name:'甲',concernCount:'1',nodePics:['']},{name:'乙',concernCount:'2',nodePics:['']}]",
				MyGuanzhuListBean.class), 1, -1, 1080, 1920);
		View row = adapter.getView(0, null, parent);
		CheckBox box = (CheckBox) row.findViewById(R.id.collectcheck);
		// Checking the box on node 0's row records position 0 in the shared selection list.
		box.setChecked(true);
		// reused for the next node the row is unchecked, and the first node stays selected
		row = adapter.getView(1, row, parent);
		assertFalse(box.isChecked());
		assertEquals(Arrays.asList(0), selected);
		// switched to the followed nodes, the row hides its check box and its recommendation
		adapter.setBiaoshi(2);
		row = adapter.getView(1, row, parent);
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tuijian_news).getVisibility());
	}
}
