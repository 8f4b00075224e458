/*
 * Writes a zero-filled .avi file and drives PlaybackView's renderer by hand, with no GL object, to
 * watch the static isStop go from -1 while playing to -2 at the end of the file, and back to -1
 * after a restart.
 */
package com.es.aries.ibabyview.playRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J29: the recorded-file player runs on its native library and reports the end of the file. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackViewTest {
	@Test
	public void playbackRendersAFileToItsEnd() throws Exception {
		File video = File.createTempFile("rec", ".avi");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[10000]);
		}
		PlaybackView view = new PlaybackView(RuntimeEnvironment.getApplication(), video.getPath());
		PlaybackView.GLRenderer renderer = view.new GLRenderer();
		renderer.onDrawFrame(null); // the first frame opens the file
		assertTrue(view.native_pb_isPlayFile());
		assertEquals(-1, PlaybackView.isStop);
		// At most ten frames 80 ms apart, stopping as soon as isStop reads -2.
		for (int frame = 0; frame < 10 && PlaybackView.isStop != -2; frame++) {
			Thread.sleep(80);
			renderer.onDrawFrame(null);
		}
		assertEquals(-2, PlaybackView.isStop);

		PlaybackView.startPlayingRecordedFile(video.getPath());
		renderer.onDrawFrame(null);
		assertEquals(-1, PlaybackView.isStop);
	}
}
