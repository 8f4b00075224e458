/*
 * Keeps one rectangle in image coordinates plus a matrix that maps it to the view. Drawing and hit
 * tests work on the mapped rectangle in view coordinates, while move and grow change the
 * image-space rectangle. setup must run before any draw, hit test or edit, because it creates the
 * matrix and both rectangles. Every change invalidates the owning view so it redraws.
 */
package com.es.aries.ibabyview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One motion-detection area drawn over the video: a frame that can be moved inside the image
 * and resized from its corners. An enabled area is drawn green, a disabled one gray.
 */
public class CropHighlightView {
	/**
	 * This is the touch distance in view pixels for the corner handle; the drawn handle's radius
	 * is a third of it, 10 pixels.
	 */
	static final float HANDLE_SLOP = 30f;
	/**
	 * This is the smallest width and height, in image units, that grow allows.
	 */
	private static final float MIN_SIZE = 20f;

	private final View mContext;
	private Matrix mMatrix;
	private Rect mImageRect;
	private RectF mCropRect;
	private int isEnable = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropHighlightView(View context) {
		mContext = context;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4f);
	}

	/**
	 * cropRect is the area in image coordinates, bounded by imageRect; the matrix maps image
	 * coordinates to the view.
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		// Copies are taken so that later changes to the caller's matrix or rectangles cannot move
		// this area.
		mMatrix = new Matrix(m);
		mImageRect = new Rect(imageRect);
		mCropRect = new RectF(cropRect);
	}

	public void setIsEnable(int enable) {
		isEnable = enable;
		mContext.invalidate();
	}

	public int getIsEnable() {
		return isEnable;
	}

	public Rect getCropRect() {
		// Each edge is rounded to the nearest whole pixel; for example, a left edge of 10.6 gives
		// 11.
		return new Rect(Math.round(mCropRect.left), Math.round(mCropRect.top), Math.round(mCropRect.right), Math.round(mCropRect.bottom));
	}

	RectF getDrawRect() {
		RectF r = new RectF(mCropRect);
		mMatrix.mapRect(r);
		return r;
	}

	void draw(Canvas canvas) {
		mPaint.setColor(isEnable == 1 ? 0xFF00C000 : 0xFF909090);
		RectF r = getDrawRect();
		canvas.drawRect(r, mPaint);
		canvas.drawCircle(r.right, r.bottom, HANDLE_SLOP / 3, mPaint);
	}

	/**
	 * True when (x, y) in view coordinates is near the bottom-right corner, which resizes.
	 */
	boolean isNearCorner(float x, float y) {
		RectF r = getDrawRect();
		return Math.abs(x - r.right) <= HANDLE_SLOP && Math.abs(y - r.bottom) <= HANDLE_SLOP;
	}

	boolean contains(float x, float y) {
		return getDrawRect().contains(x, y);
	}

	/**
	 * Moves the area by (dx, dy), keeping it inside the image.
	 */
	void move(float dx, float dy) {
		// dx is clamped between the room on the left and the room on the right. With the image at
		// 0..640, the crop at 600..630 and dx 20, the right room is 10, so dx becomes 10.
		dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
		dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
		mCropRect.offset(dx, dy);
		mContext.invalidate();
	}

	/**
	 * Moves the bottom-right corner by (dx, dy), keeping a minimum size and the image bounds.
	 */
	void grow(float dx, float dy) {
		// The edge is first capped at the image edge and then held at least MIN_SIZE past the
		// opposite edge, so the minimum size wins when the two conflict.
		mCropRect.right = Math.max(mCropRect.left + MIN_SIZE, Math.min(mImageRect.right, mCropRect.right + dx));
		mCropRect.bottom = Math.max(mCropRect.top + MIN_SIZE, Math.min(mImageRect.bottom, mCropRect.bottom + dy));
		mContext.invalidate();
	}
}
