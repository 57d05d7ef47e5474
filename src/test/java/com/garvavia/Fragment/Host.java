/*
 * Places a fragment in a bare FragmentActivity, or opens MainActivity switched to a given tab. It
 * also searches a view tree for visible text, which tests use as a polling condition.
 */
package com.garvavia.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.MainActivity;

import org.robolectric.Robolectric;

/** A tab page shown in a plain support activity, or the main screen switched to one of its tabs. */
class Host {

	static FragmentActivity activity() {
		return Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	static void show(FragmentActivity host, Fragment page) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// commit() alone only schedules the transaction; running it here makes the page's views
		// exist when show returns.
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** The main screen, switched to the tab of that button. */
	static MainActivity tab(int buttonId) throws Exception {
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// with a saved login the tabs come once the login is answered
		TestApp.until(() -> main.fragments.size() == 5);
		TestApp.untilChannels(main);
		main.findViewById(buttonId).performClick();
		// The tab click queues a fragment transaction; running it lets callers read the tab's view
		// at once.
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** Whether a visible text under view reads text. */
	static boolean shows(View view, String text) {
		// An invisible view hides its whole subtree, so the search stops there; text must match
		// exactly, not as a substring.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
