/*
 * Exercises the settings screen. Its two switches set the application's allow-play and
 * allow-download flags. The clear row empties the request disk cache and shows 0KB. The quit row
 * logs the user out, blanks the saved name and closes the screen. Each test seeds the state the
 * screen reads on creation before building its own activity.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.app.manage.GJTApplicationManager;
import com.xdroid.request.cache.RequestCacheManager;
import com.xdroid.request.response.NetworkResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void allowSwitchesAreSavedForTheApp() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.switch_allowPlay).performClick();
		// After the first click only play is allowed. The next two clicks turn download on and
		// play off, so each switch drives only its own flag.
		assertTrue(JNApplication.getAllowPlay());
		assertFalse(JNApplication.getAllowDown());
		activity.findViewById(R.id.switch_allowDown).performClick();
		activity.findViewById(R.id.switch_allowPlay).performClick();
		assertFalse(JNApplication.getAllowPlay());
		assertTrue(JNApplication.getAllowDown());
	}

	@Test
	public void clearCacheEmptiesTheRequestCache() {
		// A 4096-byte entry is cached before the activity exists, so the size label the screen
		// fills on creation cannot read 0KB.
		RequestCacheManager.getInstance().putDiskCacheData("settings-test",
				new NetworkResponse(200, new byte[4096], new HashMap<String, String>()));
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		TextView size = (TextView) activity.findViewById(R.id.tv_size);
		assertFalse("0KB".equals(size.getText().toString()));
		activity.findViewById(R.id.ll_clear).performClick();
		assertEquals("0KB", size.getText().toString());
		// Checking the cache as well as the label means the clear row must really empty the disk
		// cache, not just reset the text.
		assertEquals(0, RequestCacheManager.getInstance().getAllDiskCacheSize());
	}

	@Test
	public void logOutForgetsTheSavedLogin() {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		// Seeds the remembered login under userinfo that the quit row has to forget.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("name", "tester").putString("pass", "test123").commit();
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.ll_quit).performClick();
		assertNull(GJTApplicationManager.getClientUser());
		// The lookup default is null, yet an empty string is expected, so quitting leaves the key
		// in place with an empty name rather than removing it.
		assertEquals("", RuntimeEnvironment.getApplication()
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("name", null));
		assertTrue(activity.isFinishing());
	}
}
