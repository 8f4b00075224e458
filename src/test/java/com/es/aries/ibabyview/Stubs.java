/*
 * Holds the servers every test talks to and the timing helpers that let the app's background
 * threads and Robolectric's paused main looper make progress together. start() always stops what
 * an earlier start left, settle() advances real time and looper time in 50 ms steps, and waitFor()
 * and stop() are built on settle().
 */
package com.es.aries.ibabyview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import stub.CameraServer;
import stub.PushServer;

/**
 * Test helper: the stand-in camera on 127.0.0.5:80 (a fresh copy of stubs/data/camera.properties
 * each start) and the push and update server on 127.0.0.1:10000, plus a way to let the app's
 * threads and its main looper run.
 */
public class Stubs {
	/**
	 * Static so that stop() finds what the last start() made, even from another test.
	 */
	static CameraServer camera;
	static PushServer push;

	static void start() throws IOException {
		// Frees ports 80 and 10000 before they are bound again.
		stop();
		// frames come each 16 ms as the looper's clock is advanced, and do not advance it themselves
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Each start gets its own copy, so nothing its server does to the file reaches stubs/data.
		Path data = Files.createTempFile("camera", ".properties");
		Files.copy(Paths.get("stubs/data/camera.properties"), data, StandardCopyOption.REPLACE_EXISTING);
		camera = new CameraServer("127.0.0.5", 80, data);
		push = new PushServer("127.0.0.1", 10000, Paths.get("stubs/data"));
	}

	/** The stand-ins, and a mounted card with enough free space for the live view. */
	static void startWithCard() throws IOException {
		start();
		LiveViewTest.freeSpace(300000);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	static void stop() {
		// let the app's requests still under way end while the stand-ins answer, so that none
		// fails into the next test
		if (camera != null) settle(500);
		if (camera != null) camera.stop();
		if (push != null) push.stop();
		camera = null;
		push = null;
	}

	/** Lets the app run until the condition holds, for about ten seconds at the most. */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		// 200 rounds of 50 ms give the ten seconds; the assert fails the test if the condition
		// never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) settle(50);
		org.junit.Assert.assertTrue(condition.getAsBoolean());
	}

	/** The newest dialog shown. */
	static android.app.AlertDialog dialog() {
		return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
	}

	/** Lets background threads and the main looper's clock run for about ms milliseconds. */
	static void settle(long ms) {
		// Rounds up to 50 ms steps: settle(120) runs three steps, 150 ms of real and of looper
		// time, then 20 ms more of looper time.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final 20 ms idle.
				return;
			}
		}
		// past the next frame, which lifts the barrier a pending layout puts on the queue
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
