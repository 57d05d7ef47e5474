/*
 * A JUnit rule that uses lifecycle callbacks to track each open activity's current stage in order
 * of first appearance, and installs a SecurityManager for the test's duration. On teardown it
 * waits on TestApp.settle, then pauses, stops and destroys each tracked activity from its recorded
 * stage. It settles again for work those calls started, stops ImageLoader, and always restores the
 * earlier SecurityManager.
 */
package com.example.jwzt_;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screens a test starts. When the test ends, the answers they asked for are awaited, the
 * screens ended (paused, stopped, destroyed) and their pictures' loads stopped, so that nothing
 * of one test reaches the next. The app's System.exit (the main screen ends the process) throws
 * SecurityException meanwhile.
 */
public class Screens extends ExternalResource implements Application.ActivityLifecycleCallbacks {
	/**
	 * A paused activity drops back to STARTED and a stopped one to CREATED; destroyed activities
	 * leave the map.
	 */
	private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

	private final Map<Activity, Integer> stages = new LinkedHashMap<Activity, Integer>();
	private SecurityManager before;

	@Override
	protected void before() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
		// AsyncTasks are rerouted before any screen of the test can start one, so settle can count
		// them.
		TestApp.countTasks();
		before = System.getSecurityManager();
		// checkPermission allows everything, so only checkExit changes behaviour.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// An exit called by app code now throws at the call instead of ending the test
				// JVM.
				throw new SecurityException("exit");
			}
		});
	}

	@Override
	protected void after() {
		try {
			TestApp.settle();
			Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
			// Iterates over a copy because each destroy fires onActivityDestroyed, which removes
			// that entry from the map.
			for (Activity screen : new ArrayList<Activity>(stages.keySet())) {
				// The stages are autoboxed small ints, which Integer caches, so == matches the
				// constants.
				if (stages.get(screen) == RESUMED) {
					instrumentation.callActivityOnPause(screen);
				}
				// The pause above sets the stage back to STARTED, so a resumed screen is paused
				// and then stopped in turn.
				if (stages.get(screen) == STARTED) {
					instrumentation.callActivityOnStop(screen);
				}
				try {
					instrumentation.callActivityOnDestroy(screen);
				} catch (SecurityException exited) {
					// the main screen's onDestroy ends with System.exit
				}
			}
			TestApp.settle();
			// a picture still loading would be shown on an ended screen in the next test
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().stop();
			}
		} catch (Exception e) {
			// Wrapped so checked exceptions from settle fail the test, since after() declares
			// none.
			throw new AssertionError(e);
		} finally {
			System.setSecurityManager(before);
		}
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		stages.put(activity, CREATED);
	}

	public void onActivityStarted(Activity activity) {
		stages.put(activity, STARTED);
	}

	public void onActivityResumed(Activity activity) {
		stages.put(activity, RESUMED);
	}

	public void onActivityPaused(Activity activity) {
		stages.put(activity, STARTED);
	}

	public void onActivityStopped(Activity activity) {
		stages.put(activity, CREATED);
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
		stages.remove(activity);
	}
}
