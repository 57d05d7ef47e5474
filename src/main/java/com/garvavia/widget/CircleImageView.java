/*
 * Clips ImageView's normal drawing to a circle, rebuilt in each onDraw from the current size and
 * padding. The constructor sets a default scale type so the picture covers the circle.
 */
package com.garvavia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image clipped to the largest circle that fits inside its
 * padding. Unless the layout sets a scaleType, the image is centre-cropped to fill the circle.
 */
public class CircleImageView extends ImageView {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Checking the raw android:scaleType attribute leaves a scale type set in XML untouched,
		// while a view made in code always starts centre-cropped.
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		// When the padding leaves no room for a circle, nothing is drawn.
		if (width <= 0 || height <= 0) {
			return;
		}
		// The circle is centred in the content box, with half the shorter side as radius. A 200 x
		// 120 box gives radius 60 around (left + 100, top + 60).
		float radius = Math.min(width, height) / 2f;
		clipPath.reset();
		clipPath.addCircle(left + width / 2f, top + height / 2f, radius, Path.Direction.CW);
		// Saving and then restoring to that count limits the clip to this view's image drawing.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
