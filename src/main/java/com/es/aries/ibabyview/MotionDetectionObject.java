/*
 * Mutable bean with getters and setters and no range checks. CropImageView sets the status of the
 * object at the same index as a tapped highlight, toggling it between 1 and 0; a highlight is
 * drawn as enabled only when its value is 1.
 */
package com.es.aries.ibabyview;

/**
 * One motion-detection area in the camera's 640-wide coordinates.
 */
public class MotionDetectionObject {
	private int status;
	private int window;
	private float x;
	private float y;
	private float width;
	private float height;
	private int threshold;

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getWindow() { return window; }
	public void setWindow(int window) { this.window = window; }
	public float getX() { return x; }
	public void setX(float x) { this.x = x; }
	public float getY() { return y; }
	public void setY(float y) { this.y = y; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public float getHeight() { return height; }
	public void setHeight(float height) { this.height = height; }
	public int getThreshold() { return threshold; }
	public void setThreshold(int threshold) { this.threshold = threshold; }
}
