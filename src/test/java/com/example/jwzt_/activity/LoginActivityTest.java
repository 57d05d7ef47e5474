/*
 * Drives the login screen through its name and password fields and its login button, and through
 * the QQ third-party sign-in, against the test server started before each test. A good login
 * stores the user with 30 points and closes the screen. Empty fields, a wrong password, an
 * unreachable server or no network leave no user and hide the progress overlay. A QQ sign-in
 * creates a user only once it completes with an open id. The logged-in user is read from
 * GJTApplicationManager's static state.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Created afresh for each test by setUp.
	 */
	private LoginActivity activity;

	@Before
	public void setUp() {
		TestApp.server();
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	private void login(String name, String password) {
		((EditText) activity.findViewById(R.id.yonghuming)).setText(name);
		((EditText) activity.findViewById(R.id.edit_mima)).setText(password);
		activity.findViewById(R.id.denglu).performClick();
	}

	@Test
	public void registeredUserIsKeptWithHisPoints() throws Exception {
		login("tester", "test123");
		// Waiting on the credit as well as the user keeps the points assertion from running before
		// the credit is filled in.
		TestApp.until(() -> GJTApplicationManager.getClientUser() != null
				&& GJTApplicationManager.getClientUser().getCredit() != null);
		assertEquals("tester", GJTApplicationManager.getClientUser().getName());
		assertEquals("30", GJTApplicationManager.getClientUser().getCredit());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordOrEmptyNameIsRefused() throws Exception {
		login("", "test123");
		// The empty name is refused before any request is made, so the toast is already the latest
		// one and no wait is needed.
		assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
		login("tester", "wrong");
		TestApp.forToast("登陆失败");
		assertNull(GJTApplicationManager.getClientUser());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anUnreachableServerOrNoNetworkEndsTheSpinner() throws Exception {
		String url = Configs.Login_url;
		// Points the static login URL at a loopback address where the test expects no server, so
		// the request fails.
		Configs.Login_url = "http://127.0.0.1:9/login?";
		try {
			login("tester", "test123");
			TestApp.forToast("登陆失败");
		} finally {
			// Configs.Login_url is static and shared by every test, so it is put back even when
			// the wait for the toast fails.
			Configs.Login_url = url;
		}
		assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
		// With no active network, the screen shows Configs.netWorkFail at once, which is why the
		// next check has no wait.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login("tester", "test123");
		assertEquals(Configs.netWorkFail, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
	}

	@Test
	public void thirdPartyLoginOnlyWhenTheSignInCompletes() throws Exception {
		activity.findViewById(R.id.ll_qq).performClick();
		// the server refuses a sign-in without an open id
		ShareSDK.completeAuthorization(QQ.NAME, "", "qquser", "http://example.invalid/icon.png");
		TestApp.forToast("登陆失败");
		assertNull(GJTApplicationManager.getClientUser());
		// A click alone must not log anyone in; only the completion call below may do that.
		activity.findViewById(R.id.ll_qq).performClick();
		TestApp.until(() -> true);
		assertNull(GJTApplicationManager.getClientUser());
		ShareSDK.completeAuthorization(QQ.NAME, "qq-openid-1", "qquser", "http://example.invalid/icon.png");
		// The same sign-in with an open id now succeeds and yields a user named after the
		// sign-in's user name.
		TestApp.until(() -> GJTApplicationManager.getClientUser() != null);
		assertEquals("qquser", GJTApplicationManager.getClientUser().getName());
	}
}
