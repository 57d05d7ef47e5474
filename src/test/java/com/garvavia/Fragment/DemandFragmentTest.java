/*
 * Tests the demand page. A grid of sorts from the server opens a sort list or the all-sorts
 * screen. A play box sends play and pause commands for a broadcast to the media service. Danmaku
 * buttons show and hide the input row. Removing the fragment must release the danmaku receiver and
 * unbind its service. The player helper drains the application's started-service queue, so each
 * call uses up everything it passes over.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.DemandAllActivty;
import com.example.jwzt_.activity.FindListActivity;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.service.DanMuBackService;
import com.garvavia.service.MediaPlayService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DemandFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	/** The next command to the media service, passing over the other services started or bound. */
	private static Intent player() {
		Intent intent;
		// Started services other than the media service are dropped from the queue. null means the
		// queue ran empty without one.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (MediaPlayService.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void opensASortPlaysTheBroadcastAndSwitchesTheDanmaku() throws Exception {
		TestApp.server();
		FragmentActivity host = Host.activity();
		DemandFragment page = new DemandFragment(host);
		// the page asks for its sorts once it has a grid to put them in
		TestApp.settle();
		Host.show(host, page);
		final GridView grid = (GridView) host.findViewById(R.id.gv_discover);
		// Two sorts arrive from the server.
		TestApp.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// an empty answer keeps the sorts shown
		page.initRequestOnSuccess("", 100, 100);
		// Lets anything the empty answer posted run before the grid count is read.
		TestApp.settle();
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// The first sort carries its name and type id 2 in the extras, while the all button opens
		// the full list with type id 1.
		Intent sort = TuijianFragmentTest.opened(host, FindListActivity.class);
		assertEquals("新闻", sort.getStringExtra("findname"));
		assertEquals("2", sort.getStringExtra("typeid"));
		host.findViewById(R.id.tv_all).performClick();
		assertEquals("1", TuijianFragmentTest.opened(host, DemandAllActivty.class).getStringExtra("typeid"));

		// the play box works once the broadcast's description has come
		final CheckBox box = (CheckBox) host.findViewById(R.id.cb_bofang);
		// The listener field is read by reflection because the box only reacts once the broadcast
		// description has set it. A check made earlier would send nothing.
		TestApp.until(() -> ReflectionHelpers.getField(box, "mOnCheckedChangeListener") != null);
		box.setChecked(true);
		final Intent[] started = new Intent[1];
		// The array keeps the intent the lambda found, since player() has already taken it off the
		// queue.
		TestApp.until(() -> (started[0] = player()) != null);
		assertEquals("play", started[0].getStringExtra("Play_State"));
		assertEquals(Configs.ICON_URL + "media/live/global-radio.wav", started[0].getStringExtra("playUrl"));
		// The type must be the broadcast type; the 0 here is only the default used when the extra
		// is missing.
		assertEquals(Configs.BroadCastLeiXing, started[0].getIntExtra("type", 0));
		box.setChecked(false);
		// Unchecking sends the pause command straight away, so the next media-service intent is
		// read without waiting.
		assertEquals("pause", player().getStringExtra("Play_State"));

		View input = host.findViewById(R.id.img_input);
		// The danmaku button toggles. The first click shows the input button, which opens the
		// input row, and the second click hides both.
		host.findViewById(R.id.img_danmu).performClick();
		assertEquals(View.VISIBLE, input.getVisibility());
		input.performClick();
		assertEquals(View.VISIBLE, host.findViewById(R.id.rl_inputdm).getVisibility());
		host.findViewById(R.id.img_danmu).performClick();
		assertEquals(View.GONE, input.getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.rl_inputdm).getVisibility());

		// the danmaku service and its receiver are let go with the page
		TestApp.until(() -> danmaku() == 1);
		host.getSupportFragmentManager().beginTransaction().remove(page).commit();
		// Runs the removal now, so the fragment's teardown is done before the counts are read.
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(0, danmaku());
		// One unbound connection shows that the page also unbinds the service it bound.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	/** How many receivers listen for the danmaku service's messages. */
	private static int danmaku() {
		// Counts the registered receivers whose filter includes the danmaku service's message
		// action.
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			n += w.getIntentFilter().hasAction(DanMuBackService.MESSAGE_ACTION) ? 1 : 0;
		}
		return n;
	}
}
