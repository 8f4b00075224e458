/*
 * A GLSurfaceView base that only stores zoom factors, pan offset, the gesture switch and a
 * placeholder bitmap in protected fields. The setters assign without checks, and subclasses are
 * what read and act on these values.
 */
package com.estagreen.GestureBaseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL surface that holds the zoom and pan state its renderer reads: the zoom is
 * scale * scaleAdjust, kept between the minimum and maximum scale, and x, y is the pan offset.
 */
public class GestureBaseView extends GLSurfaceView {
	protected float scale = 1.0f;
	protected float scaleAdjust = 1.0f;
	protected float x = 0;
	protected float y = 0;
	/**
	 * Both limits start at 1, so the range leaves no room to zoom until a caller sets them.
	 */
	protected float maxScale = 1.0f;
	protected float minScale = 1.0f;
	protected boolean supportGesture = false;
	protected Bitmap bitmap;

	public GestureBaseView(Context context) {
		super(context);
	}

	public GestureBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSupportGesture(boolean support) {
		supportGesture = support;
	}

	public void setMaxScale(float max) {
		maxScale = max;
	}

	public void setMinScale(float min) {
		minScale = min;
	}

	/**
	 * The picture shown until video arrives; its size is the view's unzoomed size.
	 */
	public void setImageBitmap(Bitmap image) {
		bitmap = image;
	}
}
