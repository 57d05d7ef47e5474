/*
 * Subclasses XListView with only the XML constructor, so it can be declared in a layout; it adds
 * no behaviour.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An XListView under another name; MyXListView.IXListViewListener is XListView's listener.
 */
public class MyXListView extends XListView {

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
