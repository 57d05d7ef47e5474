/*
 * Boots the app inside Robolectric as a one-off run with no assertions. It starts ContentServer
 * and builds the chosen activity's intent. It then drives the activity through setup and about two
 * seconds of main-looper idling. Finally it renders the decor view to a PNG and walks the visible
 * view tree, printing every non-empty text.
 */
package com.example.jwzt_;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import contentserver.ContentServer;

/**
 * The start: hosts the app under Robolectric as a device would, after starting the stand-in
 * server. Opens the launcher activity, or the one named by -Dstart.activity (with extras from
 * -Dstart.extras=key=value,...), writes target/start.png and prints the texts on the screen.
 * Run by name only (see README); its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * The Screens rule winds the opened activity down after the run.
	 */
	@Rule
	public final Screens screens = new Screens();

	@Test
	public void start() throws Exception {
		ContentServer.start();
		// An empty property selects the launcher activity from the package manager.
		String name = System.getProperty("start.activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else {
			intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		}
		// Each comma-separated item is split at its first '=', so values may contain '=' but not
		// ','; items without '=' are skipped. Example: a=1,b=x=y puts string extras a to 1 and b
		// to x=y.
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Twenty rounds of a 100 ms sleep followed by running the main looper's due work give
		// background answers about two seconds to arrive before the snapshot.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		// Clamped to at least 1 by 1 because createBitmap throws on a zero width or height, which
		// an unmeasured view would have.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + type.getName() + " -> target/start.png");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped with all their children, so only texts a user could
		// see are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
