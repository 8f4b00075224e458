/*
 * Builds VerticalSeekBar and RangeSeekBar directly, gives them a fixed size with layout(), and
 * feeds them single touch events with touch() to check the value each touch position maps to and
 * what their listeners hear.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bars the alert settings rest on: their touch-to-value mapping and what they report. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Down time, event time and meta state are all 0; x and y are taken relative to the view.
	 */
	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Exact specs fix the size that the value mapping depends on.
	 */
	private static void layout(View v, int width, int height) {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, width, height);
	}

	@Test
	public void verticalBarCountsFromTheBottomAndReportsTracking() {
		VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication());
		bar.setMax(60);
		layout(bar, 40, 200);
		final int[] tracking = { 0, 0 };
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar s) {
				tracking[0]++;
			}

			public void onStopTrackingTouch(SeekBar s) {
				tracking[1] = s.getProgress();
			}
		});
		// Counting from the bottom: 60 - 150 * 60 / 200 = 15.
		touch(bar, MotionEvent.ACTION_DOWN, 20, 150);
		assertEquals(15, bar.getProgress());
		// Above the top, y = -30 would give 69, which is held at the maximum, 60.
		touch(bar, MotionEvent.ACTION_MOVE, 20, -30);
		assertEquals(60, bar.getProgress());
		// Lifting at y = 100 gives 60 - 30 = 30, the value onStopTrackingTouch records; the start
		// of tracking was heard once.
		touch(bar, MotionEvent.ACTION_UP, 20, 100);
		assertEquals(1, tracking[0]);
		assertEquals(30, tracking[1]);
		bar.setEnabled(false);
		// At the bottom an enabled bar would go to 0, so an unchanged 30 shows the touch was
		// ignored.
		touch(bar, MotionEvent.ACTION_DOWN, 20, 200);
		assertEquals(30, bar.getProgress());
	}

	@Test
	public void rangeBarMovesTheNearerThumbWithinTheRange() {
		RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(0, 50, RuntimeEnvironment.getApplication());
		layout(bar, 540, 40); // 500 pixels of bar between the 20-pixel thumb margins
		final int[] values = { -1, -1 };
		bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Integer min, Integer max) {
				values[0] = min;
				values[1] = max;
			}
		});
		bar.setSelectedMinValue(10);
		bar.setSelectedMaxValue(40);
		touch(bar, MotionEvent.ACTION_DOWN, 20 + 150, 20); // 15, nearer the minimum thumb
		assertEquals(15, values[0]);
		assertEquals(40, values[1]);
		// At 10 pixels per unit, x 470 maps to 45, above the maximum thumb's 40.
		touch(bar, MotionEvent.ACTION_MOVE, 20 + 450, 20); // the minimum thumb stops at the maximum
		assertEquals(40, values[0]);
		touch(bar, MotionEvent.ACTION_UP, 20 + 450, 20);
		// x 600 maps to 58, held at 50; with both thumbs at 40, the maximum one moves.
		touch(bar, MotionEvent.ACTION_DOWN, 600, 20); // past the end: the maximum thumb, clamped
		assertEquals(40, values[0]);
		assertEquals(50, values[1]);
		bar.setSelectedMaxValue(5); // never below the minimum
		// This up ends the drag begun at x 600, so the maximum thumb reports 50 again.
		touch(bar, MotionEvent.ACTION_UP, 20 + 500, 20);
		assertEquals(50, values[1]);
	}
}
