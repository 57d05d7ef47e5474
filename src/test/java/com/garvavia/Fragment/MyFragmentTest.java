/*
 * Checks the user tab: profile, daily and voice sign-in, the feature grid, the subscription list,
 * and changing the avatar. Tests log in through TestApp before opening MainActivity on the tab.
 * Sign-in adds 5 points each time: 30 becomes 35, and the voice sign-in makes 40. opens() pops the
 * host's next started intent and asserts its target class.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.RecordingMediaRecorder;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.CollectActivity;
import com.example.jwzt_.activity.JifenActivity;
import com.example.jwzt_.activity.MainActivity;
import com.example.jwzt_.activity.MediaCatalogActivity;
import com.example.jwzt_.activity.OrderActivity;
import com.example.jwzt_.activity.OrderSecondActivity;
import com.example.jwzt_.activity.SettingActivity;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.service.MainService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * RecordingMediaRecorder is installed as a shadow, so the voice sign-in records against it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorder.class)
public class MyFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	private static String text(MainActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	private static void opens(MainActivity host, Class<?> screen) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void showsTheUserSignsInOpensFeaturesAndChecksTheCatalogueRight() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		final MainActivity host = Host.tab(R.id.tab_my);
		assertEquals("tester", text(host, R.id.myName));
		assertEquals("30分", text(host, R.id.myIntegral));
		assertEquals(View.GONE, host.findViewById(R.id.bt_login).getVisibility());

		host.findViewById(R.id.clicksignin).performClick();
		TestApp.forToast("签到成功，积分+5");
		TestApp.until(() -> "35分".equals(text(host, R.id.myIntegral)));
		assertEquals("已签到", text(host, R.id.tv_clickqiandao));
		// A second tap on the same day is refused with a toast.
		host.findViewById(R.id.clicksignin).performClick();
		TestApp.forToast("今天已签过");

		host.findViewById(R.id.collect).performClick();
		opens(host, CollectActivity.class);
		GridView grid = (GridView) host.findViewById(R.id.gridView1);
		// Grid positions: 1 points, 2 subscriptions, 3 downloads, 4 settings, 5 catalogue; the
		// view argument is null because only the position is used.
		grid.performItemClick(null, 1, 1);
		opens(host, JifenActivity.class);
		grid.performItemClick(null, 3, 3);
		opens(host, DownLoadActivity.class);
		grid.performItemClick(null, 4, 4);
		opens(host, SettingActivity.class);
		grid.performItemClick(null, 5, 5);
		// The catalogue opens only after a server check, so the poll waits for the started intent.
		TestApp.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		opens(host, MediaCatalogActivity.class);
		assertEquals(View.GONE, host.findViewById(R.id.rl_pb).getVisibility());

		// This user has no catalogue right, so the same tap only shows a toast.
		TestApp.loginAs("listener", "listen456");
		grid.performItemClick(null, 5, 5);
		TestApp.forToast("您没有权限");
	}

	@Test
	public void listsTheSubscriptionsAndOpensOne() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		MainActivity host = Host.tab(R.id.tab_my);
		((GridView) host.findViewById(R.id.gridView1)).performItemClick(null, 2, 2);
		Intent open = shadowOf(host).getNextStartedActivity();
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		TestApp.settle();
		// Row 0 is built fresh from the adapter to read its texts and then clicked.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals("李记者在现场", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("新闻现场的声音。", ((TextView) row.findViewById(R.id.tv_bigkajianjie)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.number)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent page = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderSecondActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("1042", page.getStringExtra("id"));
	}

	@Test
	public void changesTheAvatarAndUploadsAVoiceSignIn() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		// The credentials are also saved in the "userinfo" preferences, which the re-login after
		// the avatar upload reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("name", "tester").putString("pass", "test123").commit();
		final MainActivity host = Host.tab(R.id.tab_my);

		// a photo not taken changes nothing
		ImageView head = (ImageView) host.findViewById(R.id.myheadportrait);
		// The shown bitmap is kept so an identity check can prove a cancelled photo leaves it
		// untouched.
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		head.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_paizhao).performClick();
		Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).receiveResult(camera, Activity.RESULT_CANCELED, null);
		TestApp.until(() -> true);
		assertSame(shown, ((BitmapDrawable) head.getDrawable()).getBitmap());

		// A real 40 by 40 PNG is written to the cache dir so the picked Uri points at a readable
		// image.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		host.findViewById(R.id.myheadportrait).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_xiangce).performClick();
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestApp.forToast("修改成功");
		// the re-login after the upload brings the new picture's address
		TestApp.until(() -> GJTApplicationManager.getClientUser().getAvatarPath().contains("userImg"));

		host.findViewById(R.id.voicesignin).performClick();
		View recorder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The first tap starts recording and the second stops it, which starts MainService with
		// tag "voice".
		recorder.findViewById(R.id.speak).performClick();
		recorder.findViewById(R.id.speak).performClick();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("voice", start.getStringExtra("tag"));
		// Started services are only recorded by the shadow, so the service is built and its start
		// command is run by hand.
		Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
		TestApp.until(() -> ShadowToast.showedToast("声音签到成功"));
		assertTrue(ShadowToast.showedToast("开始上传"));
		assertEquals("已签到", text(host, R.id.tv_voiceqiandao));
		TestApp.until(() -> "40分".equals(text(host, R.id.myIntegral)));
	}
}
