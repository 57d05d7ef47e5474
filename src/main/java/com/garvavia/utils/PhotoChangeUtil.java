/*
 * Builds a photo popup and shows it at once, pinned to the bottom centre of the anchor's window.
 * It returns the popup so the caller can dismiss it; each call makes a new window.
 */
package com.garvavia.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.garvavia.widget.PhotoShowPopupWindow;
import com.garvavia.widget.SelectPhotoPopupWindow;

/**
 * Shows the photo panels at the bottom of the window that holds the anchor view.
 */
public class PhotoChangeUtil {

	/**
	 * Shows the camera / album / cancel chooser.
	 */
	public static SelectPhotoPopupWindow getPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,
			View viewAttach) {
		SelectPhotoPopupWindow menuWindow = new SelectPhotoPopupWindow(context, itemsOnClick);
		// showAtLocation uses viewAttach only for its window token, so the anchor must already be
		// attached. The zero offsets keep the panel flush with the bottom edge.
		menuWindow.showAtLocation(viewAttach, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return menuWindow;
	}

	/**
	 * Shows the preview of the selected pictures with its send and cancel buttons.
	 */
	public static PhotoShowPopupWindow getPicPopupphoto(Activity context, View.OnClickListener itemsOnClick,
			View viewAttach) {
		PhotoShowPopupWindow showWindow = new PhotoShowPopupWindow(context, itemsOnClick);
		// Same placement as the chooser; the preview reads the selected pictures when it is built.
		showWindow.showAtLocation(viewAttach, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return showWindow;
	}
}
