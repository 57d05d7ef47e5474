/*
 * Stores two optional arrow views. On each onScrollChanged it compares the scroll offset with the
 * width of the strip's first child to show or hide them.
 */
package com.garvavia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The scrolling tab strip. While it scrolls it shows the left arrow when tabs are hidden on the
 * left, and the right arrow when tabs are hidden on the right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private ImageView leftArrow;
	private ImageView rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The two arrows (either may be null); the strip's frame and the screen are not needed. */
	public void setSomeParam(RelativeLayout rlNav, ImageView leftArrow, ImageView rightArrow,
			Activity activity) {
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Arrows change only when the strip scrolls, so before the first scroll they keep the
		// visibility set in the layout.
		View content = getChildAt(0);
		if (leftArrow != null) {
			// Any offset past 0 means tabs are hidden on the left.
			leftArrow.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightArrow != null && content != null) {
			// The right arrow stays while the visible right edge is short of the content's end.
			// With 1000 px of tabs in a 400 px strip, it shows at offset 500 and hides at 600,
			// where 600 + 400 reaches 1000.
			rightArrow.setVisibility(l + getWidth() < content.getWidth() ? View.VISIBLE
					: View.GONE);
		}
	}
}
