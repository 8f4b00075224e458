/*
 * Stores both thumbs as fractions of the bar and converts in three directions. A fraction becomes
 * a value by linear interpolation rounded to a whole number. A value becomes a fraction in the
 * setters. A touch x becomes a fraction with THUMB_RADIUS of padding on each side. Every press,
 * move and release moves the dragged thumb and reports both values to the listener. The type of
 * absoluteMinValue decides which boxed type the listener receives.
 */
package com.es.aries.ibabyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between an absolute minimum and maximum. A touch
 * takes the nearer thumb; the minimum thumb never passes the maximum thumb.
 */
public class RangeSeekBar<T extends Number> extends View {
	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final float THUMB_RADIUS = 20;
	/**
	 * These are kept so toValue can decide which Number type to return.
	 */
	private final T absoluteMinValue, absoluteMaxValue;
	/**
	 * These are the same bounds as doubles, and all the arithmetic uses them.
	 */
	private final double absoluteMin, absoluteMax;
	/** Thumb positions as fractions 0..1 of the bar. */
	private double normalizedMin = 0d, normalizedMax = 1d;
	private boolean draggingMin;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		absoluteMin = absoluteMinValue.doubleValue();
		absoluteMax = absoluteMaxValue.doubleValue();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	private T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	private T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		// The fraction is clamped to the maximum thumb so the pair stays ordered; a value outside
		// the range is first clamped to 0..1.
		normalizedMin = Math.min(toNormalized(value), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(toNormalized(value), normalizedMin);
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		// The result is rounded to a whole number for every type, so a Float or Double range also
		// snaps to integers. For example, min 0, max 10 and fraction 0.34 give 3.4, which rounds
		// to 3.
		double v = Math.round(absoluteMin + normalized * (absoluteMax - absoluteMin));
		Number n;
		if (absoluteMinValue instanceof Integer) n = Integer.valueOf((int) v);
		else if (absoluteMinValue instanceof Long) n = Long.valueOf((long) v);
		else if (absoluteMinValue instanceof Float) n = Float.valueOf((float) v);
		else n = Double.valueOf(v);
		return (T) n;
	}

	private double toNormalized(T value) {
		// An empty range maps every value to 0 instead of dividing by zero.
		if (absoluteMax == absoluteMin) return 0d;
		return Math.max(0d, Math.min(1d, (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin)));
	}

	private double screenToNormalized(float screenX) {
		// The track runs from THUMB_RADIUS to the width minus THUMB_RADIUS. On a 240-wide view, x
		// 120 gives (120-20)/200 = 0.5.
		float width = getWidth() - 2 * THUMB_RADIUS;
		if (width <= 0) return 0d;
		return Math.max(0d, Math.min(1d, (screenX - THUMB_RADIUS) / width));
	}

	private float normalizedToScreen(double normalized) {
		return (float) (THUMB_RADIUS + normalized * (getWidth() - 2 * THUMB_RADIUS));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit the bar takes 200 pixels; the height is always one thumb diameter,
		// 40.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (THUMB_RADIUS * 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setStrokeWidth(6);
		paint.setColor(0xFF888888);
		canvas.drawLine(THUMB_RADIUS, centerY, getWidth() - THUMB_RADIUS, centerY, paint);
		paint.setColor(0xFF33B5E5);
		canvas.drawLine(normalizedToScreen(normalizedMin), centerY, normalizedToScreen(normalizedMax), centerY, paint);
		canvas.drawCircle(normalizedToScreen(normalizedMin), centerY, THUMB_RADIUS * 0.8f, paint);
		paint.setColor(0xFFE53333);
		canvas.drawCircle(normalizedToScreen(normalizedMax), centerY, THUMB_RADIUS * 0.8f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		double touched = screenToNormalized(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb is taken, and on a tie the maximum thumb moves. The exception is
			// when both thumbs sit together and the touch is to their left, so the pair can be
			// pulled apart in either direction.
			draggingMin = Math.abs(touched - normalizedMin) < Math.abs(touched - normalizedMax)
					|| (normalizedMin == normalizedMax && touched < normalizedMin);
			// fall through: the thumb jumps to the touch
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Each thumb stops at the other. With the maximum at 0.6, dragging the minimum to 0.8
			// leaves it at 0.6.
			if (draggingMin) normalizedMin = Math.min(touched, normalizedMax);
			else normalizedMax = Math.max(touched, normalizedMin);
			invalidate();
			if (listener != null) listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			return true;
		}
		// Other actions, such as cancel, are left unhandled and return false.
		return false;
	}
}
