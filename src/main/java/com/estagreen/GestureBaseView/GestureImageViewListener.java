/*
 * Callbacks a gesture view fires for a touch point, a new zoom factor, a new pan offset and a long
 * press.
 */
package com.estagreen.GestureBaseView;

/**
 * Receives the gestures made on a GestureBaseView.
 */
public interface GestureImageViewListener {
	void onTouch(float x, float y);

	void onScale(float scale);

	void onPosition(float x, float y);

	void m_onLongClick();
}
