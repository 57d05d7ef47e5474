/*
 * Drives the registration screen through its four fields and register button, and checks which
 * toast each broken form raises. A valid form must leave a logged-in client user named after the
 * nickname and close the screen. A failed request must hide the busy panel. Every test gets a
 * fresh activity from setUp, and all of them submit through the register helper.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.config.Configs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Recreated by setUp for every test, so form text never carries over from one test to the
	 * next.
	 */
	private RegisterActivity activity;

	@Before
	public void setUp() {
		TestApp.server();
		activity = Robolectric.setupActivity(RegisterActivity.class);
	}

	/**
	 * All four fields are written before the click, so each call replaces whatever an earlier call
	 * left. The refusal toasts are shown by the time the click returns, which is why callers read
	 * the latest toast right away.
	 */
	private void register(String email, String nick, String password, String again) {
		((EditText) activity.findViewById(R.id.et_youxiang)).setText(email);
		((EditText) activity.findViewById(R.id.et_nick)).setText(nick);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		((EditText) activity.findViewById(R.id.et_pwdNext)).setText(again);
		activity.findViewById(R.id.btn_register).performClick();
	}

	@Test
	public void eachRuleRefusesItsCase() {
		// Each call breaks one rule while the others hold, so the toast can only name that rule: a
		// malformed email, an empty nickname, the three-character password "123", then two
		// passwords that differ.
		register("not-an-email", "newbie", "secret1", "secret1");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		register("a@b.cn", "", "secret1", "secret1");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		register("a@b.cn", "newbie", "123", "123");
		assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
		register("a@b.cn", "newbie", "secret1", "secret2");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// None of the refused forms may close the screen.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void goodFormRegistersLogsInAndCloses() throws Exception {
		register("a@b.cn", "newbie", "secret1", "secret1");
		// Registration answers asynchronously, so the test waits for the client user to appear
		// before reading its name.
		TestApp.until(() -> GJTApplicationManager.getClientUser() != null);
		assertEquals("newbie", GJTApplicationManager.getClientUser().getName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUnreachableServerEndsTheBusyPanel() throws Exception {
		String url = Configs.Register_url;
		// Points registration at a local address it cannot reach, so the network-failure path
		// runs. The finally block restores the shared static so that later tests reach the server
		// again.
		Configs.Register_url = "http://127.0.0.1:9/reg?";
		try {
			register("a@b.cn", "newbie", "secret1", "secret1");
			TestApp.forToast(Configs.netWorkFail);
		} finally {
			Configs.Register_url = url;
		}
		// This is read after the failure toast, so the failure path must itself hide the panel.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
	}
}
