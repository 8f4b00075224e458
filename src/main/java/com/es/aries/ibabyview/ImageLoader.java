/*
 * Each call starts its own thread, which downloads and decodes the picture and then posts it to
 * the UI thread. The URL is stored as the view's tag first. The picture is shown only if the tag
 * still matches, so a row reused for another URL is not overwritten by a late download.
 */
package com.es.aries.ibabyview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL off the UI thread and shows it on the UI thread. A recycled row
 * keeps only the picture it last asked for.
 */
public class ImageLoader {
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		imageView.setTag(url);
		new Thread("ImageLoader") {
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					Log.e("ImageLoader", url + ": " + e);
					// On any failure the view keeps the picture it already had.
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
