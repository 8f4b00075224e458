/*
 * run drives the walk and show records each screen. collect gathers visible texts depth first, so
 * the printed order follows the view tree. Stubs are started before the first activity and stopped
 * in finally, even when a screen throws.
 */
package com.es.aries.ibabyview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): does the host's part. With the stand-ins running it launches
 * ELPortalActivity, lets its looper and threads run, follows each activity started, and for
 * each screen, once laid out, prints the activity and its visible texts and saves
 * target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		Stubs.start();
		try {
			Activity activity = Robolectric.buildActivity(ELPortalActivity.class).setup().get();
			// The cap of ten screens ends a chain of activities that keeps starting new ones.
			for (int screen = 1; activity != null && screen <= 10; screen++) {
				Stubs.settle(1500);
				show(activity, screen);
				// getNextStartedActivity removes the intent it returns, so the same start is not
				// followed twice.
				Intent next = shadowOf(activity).getNextStartedActivity();
				activity = (next == null) ? null
						: (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		} finally {
			Stubs.stop();
		}
	}

	private static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName() + texts);
		// Math.max keeps the bitmap at least 1 by 1, since createBitmap throws for a zero width or
		// height when the root was never laid out.
		Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}

	private static void collect(View v, StringBuilder texts) {
		// A hidden view's whole subtree is skipped, including children that are themselves marked
		// visible.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append("\n  | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
