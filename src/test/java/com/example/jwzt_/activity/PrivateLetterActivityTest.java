/*
 * Checks the private letter conversation against the test server. Two messages load, then a text,
 * a held voice recording and an album picture are sent, and each appears as a new last row. A talk
 * gesture the system cancels sends nothing, and a camera photo still arrives after the screen is
 * recreated. RecordingMediaRecorder replaces the media recorder through Robolectric's shadow
 * config. Pictures reach the screen through Bimp.tempSelectBitmap, a static list the test fills as
 * the picker would.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.RecordingMediaRecorder;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.bean.SiXinBean;
import com.garvavia.xiangce.Bimp;
import com.garvavia.xiangce.ItemImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorder.class)
public class PrivateLetterActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/** Picture files the tests pick, as the album holds them. */
	static final File[] PICTURES = { new File("src/main/res/drawable/keyboard.png"),
			new File("src/main/res/drawable/microphone.png") };

	/** Holds the talk button for 1.6 s and lets go. */
	static void holdToTalk(View button) throws Exception {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Both clocks move by 1.6 s: Thread.sleep for code that reads real time, idleMainLooper
		// for messages delayed on the main looper.
		Thread.sleep(1600);
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/**
	 * A tap on the talk button and a press right after it, held 31 s, then the gesture taken
	 * away by the system: nothing goes out on its own and the button is let go.
	 */
	static void tapPressAndLoseTheGesture(TextView button) {
		// Down, up, down: the second press comes right after the tap and has no ACTION_UP to end
		// it.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN };
		for (int action : actions) {
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		// The button is held 31 s, about half of the 60 s limit the toast names, and no auto-send
		// toast may appear yet.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertFalse(ShadowToast.showedToast("时长超过60s自动上传"));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertEquals("按住说话", button.getText().toString());
		// Another 30 s brings the total to 61 s, past the 60 s limit; the toast must still be
		// absent because the cancel released the button.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertFalse(ShadowToast.showedToast("时长超过60s自动上传"));
	}

	/** Camera / album chooser → album → the picker hands back count pictures → send in the preview. */
	static void sendPictures(Activity activity, int count) {
		activity.findViewById(R.id.riv_select_photo).performClick();
		// The chooser is a popup window, and the latest one the application shadow recorded is the
		// camera and album chooser just opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_from_album).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
		// Fills the shared selection as PhotoPickerActivity would, then delivers RESULT_OK with no
		// data; count must be 1 or 2 to stay within PICTURES.
		for (int i = 0; i < count; i++) {
			ItemImage image = new ItemImage();
			image.setFilepath(PICTURES[i].getAbsolutePath());
			image.setBitmap(BitmapFactory.decodeFile(PICTURES[i].getAbsolutePath()));
			Bimp.tempSelectBitmap.add(image);
		}
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
		// Idling lets the preview popup appear before its tv_cancel_show button is clicked.
		ShadowLooper.idleMainLooper();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_cancel_show).performClick();
	}

	/**
	 * Reads the whole response body of url into memory in 8 KB chunks, stopping when read returns
	 * -1; used to compare an uploaded picture with the file that was sent.
	 */
	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static SiXinBean last(ListView lv) {
		// The adapter's last item, where each send appends its message.
		return (SiXinBean) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
	}

	@Test
	public void conversationLoadsAndTextVoiceAndPhotoAreSentAndShown() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class);
		open.putExtra("bbsid", "801").putExtra("name", "早间新闻");
		PrivateLetterActivity activity = Robolectric.buildActivity(PrivateLetterActivity.class, open).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv);
		// Two messages arrive first, with the greeting at position 0.
		TestApp.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals("欢迎收听早间新闻，有话请留言", ((SiXinBean) lv.getAdapter().getItem(0)).getMsgContent());
		assertEquals("请问周末有节目吗", last(lv).getMsgContent());

		((TextView) activity.findViewById(R.id.et_input)).setText("周末见");
		activity.findViewById(R.id.ftv_send).performClick();
		// Each send adds exactly one row: 3 after the text, 4 after the voice message, 5 after the
		// picture.
		TestApp.until(() -> lv.getAdapter().getCount() == 3);
		assertEquals("周末见", last(lv).getMsgContent());
		assertEquals("tester", last(lv).getUserName());

		activity.findViewById(R.id.riv_input).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_input).getVisibility());
		holdToTalk(activity.findViewById(R.id.tv_input));
		TestApp.until(() -> lv.getAdapter().getCount() == 4);
		// A voice message has type "3" and shows a play button; a picture has type "2" and shows
		// an image view.
		assertEquals("3", last(lv).getMsgType());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(3, null, lv).findViewById(R.id.img_play).getVisibility());

		sendPictures(activity, 1);
		TestApp.until(() -> lv.getAdapter().getCount() == 5);
		assertEquals("2", last(lv).getMsgType());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(4, null, lv).findViewById(R.id.iv_image).getVisibility());
		// The picture message's content is a URL, and the bytes served there must equal the file
		// that was sent.
		assertArrayEquals(Files.readAllBytes(PICTURES[0].toPath()), fetch(last(lv).getMsgContent()));
		// The screen empties the shared selection after sending.
		assertEquals(0, Bimp.tempSelectBitmap.size());
	}

	@Test
	public void aLostTalkGestureSendsNothingAndAPhotoOutlivesARecreatedScreen() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class);
		open.putExtra("bbsid", "801").putExtra("name", "早间新闻");
		ActivityController<PrivateLetterActivity> screen = Robolectric.buildActivity(PrivateLetterActivity.class, open).setup();
		final ListView lv = (ListView) screen.get().findViewById(R.id.lv);
		TestApp.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		screen.get().findViewById(R.id.riv_input).performClick();
		tapPressAndLoseTheGesture((TextView) screen.get().findViewById(R.id.tv_input));
		TestApp.settle();
		// Still only the two loaded messages, so nothing was sent.
		assertEquals(2, lv.getAdapter().getCount());

		screen.get().findViewById(R.id.riv_select_photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_take_new).performClick();
		Intent camera = shadowOf(screen.get()).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Copies the picture to the output path the camera intent named, as a camera app would.
		Files.copy(PICTURES[0].toPath(), new File(photo.getPath()).toPath());
		// recreate destroys and rebuilds the activity before the camera result comes back; the
		// photo path must survive it.
		PrivateLetterActivity again = screen.recreate().get();
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo.getPath(), Bimp.tempSelectBitmap.get(0).getFilepath());
		// The list is static and would otherwise carry the photo into later tests.
		Bimp.tempSelectBitmap.clear();
	}
}
