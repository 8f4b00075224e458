/*
 * Scans QR codes from the camera preview. The surface callback opens the camera once the preview
 * surface exists, and every preview frame is decoded until one yields text. The camera is released
 * on pause or when the surface goes. The camera field is shared by these callbacks, and null means
 * no camera is held.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.es.aries.ibabyview.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the camera: each preview frame is decoded, and the first text found is
 * returned as RESULT_OK with the extra "valueData".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	/**
	 * Opening waits for surfaceCreated because setPreviewDisplay needs a live surface holder.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("CaptureActivity", "camera: " + e);
			finish();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	public void onPreviewFrame(byte[] data, Camera previewCamera) {
		Camera.Size size = previewCamera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		// Null means no code was found in this frame, so the next preview frame is tried.
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("valueData", text));
			finish();
		}
	}

	/**
	 * Decodes a QR code from a preview frame whose first width*height bytes are luminance.
	 */
	static String decode(byte[] frame, int width, int height) {
		try {
			// The crop covers the whole frame, with no horizontal flip.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// releaseCamera can run here and again from surfaceDestroyed. The null check makes the
		// second call do nothing.
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared first so that no frame reaches onPreviewFrame while the
			// preview stops or after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
