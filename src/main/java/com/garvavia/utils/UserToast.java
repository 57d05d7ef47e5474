/*
 * Shows centred toasts. toSetToast inflates a custom layout with the text coloured white and shows
 * it for a long duration; ShowSetToast uses the platform's default toast for a short duration.
 */
package com.garvavia.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;

public class UserToast {
	/**
	 * Holds only the latest custom toast; each call replaces it with a new one without cancelling
	 * the previous one.
	 */
	private static Toast mToast = null;

	public static void toSetToast(Context context, String ss) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastOne = inflater.inflate(R.layout.toast, null);
		TextView play_title = (TextView) toastOne.findViewById(R.id.text);
		SpannableString spannableResult = new SpannableString(ss);
		spannableResult.setSpan(
				new ForegroundColorSpan(Color.WHITE), 0,
				ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		play_title.setText(spannableResult);

		mToast = new Toast(context);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(toastOne);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	
	public static void ShowSetToast(Context context, String ss){
				
		// Returns silently on a null context or a null or empty message. The local toast below is
		// separate from the static field.
		if(context==null||TextUtils.isEmpty(ss)){
			return ;
		}
	
			Toast mToast = Toast.makeText(context, ss, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		
	
		
	}
	
}
