/*
 * Checks the manifest's application as Robolectric creates it: the static getApp returns it, the
 * image loader is initialised, and its SQL helper's database has a table named channel. The second
 * test shows that the static allowPlay and allowDown getters read their own preference files again
 * on every call.
 */
package com.example.jwzt_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JNApplicationTest {

	@Test
	public void startsFromTheManifestAndOpensItsDatabase() {
		JNApplication app = (JNApplication) RuntimeEnvironment.getApplication();
		assertEquals(app, JNApplication.getApp());
		assertTrue(ImageLoader.getInstance().isInited());
		Cursor cursor = app.getSQLHelper().getReadableDatabase()
				.rawQuery("select name from sqlite_master where name = ?", new String[] { "channel" });
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void allowPlayAndDownAnswerWhatWasSaved() {
		JNApplication app = JNApplication.getApp();
		// Both start false because each test starts with empty preferences; commit writes
		// synchronously, so the very next read sees the new value.
		assertFalse(JNApplication.getAllowPlay());
		assertFalse(JNApplication.getAllowDown());
		app.getSharedPreferences("allowPlay", Context.MODE_PRIVATE).edit().putBoolean("isAllowPlay", true).commit();
		assertTrue(JNApplication.getAllowPlay());
		assertFalse(JNApplication.getAllowDown());
		app.getSharedPreferences("allowDown", Context.MODE_PRIVATE).edit().putBoolean("isAllowDown", true).commit();
		assertTrue(JNApplication.getAllowDown());
	}
}
