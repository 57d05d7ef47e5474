/*
 * Inflates the chooser layout and routes all three buttons to one caller listener. It makes the
 * window full-width and as tall as its content.
 */
package com.garvavia.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.jwzt_.R;

/**
 * A bottom panel to choose where a picture comes from: the camera (tv_take_new), the album
 * (tv_from_album) or neither (tv_cancel). Taps go to the given listener.
 */
public class SelectPhotoPopupWindow extends PopupWindow {

	public SelectPhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_photo_popup_window, null);
		view.findViewById(R.id.tv_take_new).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_from_album).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
		// Inflating with a null parent loses the layout root's size, so width and height are set
		// on the window. The listener tells the buttons apart by id.
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
