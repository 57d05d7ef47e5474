/*
 * Keeps one boolean, isOn, which onDraw turns into the track colour and the knob position.
 * performClick flips it and notifies the listener, while toggleSwitch sets it from code without
 * notifying. onMeasure offers a 52 x 30 dp default that the parent's spec can override.
 */
package com.garvavia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob, green with the knob on the right when
 * on, grey with the knob on the left when off. A click flips it and tells the listener.
 */
public class SwitchView extends View {
	private static final int COLOR_TRACK_ON = Color.rgb(0x4C, 0xD9, 0x64);
	private static final int COLOR_TRACK_OFF = Color.rgb(0xCC, 0xCC, 0xCC);
	private static final int COLOR_KNOB = Color.WHITE;
	private static final int DEFAULT_WIDTH_DP = 52;
	private static final int DEFAULT_HEIGHT_DP = 30;

	private boolean isOn = false;
	private OnChangerListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public interface OnChangerListener {
		void onSwitchChanged(boolean flag);
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Being clickable is what lets a tap reach performClick.
		setClickable(true);
	}

	/**
	 * Sets the state without calling the listener.
	 */
	public void toggleSwitch(boolean on) {
		// Redraws only on a real change.
		if (isOn != on) {
			isOn = on;
			invalidate();
		}
	}

	public void setOnSwitchChangeListener(OnChangerListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The flag flips before the listener runs, so the listener receives the new state.
		// super.performClick then runs any OnClickListener and sends the accessibility event.
		isOn = !isOn;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(isOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default unless the parent says otherwise. At density 3 the default
		// is 156 x 90 px, with +0.5 rounding; EXACTLY replaces it and AT_MOST caps it.
		int width = resolveSize((int) (DEFAULT_WIDTH_DP * density + 0.5f), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density + 0.5f), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		// With no room inside the padding, nothing is drawn.
		if (right <= left || bottom <= top) {
			return;
		}
		float trackHeight = bottom - top;
		// A corner radius of half the height makes the track a pill.
		float radius = trackHeight / 2f;
		track.set(left, top, right, bottom);
		paint.setColor(isOn ? COLOR_TRACK_ON : COLOR_TRACK_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);

		// The knob is inset by a fifteenth of the height, at least 1 px. A 90 px track gives an
		// inset of 6 and a knob radius of 39.
		float inset = Math.max(1f, trackHeight / 15f);
		float knobRadius = radius - inset;
		// The knob's centre sits one track radius from the end, so it is at right - 45 on a 90 px
		// track that is on.
		float cx = isOn ? right - radius : left + radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}
}
