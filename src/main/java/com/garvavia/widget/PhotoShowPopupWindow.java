/*
 * Builds the whole panel in the constructor. It inflates the layout, adds one square thumbnail per
 * selected picture to ll_photos, wires both buttons to the caller's listener and sizes the window.
 */
package com.garvavia.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.jwzt_.R;
import com.garvavia.xiangce.Bimp;

/**
 * A bottom panel previewing the pictures in Bimp.tempSelectBitmap, with a send button
 * (tv_cancel_show) and a cancel button (tv_no) whose taps go to the given listener.
 */
public class PhotoShowPopupWindow extends PopupWindow {

	public PhotoShowPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.photo_show_popup_window, null);
		LinearLayout ll_photos = (LinearLayout) view.findViewById(R.id.ll_photos);
		int size = context.getResources().getDimensionPixelSize(R.dimen.photo_show_size);
		// The list is read only here, so pictures picked after construction do not appear; an
		// empty list leaves the row empty.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Each thumbnail is photo_show_size px square with a tenth of that as the gap, so 100
			// px gives a 10 px right margin.
			params.rightMargin = size / 10;
			ll_photos.addView(imageView, params);
		}
		// Both buttons share one listener, which tells them apart by view id.
		view.findViewById(R.id.tv_cancel_show).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_no).setOnClickListener(itemsOnClick);
		setContentView(view);
		// Inflating with a null parent drops the root's layout size, so the window's width and
		// height are set here.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
