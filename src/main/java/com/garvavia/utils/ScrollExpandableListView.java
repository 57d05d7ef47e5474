/*
 * Measures every adapter row off-screen, then adds padding and dividers. It writes the total into
 * the list's layout params, so the parent gives the list that height.
 */
package com.garvavia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list that sits in a ScrollView to the full height of its rows, so it does not scroll
 * itself. For an ExpandableListView the rows are the groups plus the children of open groups.
 */
public class ScrollExpandableListView {

	/**
	 * Sets the list's height to the sum of its rows, dividers and padding and returns that
	 * height; 0 with no adapter.
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// Before the first layout the width is 0, so rows are measured with no width limit, and
		// text that would wrap may come out shorter.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView builds a fresh row for each position, which leaves the
			// list's own rows alone.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			// n rows have n-1 dividers. Three rows of 100 px, 2 px dividers and padding of 10 + 10
			// give 300 + 4 + 20 = 324.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		// The list must already have layout params, that is, sit in a parent layout, or this
		// throws.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
		return totalHeight;
	}
}
