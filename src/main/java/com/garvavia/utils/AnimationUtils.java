package com.garvavia.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Shows and hides views with a short fade (the mask) or a scale and fade (the send, cancel and
 * photo buttons). The view takes its new visibility at once; a hidden view fades out as it goes.
 */
public class AnimationUtils {
	private static final long DURATION = 200;

	public static void showAlpha(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(alpha(0f, 1f));
	}

	public static void hideAlpha(View view) {
		view.startAnimation(alpha(1f, 0f));
		view.setVisibility(View.GONE);
	}

	public static void scaleUpAndShowAlpha(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(scaleAndAlpha(0f, 1f));
	}

	public static void scaleDownAndHideAlpha(View view) {
		view.startAnimation(scaleAndAlpha(1f, 0f));
		view.setVisibility(View.GONE);
	}

	private static Animation alpha(float from, float to) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(DURATION);
		return animation;
	}

	private static Animation scaleAndAlpha(float from, float to) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(alpha(from, to));
		set.setDuration(DURATION);
		return set;
	}
}
