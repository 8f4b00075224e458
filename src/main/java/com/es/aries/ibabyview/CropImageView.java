/*
 * Draws its image, then every CropHighlightView on top, and routes touches to one of them. A press
 * picks an area. Each move then calls grow or move with the change since the last event, and a
 * release within TAP_SLOP of the press toggles the area. A toggle is copied to
 * MotionDetectionObjects at the same index, so the two lists must be kept in the same order.
 */
package com.es.aries.ibabyview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The motion-area editor: shows one CropHighlightView per MotionDetectionObject, in the same
 * order. Dragging inside an area moves it, dragging its corner resizes it, and a tap turns the
 * area on or off.
 */
public class CropImageView extends ImageView {
	/**
	 * This is the largest travel in pixels, on each axis, for a release to count as a tap.
	 */
	private static final float TAP_SLOP = 10f;

	public ArrayList<MotionDetectionObject> MotionDetectionObjects;
	public ArrayList<CropHighlightView> mHighlightViews = new ArrayList<CropHighlightView>();

	private CropHighlightView mMotionHighlightView = null;
	private boolean mResizing;
	private float mLastX, mLastY, mDownX, mDownY;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void add(CropHighlightView hv) {
		mHighlightViews.add(hv);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CropHighlightView hv : mHighlightViews) {
			hv.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMotionHighlightView = null;
			// the top-most area (added last) wins
			for (int i = mHighlightViews.size() - 1; i >= 0; i--) {
				CropHighlightView hv = mHighlightViews.get(i);
				if (hv.isNearCorner(x, y) || hv.contains(x, y)) {
					mMotionHighlightView = hv;
					// A press on the corner resizes even when that point also lies inside the
					// area.
					mResizing = hv.isNearCorner(x, y);
					break;
				}
			}
			mLastX = mDownX = x;
			mLastY = mDownY = y;
			// Returning false when no area was hit leaves the gesture unclaimed, so the later move
			// and up events of that gesture are not delivered here.
			return mMotionHighlightView != null;
		case MotionEvent.ACTION_MOVE:
			if (mMotionHighlightView != null) {
				if (mResizing) mMotionHighlightView.grow(x - mLastX, y - mLastY);
				else mMotionHighlightView.move(x - mLastX, y - mLastY);
				mLastX = x;
				mLastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A drag that ends near where it started also counts as a tap, because only the press
			// and release points are compared.
			if (mMotionHighlightView != null && Math.abs(x - mDownX) < TAP_SLOP && Math.abs(y - mDownY) < TAP_SLOP) {
				toggle(mHighlightViews.indexOf(mMotionHighlightView));
			}
			mMotionHighlightView = null;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void toggle(int index) {
		CropHighlightView hv = mHighlightViews.get(index);
		int status = (hv.getIsEnable() == 1) ? 0 : 1;
		hv.setIsEnable(status);
		// The index check stops a highlight with no matching object from throwing; in that case
		// only the drawn state changes.
		if (MotionDetectionObjects != null && index < MotionDetectionObjects.size()) {
			MotionDetectionObjects.get(index).setStatus(status);
		}
	}
}
