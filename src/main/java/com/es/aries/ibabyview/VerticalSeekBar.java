/*
 * Swaps width and height for measuring and sizing, then rotates the canvas a quarter turn so the
 * stock horizontal drawing appears vertical. Touches are handled here rather than by SeekBar. The
 * y position is turned into progress, and the listener set through setOnSeekBarChangeListener is
 * told when tracking starts and stops.
 */
package com.es.aries.ibabyview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top: the bottom is 0 and the top is the maximum. Dragging reports
 * start and stop tracking to the listener, as a horizontal SeekBar does.
 */
public class VerticalSeekBar extends SeekBar {
	/**
	 * A copy is kept here because SeekBar's own listener field is private to SeekBar.
	 */
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing the height as the width makes SeekBar lay its track out along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Measuring runs with the specs swapped, and the result is then swapped back to the view's
		// real shape.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree rotation the drawing lies outside the view, and shifting by the
		// height brings it back into view.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	/**
	 * Sets the progress and moves the thumb to it at once.
	 */
	public synchronized void setProgressAndThumb(int progress) {
		setProgress(progress);
		// Calling onSizeChanged lays the track and thumb out again for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) listener.onStartTrackingTouch(this);
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromY(event.getY());
			if (listener != null) listener.onStopTrackingTouch(this);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) listener.onStopTrackingTouch(this);
			break;
		}
		// Every event is claimed while the bar is enabled, including actions the switch does not
		// handle.
		return true;
	}

	private void setProgressFromY(float y) {
		int height = getHeight();
		if (height <= 0) return;
		// This is the distance from the bottom, clamped to the view. With height 200 and max 100,
		// y 50 gives 150 from the bottom and progress 75.
		float fromBottom = Math.max(0, Math.min(height, height - y));
		setProgressAndThumb(Math.round(getMax() * fromBottom / height));
	}
}
