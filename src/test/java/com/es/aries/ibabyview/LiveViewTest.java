/*
 * Drives ELCamActivity against the Stubs camera at a local address. open builds the activity and
 * waits out its start-up queries, asked polls the camera's request log, and startVideo draws the
 * first frame the GL thread would. The camera's params map is both what the app reads and where
 * its writes land. Tests therefore set readings there before opening and check the values written
 * there afterwards. Several activity fields checked here are static, such as bShowVideo and
 * hasUpgrade, and can keep values between tests.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J11 and J13 to J24: the live view over the home network and its controls. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	@Before
	public void setUp() throws Exception {
		// Snapshots and recordings go under the external storage directory, so these tests start
		// with a card.
		Stubs.startWithCard();
		// the model table the start screen loads
		test_run.getModel_Table(new String(RuntimeEnvironment.getApplication().getAssets().open("model.json").readAllBytes(), "UTF-8"));
	}

	@After
	public void tearDown() {
		Stubs.stop();
	}

	/** Free space on the card, in 4 KiB blocks. */
	static void freeSpace(int blocks) {
		// The total is twice the free count, and free and available are equal. 1000 blocks is
		// about 3.9 MiB, under the gigabyte the app asks for. 300000 blocks is 1,228,800,000
		// bytes, about 1.14 GiB, which is over it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
	}

	static ELCamActivity open(String address) {
		// source_type 0 with an empty UID opens a home-network session on the given address at
		// port 80.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ELCamActivity.class)
				.putExtra("server_ip", address).putExtra("server_port", 80).putExtra("source_type", 0)
				.putExtra("target_UID", "").putExtra("target_Password", "12345678").putExtra("camera_description", "Nursery");
		ELCamActivity activity = Robolectric.buildActivity(ELCamActivity.class, intent).setup().get();
		// 7000 ms lets the start-up queries finish. The listening test shows that controls answer
		// busy before then.
		Stubs.settle(7000);
		return activity;
	}

	static boolean asked(String request) {
		// Polls up to 60 times with 50 ms settles, about 3 s in all, and returns as soon as the
		// request is logged.
		for (int i = 0; i < 60 && !Stubs.camera.requests.contains(request); i++) Stubs.settle(50);
		return Stubs.camera.requests.contains(request);
	}

	@Test
	public void startUpQueriesSetTheScreen() {
		ELCamActivity a = open("127.0.0.5");
		// The title, PTZ button, threshold bar, audio buffer, temperature and firmware all come
		// from the camera's answers to the start-up queries.
		assertEquals("BabyCam-Nursery", ((TextView) a.findViewById(R.id.textViewCameraName)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.PtzButton).getVisibility());
		VerticalSeekBar threshold = (VerticalSeekBar) a.findViewById(R.id.MseekBarVDT);
		assertEquals(60, threshold.getMax());
		assertEquals(20, threshold.getProgress());
		assertEquals(CommBaseActivity.DefAudioBuf2, CommBaseActivity.SetAudioBuf);
		assertTrue(CommBaseActivity.get_InitCam);
		assertEquals("\n 0°C/32°F", ((TextView) a.findViewById(R.id.textViewVideoFPS)).getText().toString());
		// Child 1 of the flipper shows while no video has arrived. startVideo waits for child 0.
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.viewFlipperMain)).getDisplayedChild());
		assertEquals("1.8.0r7", CommBaseActivity.New_Firmware);
		assertTrue(ELCamActivity.hasUpgrade);
		// The newer firmware makes the start-up dialog offer an upgrade on its negative button.
		assertEquals(a.getString(R.string.upgrade), Stubs.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void aStoredVideoProfileTheCameraLacksGivesWayToOneItHas() {
		// The camera reports Sub1 disabled while the stored profile is 3. The app switches to
		// profile 2 and, over the following second, sends no further DvrEncChannelParam queries.
		Stubs.camera.params.put("DvrEncChannelParam.Sub1.Enabled", "0");
		android.content.Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Preference_" + app.getPackageName(), 0).edit().putString("currentImageProfile", "3").commit();
		ELCamActivity a = open("127.0.0.5");
		assertEquals("2", a.getPreferenceString("currentImageProfile"));
		java.util.function.LongSupplier asked = () -> Stubs.camera.requests.stream().filter(r -> r.contains("group=DvrEncChannelParam")).count();
		long before = asked.getAsLong();
		Stubs.settle(1000);
		assertEquals(before, asked.getAsLong());
	}

	@Test
	public void panTiltStepsOnTapAndMovesUntilRelease() {
		ELCamActivity a = open("127.0.0.5");
		a.findViewById(R.id.PtzButton).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.PTZ_Layout).getVisibility());
		// A tap sends a single step. A long press starts a move, which a later ACTION_UP ends with
		// a different i2c write.
		a.findViewById(R.id.iv_ptz_up).performClick();
		assertTrue(asked("/ioctl.cgi?action=pt_move&direction=1"));
		View left = a.findViewById(R.id.iv_ptz_left);
		left.performLongClick();
		assertTrue(asked("/i2c.cgi?action=write&id=62&len=3&cmd=8141C2"));
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(asked("/i2c.cgi?action=write&id=62&len=3&cmd=810081"));
		a.findViewById(R.id.PtzButton).performClick();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.PTZ_Layout).getVisibility());
	}

	/** Each view is shown whole on the screen, and no two of them overlap. */
	static void assertApart(View... views) {
		// A view passes the first check only if its global visible rect has the view's full width
		// and height. A view partly off screen or clipped by a parent fails.
		for (int i = 0; i < views.length; i++) {
			android.graphics.Rect at = new android.graphics.Rect();
			assertTrue(views[i] + " is cut off", views[i].getGlobalVisibleRect(at) && at.width() == views[i].getWidth() && at.height() == views[i].getHeight());
			for (int j = 0; j < i; j++) {
				android.graphics.Rect other = new android.graphics.Rect();
				views[j].getGlobalVisibleRect(other);
				// Rect.intersects uses strict comparisons, so views that only share an edge do not
				// count as overlapping.
				assertFalse(views[i] + " overlaps " + views[j], android.graphics.Rect.intersects(at, other));
			}
		}
	}

	private static void controls(View v, java.util.List<View> found) {
		// isShown also requires every ancestor to be visible, so controls in hidden panels are
		// skipped.
		if (!v.isShown()) return;
		// ImageButtons are clickable ImageViews, so the second test catches them.
		if (v instanceof android.widget.Button || (v instanceof android.widget.ImageView && v.isClickable())) found.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) controls(((android.view.ViewGroup) v).getChildAt(i), found);
		}
	}

	@Test
	public void everyControlShowsApartAndSaysWhatItIs() {
		ELCamActivity a = open("127.0.0.5");
		// Showing the clock, the PTZ pad and the recording controls puts every control on screen
		// at once before counting.
		a.findViewById(R.id.btn_clock).setVisibility(View.VISIBLE); // as for a relay session
		a.findViewById(R.id.PtzButton).performClick();
		a.findViewById(R.id.recordButton).performClick();
		Stubs.settle(1200);
		java.util.List<View> shown = new java.util.ArrayList<View>();
		controls(a.findViewById(android.R.id.content), shown);
		java.util.Set<CharSequence> words = new java.util.HashSet<CharSequence>();
		for (View control : shown) {
			// Set.add returns false on a repeat, so two ImageButtons with the same description
			// fail here.
			if (control instanceof android.widget.ImageButton) assertTrue(words.add(control.getContentDescription()));
		}
		assertEquals(15, words.size());
		assertEquals(4 + 2 + 15, shown.size()); // the pad's arrows, the schedule buttons and the worded ones
		shown.add(a.findViewById(R.id.textViewRecordVideoFileName));
		shown.add(a.findViewById(R.id.volumeProgress));
		shown.add(a.findViewById(R.id.MseekBarVDT));
		// The file name, the sound level bar and the threshold bar must also stay clear of every
		// control.
		assertApart(shown.toArray(new View[0]));
	}

	@Test
	public void snapshotNeedsAGigabyteFree() throws Exception {
		ELCamActivity a = open("127.0.0.5");
		// 1000 blocks is under a gigabyte, so the snapshot is refused with a warning dialog.
		freeSpace(1000);
		a.findViewById(R.id.ImageButtonSnapshot).performClick();
		assertEquals(a.getString(R.string.free_space_less_1024M_snapshot), shadowOf(Stubs.dialog()).getMessage().toString());

		// a camera's view has its picture from its first frame, before any profile call
		VideoGLSurfaceView view = new VideoGLSurfaceView(a, 0, "127.0.0.5", 80, "", "admin", "12345678", "", null);
		// The renderer is an inner class, so it is built from the view and then called directly on
		// the test thread with null GL arguments.
		VideoGLSurfaceView.GLRenderer renderer = view.new GLRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onDrawFrame(null);
		android.graphics.Bitmap picture = view.getSnapshot();
		assertNotNull(picture);
		// saved inside its folder; the photos open in the phone's gallery
		File folder = new File(Environment.getExternalStorageDirectory(), "BabyCam");
		folder.mkdirs();
		ELCamActivity.FileUtil.saveBitmap(folder.getPath(), picture, "shot.jpg");
		assertTrue(new File(folder, "shot.jpg").length() > 0);
		view.destroyView();
		a.findViewById(R.id.browsePhotoButton).performClick();
		assertEquals("com.android.camera", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void recordingMakesAFileAndStopsByItselfOnLowSpace() {
		ELCamActivity a = open("127.0.0.5");
		File folder = new File(Environment.getExternalStorageDirectory(), ELCamActivity.RecordVideoFolderName);
		freeSpace(1000);
		// At low space the press is refused, and isRecording stays false.
		a.findViewById(R.id.recordButton).performClick();
		assertEquals(a.getString(R.string.free_space_less_1024M_video_record), shadowOf(Stubs.dialog()).getMessage().toString());
		assertFalse(a.isRecording());

		freeSpace(300000);
		// startVideo runs before the press, so the file is written from live frames.
		startVideo(a);
		a.findViewById(R.id.recordButton).performClick();
		assertTrue(a.isRecording());
		assertEquals(1, folder.listFiles().length);
		// Each recording makes one file with the .avi extension, the extension the playback list
		// filters on.
		assertTrue(folder.listFiles()[0].getName().endsWith(".avi"));
		Stubs.settle(2000);
		a.findViewById(R.id.recordButton).performClick();
		assertFalse(a.isRecording());
		assertTrue(folder.listFiles()[0].length() > 0);

		a.findViewById(R.id.recordButton).performClick();
		assertTrue(a.isRecording());
		freeSpace(1000);
		// Free space falls below a gigabyte mid-recording. Within 6 s the recording stops by
		// itself and shows the same warning as a refused start.
		Stubs.settle(6000);
		assertFalse(a.isRecording());
		assertEquals(a.getString(R.string.free_space_less_1024M_video_record), shadowOf(Stubs.dialog()).getMessage().toString());
	}

	@Test
	public void recordedVideosAreListedNewestFirstPlayedAndDeleted() throws Exception {
		ELCamActivity a = open("127.0.0.5");
		File folder = new File(Environment.getExternalStorageDirectory(), ELCamActivity.RecordVideoFolderName);
		folder.mkdirs();
		new File(folder, "20141201103000.avi").createNewFile();
		new File(folder, "20141202080000.avi").createNewFile();
		// notes.txt shows that files without .avi are left out of the list.
		new File(folder, "notes.txt").createNewFile();
		a.findViewById(R.id.playRecordButton).performClick();
		ListView list = (ListView) Stubs.dialog().findViewById(R.id.videoList);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		// The later-named file heads the list, and each row shows the name without .avi.
		assertEquals("20141202080000", ((TextView) newest.findViewById(R.id.textViewFileName)).getText().toString());

		list.performItemClick(newest, 0, 0);
		Stubs.settle(0);
		// Playing a file hides the record button and switches to the playback layout. Pressing
		// play-record again stops playback and returns to the camera frame.
		assertTrue(com.es.aries.ibabyview.playRecord.PlaybackView.isPlaying);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.recordButton).getVisibility());
		assertTrue(a.findViewById(R.id.ll_video_Layout).isShown());
		a.findViewById(R.id.playRecordButton).performClick();
		assertFalse(com.es.aries.ibabyview.playRecord.PlaybackView.isPlaying);
		assertEquals(View.VISIBLE, a.findViewById(R.id.recordButton).getVisibility());
		assertTrue(a.findViewById(R.id.cameraFrameLayout).isShown());

		a.findViewById(R.id.playRecordButton).performClick();
		list = (ListView) Stubs.dialog().findViewById(R.id.videoList);
		// Row 1, the earlier file, is deleted after the confirm, and the other file stays.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imageButtonDelete).performClick();
		Stubs.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(0);
		assertFalse(new File(folder, "20141201103000.avi").exists());
		assertTrue(new File(folder, "20141202080000.avi").exists());
	}

	@Test
	public void listeningWaitsForTheStartUpQueries() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ELCamActivity.class)
				.putExtra("server_ip", "127.0.0.5").putExtra("server_port", 80).putExtra("source_type", 0).putExtra("target_UID", "");
		ELCamActivity a = Robolectric.buildActivity(ELCamActivity.class, intent).setup().get();
		a.findViewById(R.id.audioButton).performClick();
		// Before start-up has finished, Listen answers with the busy toast.
		assertEquals(a.getString(R.string.busy), ShadowToast.getTextOfLatestToast());
		Stubs.settle(7000);
		// The state is read first because shouldPlayAudio may already be on. The press must flip
		// it either way.
		boolean playing = a.shouldPlayAudio;
		a.findViewById(R.id.audioButton).performClick();
		assertEquals(!playing, a.shouldPlayAudio);
	}

	@Test
	public void talkUploadsTheMicrophoneToTheCamera() throws Exception {
		ELCamActivity a = open("127.0.0.5");
		// Two presses start and stop a talk. The upload is logged with codec g711 and a multipart
		// body.
		a.findViewById(R.id.talkButton).performClick();
		Stubs.settle(300);
		a.findViewById(R.id.talkButton).performClick();
		Stubs.waitFor(() -> !Stubs.camera.uploads.isEmpty());
		assertEquals("g711", Stubs.camera.uploads.get(0)[0]);
		// the part's header, then the microphone's bytes, then the closing boundary
		String boundary = "-----------------------------7db1c523809b2";
		String body = new String((byte[]) Stubs.camera.uploads.get(0)[1], java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(body.startsWith(boundary + "\r\n"));
		// The header's blank line must end before the closing boundary begins, so at least one
		// microphone byte was sent.
		assertTrue(body.indexOf("\r\n\r\n") + 4 < body.lastIndexOf("\r\n" + boundary + "--\r\n"));

		// a sound file is posted whole
		File sound = new File(a.getFilesDir(), "talk.pcm");
		java.nio.file.Files.write(sound.toPath(), "sound".repeat(500).getBytes("ISO-8859-1"));
		// The post runs off the test thread. 500 repeats of "sound" make 2500 bytes, more than the
		// 1024 passed in, and the body must still hold all of them.
		Thread post = new Thread(() -> a.performHttpPostStream("127.0.0.5", sound.getPath(), null, 1024));
		post.setDaemon(true);
		post.start();
		Stubs.waitFor(() -> Stubs.camera.uploads.size() == 2);
		body = new String((byte[]) Stubs.camera.uploads.get(1)[1], java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(body.endsWith("\r\n\r\n" + "sound".repeat(500) + "\r\n--*****--\r\n"));

		// a talk the camera can't take ends by itself
		Stubs.camera.stop();
		android.widget.ImageButton talk = (android.widget.ImageButton) a.findViewById(R.id.talkButton);
		talk.performClick();
		// With the camera gone the talk fails, and the button's image returns to talk_on on its
		// own.
		Stubs.waitFor(() -> shadowOf(talk.getDrawable()).getCreatedFromResId() == R.drawable.talk_on);
	}

	/** The host's GL thread starts the camera's video with its first frame: the test draws it. */
	static void startVideo(ELCamActivity a) {
		// The GL renderer is driven by hand for one frame. The flipper moving to child 0 shows
		// that the video has started.
		a.cameraView.new GLRenderer().onDrawFrame(null);
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.viewFlipperMain);
		Stubs.waitFor(() -> flipper.getDisplayedChild() == 0);
	}

	/** Listens to what the app plays. */
	static java.util.List<byte[]> played() {
		// The list is synchronized because audio writes are reported from the app's playing thread
		// while the test polls it from its own.
		java.util.List<byte[]> played = java.util.Collections.synchronizedList(new java.util.ArrayList<byte[]>());
		org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
		return played;
	}

	/** Whether the sound begins as one of the camera's frames of that size does. */
	static boolean fromCamera(byte[] played, int frame) throws Exception {
		byte[] sound = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/camera_audio.pcm"));
		// Checks each frame start: with a frame of 2048 it compares at offsets 0, 2048, 4096 and
		// so on. Both sides are cut or zero-padded to 512 bytes, so a buffer shorter than 512 can
		// still match.
		for (int at = 0; at < sound.length; at += frame) {
			if (java.util.Arrays.equals(java.util.Arrays.copyOf(played, 512), java.util.Arrays.copyOfRange(sound, at, at + 512))) return true;
		}
		return false;
	}

	/** The temperature text and the sound-level bar show the camera's readings and follow a change. */
	static void readingsFollowTheCamera(ELCamActivity a) {
		TextView temperature = (TextView) a.findViewById(R.id.textViewVideoFPS);
		// Idling the main looper for 21 s lets the periodic reading refresh run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
		// 24 °C shows as 75 °F because 24 × 9 / 5 + 32 = 75.2, shown as 75. Later, 30 gives 86.
		assertEquals("\n 24°C/75°F", temperature.getText().toString());
		android.widget.ProgressBar level = (android.widget.ProgressBar) a.findViewById(R.id.volumeProgress);
		assertEquals(60, level.getMax());
		// The bar shows the reading minus 30, with a maximum of 60. A reading of 40 gives about 10
		// and 70 gives 40, within one step of the animation.
		assertTrue(Math.abs(40 - 30 - level.getProgress()) <= 1);
		Stubs.camera.params.put("Sensor.Temperature", "30");
		Stubs.camera.params.put("Sensor.SoundLevel", "70");
		Stubs.settle(500);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
		assertEquals("\n 30°C/86°F", temperature.getText().toString());
		assertTrue(Math.abs(70 - 30 - level.getProgress()) <= 1); // the bar is animated to each reading
	}

	@Test
	public void theCamerasStreamReachesTheLiveView() throws Exception {
		ELCamActivity a = open("127.0.0.5");
		java.util.List<byte[]> played = played();
		a.findViewById(R.id.audioButton).performClick();
		a.findViewById(R.id.audioButton).performClick();
		assertTrue(a.shouldPlayAudio); // Listen is on again before any audio has come
		startVideo(a);
		Stubs.waitFor(() -> !played.isEmpty());
		// The first played buffer must begin as one of the camera's 2048-byte frames.
		assertTrue(fromCamera(played.get(0), 2048));

		readingsFollowTheCamera(a);

		// Each light press sends the other output action.
		a.findViewById(R.id.lightButton).performClick();
		assertTrue(asked("/output.cgi?action=5:/"));
		Stubs.settle(500);
		a.findViewById(R.id.lightButton).performClick();
		assertTrue(asked("/output.cgi?action=5:%5C"));

		// Stopping the camera drops the stream, and the flipper returns to child 1.
		Stubs.stop();
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.viewFlipperMain);
		Stubs.waitFor(() -> flipper.getDisplayedChild() == 1);
	}

	@Test
	public void videoOffCoversThePicture() {
		ELCamActivity a = open("127.0.0.5");
		// bShowVideo is static and may carry over from another test, so the expected states follow
		// from its value when this test starts.
		boolean shown = ELCamActivity.bShowVideo;
		a.findViewById(R.id.videoButton).performClick();
		assertEquals(shown ? View.VISIBLE : View.INVISIBLE, a.cameraCoverView.getVisibility());
		assertEquals(shown ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.btn_info).getVisibility());
		a.findViewById(R.id.videoButton).performClick();
		assertEquals(shown ? View.INVISIBLE : View.VISIBLE, a.cameraCoverView.getVisibility());
	}

	private static void slide(SeekBar bar, int progress) {
		// setProgress alone does not call onStopTrackingTouch. The app sends the value from there,
		// so the test calls it itself.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void microphoneVolumeIsReadAndSet() {
		ELCamActivity a = open("127.0.0.5");
		// The dialog opens after the mic query. Its bar runs from 0 to 10, and sliding to 7 writes
		// AudioVolume.Mic 7.
		a.findViewById(R.id.volumBtn).performClick();
		assertTrue(asked("/param.cgi?action=list&group=AudioVolume.Mic"));
		Stubs.settle(300);
		SeekBar bar = (SeekBar) Stubs.dialog().findViewById(R.id.volumSeekBar);
		assertEquals(10, bar.getMax());
		slide(bar, 7);
		Stubs.waitFor(() -> "7".equals(Stubs.camera.params.get("AudioVolume.Mic")));

		// a query the camera can't answer warns once
		Stubs.camera.stop();
		// With the camera stopped, the dialog is dismissed and the query retried. Over the next
		// 500 ms exactly one warning dialog is shown.
		Stubs.dialog().dismiss();
		a.findViewById(R.id.volumBtn).performClick();
		String warning = a.getString(R.string.can_not_connect_camera_check_wifi);
		Stubs.waitFor(() -> warning.equals(String.valueOf(shadowOf(Stubs.dialog()).getMessage())));
		Stubs.settle(500);
		assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && warning.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());
	}

	@Test
	public void speakerVolumeIsReadAndSet() {
		ELCamActivity a = open("127.0.0.5");
		a.findViewById(R.id.imageButton6).performClick();
		assertTrue(asked("/param.cgi?action=list&group=AudioVolume.Spk"));
		Stubs.settle(300);
		SeekBar bar = (SeekBar) Stubs.dialog().findViewById(R.id.volumSeekBar);
		// The bar opens at 10, the camera's stored speaker volume.
		assertEquals(10, bar.getProgress());
		slide(bar, 4);
		Stubs.waitFor(() -> "4".equals(Stubs.camera.params.get("AudioVolume.Spk")));
	}

	@Test
	public void thresholdBarSendsTheCamerasScale() {
		ELCamActivity a = open("127.0.0.5");
		VerticalSeekBar bar = (VerticalSeekBar) a.findViewById(R.id.MseekBarVDT);
		// Progress 25 reaches the camera as 55, which is 30 more, the same offset the sound level
		// bar subtracts.
		bar.setProgressAndThumb(25);
		a.onStopTrackingTouch(bar);
		Stubs.waitFor(() -> "55".equals(Stubs.camera.params.get("VolumeDetection.Threshold")));
	}

	@Test
	public void infoOffersTheOtaUpgradeAndSendsIt() {
		ELCamActivity a = open("127.0.0.5");
		a.findViewById(R.id.btn_info).performClick();
		// The info dialog's negative button opens the upgrade dialog, titled with the new version.
		// That dialog's negative button then sends the ota request.
		Stubs.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Stubs.settle(0);
		assertTrue(shadowOf(Stubs.dialog()).getTitle().toString().contains("1.8.0r7"));
		Stubs.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(asked("/ota.cgi?version=1.8.0r7&url=update.example/fw/H100C11P04_1.8.0r7.bin&port=10000"));
	}
}
