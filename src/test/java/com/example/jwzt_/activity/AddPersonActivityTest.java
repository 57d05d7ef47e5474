/*
 * Drives AddPersonActivity against ContentServer with a group extra. A submit while logged out is
 * refused at once. After login, searching for one's own username is refused, and adding another
 * user from the seed data succeeds and finishes the screen. The last step reads that group's
 * friends straight from the server with the logged-in session and auth to confirm the new entry.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPersonActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void addFriendIntoAGroupShowsTheServersAnswer() throws Exception {
		TestApp.server();
		Intent intent = new Intent().putExtra("group", "同事");
		AddPersonActivity activity = Robolectric.buildActivity(AddPersonActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_add_person_search)).setText("listener");
		activity.findViewById(R.id.btn_add_person_submit).performClick();
		// Read without waiting because the logged-out refusal is shown synchronously on the click,
		// before any request.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		LoginBean me = TestApp.loginAs("listener", "listen456");
		activity.findViewById(R.id.btn_add_person_submit).performClick();
		TestApp.forToast("不能添加自己为好友");
		((EditText) activity.findViewById(R.id.et_add_person_search)).setText("tester");
		activity.findViewById(R.id.btn_add_person_submit).performClick();
		TestApp.forToast("添加成功");
		assertTrue(activity.isFinishing());
		String colleagues = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(
				String.format(Configs.FriendsInfosGroup, "同事"), me.getSessionId(), me.getAuth());
		// The server's reply is passed as the assertion message, so a failure shows what came
		// back.
		assertTrue(colleagues, colleagues.contains("\"username\":\"tester\""));
	}
}
