/*
 * Opens the saved camera's live view over P2P or on the LAN, against the camera that Stubs starts
 * for every test. It then checks the session, the relay time limit, browsing and downloading
 * SD-card recordings, editing the recording schedule, and the failure dialogs. openOverP2P walks
 * the real path from CameraListActivity to ELCamActivity, and creates the GL surface by hand.
 * ELCamActivity, its cameraView and Stubs.camera's parameter map are the state that every step
 * reads. setUp saves the camera each test opens, and tearDown stops the camera and clears the
 * iotc.mode property the relay test sets.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** J12, J26, J27 and J29: P2P live view, the camera's SD recordings and schedule, other surfaces. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// A camera with a card must be running before the camera row is opened. The saved password
		// is "12345678", which later tests type into the settings prompt.
		Stubs.startWithCard();
		DBforCameraList db = new DBforCameraList(app);
		db.create(CameraRecordsTest.UID, "12345678", "Nursery", "1", "N");
		db.closeDB();
	}

	@After
	public void tearDown() {
		Stubs.stop();
		// The relay test sets this system property to change how the session connects, and
		// clearing it keeps later tests on the direct path.
		System.clearProperty("iotc.mode");
	}

	/** Opens the saved camera from the camera list, as a user does. */
	private ELCamActivity openOverP2P() {
		return openOverP2P(() -> { });
	}

	/**
	 * The host's GL thread, which never runs here, calls onSurfaceCreated once the video view is
	 * laid out: the test does it for the host, after beforeSurface.
	 */
	private ELCamActivity openOverP2P(Runnable beforeSurface) {
		// The first (and only) row is the camera saved in setUp.
		CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Stubs.settle(1000);
		// Clicking a row only starts ELCamActivity through the shadow, so the test takes that
		// intent and builds the activity itself.
		Intent open = shadowOf(list).getNextStartedActivity();
		// cameraView is created after setup returns, so the main looper is idled in 10 ms steps
		// until it exists. Calling onSurfaceCreated before that would throw on null.
		ELCamActivity a = Robolectric.buildActivity(ELCamActivity.class, open).setup().get();
		while (a.cameraView == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		beforeSurface.run();
		// Calling onSurfaceCreated starts the P2P session, and the long settle gives the
		// connection time to reach its connected state (status 2).
		a.cameraView.new GLRenderer().onSurfaceCreated(null, null);
		Stubs.settle(9000);
		return a;
	}

	@Test
	public void p2pLiveViewQueriesTheCameraOverTheSession() throws Exception {
		java.util.List<byte[]> played = LiveViewTest.played();
		ELCamActivity a = openOverP2P();
		Stubs.waitFor(() -> !played.isEmpty());
		assertTrue(LiveViewTest.fromCamera(played.get(0), 1024));
		assertEquals("Nursery (by P2P)", ((TextView) a.findViewById(R.id.textViewCameraName)).getText().toString());
		DP2P_Client client = a.cameraView.theP2PClient;
		a.cameraView.new GLRenderer().onSurfaceCreated(null, null); // the surface made again keeps its session
		// The same DP2P_Client instance must survive a second onSurfaceCreated, which is checked
		// by identity, not equality.
		assertTrue(client == a.cameraView.theP2PClient);
		LiveViewTest.readingsFollowTheCamera(a);
		assertTrue(LiveViewTest.asked("/param.cgi?action=list&group=Root.Properties.GUI"));
		// The GUI properties query marks the camera as initialised, and the flags it returns show
		// PTZ but hide the relay clock and the talk button.
		assertTrue(CommBaseActivity.get_InitCam);
		assertEquals(View.VISIBLE, a.findViewById(R.id.PtzButton).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_clock).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.talkButton).getVisibility());

		// a command the camera answers with no text still ends at once, not after the 30 s wait
		a.startHttpGet("http://127.0.0.5/param.cgi?action=update&ImageSource.I0.LightBand=50", true, "Setting", "Wait", null, null);
		// The progress dialog shown for this command is captured at once, before the settle can
		// replace it.
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Stubs.settle(1500);
		// The dialog must close within 1.5 s, and the camera must hold the new LightBand value.
		assertTrue(!progress.isShowing());
		assertEquals("50", Stubs.camera.params.get("ImageSource.I0.LightBand"));
	}

	@Test
	public void theCamerasWifiKeyOpensItsSettingsAndStaysTheSavedPassword() {
		ELCamActivity a = openOverP2P();
		a.findViewById(R.id.imageButton11).performClick();
		Stubs.settle(500);
		((android.widget.EditText) Stubs.dialog().findViewById(R.id.et_cameraPW)).setText("12345678");
		// The saved password is accepted, and the dialog that follows offers the notification
		// button.
		Stubs.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(100);
		assertTrue(Stubs.dialog().findViewById(R.id.buttonNotification).isShown());
		// The P2P activity is closed before the LAN settings open, so the saved quality is written
		// from the LAN view.
		a.finish();
		// over P2P the settings leave the video quality out (nothing sets hasP2PVGASet): it is saved on the LAN view
		SettingsTest.settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonCameraSetting).performClick();
		Stubs.settle(300);
		((android.widget.RadioButton) SettingsTest.find(R.id.RadioButtonVGA)).setChecked(true);
		// The OK button belongs to the newest dialog that holds the VGA radio button, found with
		// owner.
		SettingsTest.owner(R.id.RadioButtonVGA).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(100);
		DBforCameraList db = new DBforCameraList(app);
		BaseCameraObj saved = db.getAllCameraObjsFromDB().get(0);
		// Choosing VGA saves quality "3" in the camera list, and the saved password stays
		// "12345678".
		assertEquals("3", saved.sQuality);
		assertEquals("12345678", saved.sPassword);
		db.closeDB();
		a = openOverP2P();
		assertEquals("Nursery (by P2P)", a.m_CameraDescription);
		// Reopening uses the saved record: the description gets the "(by P2P)" suffix, and the
		// session reaches status 2 again.
		assertEquals(2, a.cameraView.getP2PStatus());
	}

	@Test
	public void relaySessionsEndAfterFourMinutesWithWarnings() {
		// Mode "1" makes the session a relay session, which adds " Relay" to the description and
		// shows the clock button.
		System.setProperty("iotc.mode", "1");
		ELCamActivity a = openOverP2P();
		assertEquals("Nursery (by P2P Relay)", a.m_CameraDescription);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_clock).getVisibility());
		a.findViewById(R.id.btn_clock).performClick();
		// The clock button reports the time left in the session.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This video session would be end after 3 minute"));
		// At 230 s, still short of four minutes (240 s), the session-end warning has been shown
		// but the activity is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(230));
		assertTrue(ShadowToast.showedToast(a.getString(R.string.video_session_end)));
		assertTrue(!a.isFinishing());
		// At 245 s in total the four minutes are over, so the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(a.isFinishing());
	}

	/**
	 * Taps the given row of the list in the newest dialog, then settles so the next dialog can
	 * open.
	 */
	private static void choose(int position) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = (ListView) shadowOf(dialog).getView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Stubs.settle(500);
	}

	@Test
	public void sdRecordingsAreBrowsedDownloadedAndPlayed() {
		ELCamActivity a = LiveViewTest.open("127.0.0.5");
		// Asking for /record lists the card's day folders in a dialog. The camera holds two days.
		a.startHttpGet("http://127.0.0.5/record", false, null, null, null, null);
		Stubs.settle(500);
		ListView days = (ListView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
		assertEquals("20141201", days.getAdapter().getItem(0));
		assertEquals(2, days.getAdapter().getCount());
		// Three picks go down from the day to the hour to the folder of files, each opening a new
		// list dialog.
		choose(0);
		choose(0);
		choose(0);
		ListView files = (ListView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
		View row = files.getAdapter().getView(0, null, files);
		assertEquals("20141201_103015_1.mp4", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// Tapping a file downloads it before VideoActivity starts, so the test waits for the
		// started intent, not a fixed time.
		files.performItemClick(row, 0, 0);
		Stubs.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		// The clip is saved under FromCamera on external storage with its own file name, and it
		// must not be empty.
		File video = new File(play.getStringExtra("VIDEO"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "FromCamera/20141201_103015_1.mp4"), video);
		assertTrue(video.length() > 0);

		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		// Opening the player sets the application's isBackFromVideoActivity flag.
		assertTrue(((GlobalApplication) player.getApplication()).isBackFromVideoActivity);
	}

	@Test
	public void scheduleButtonsListTheRulesAndReturnToTheLiveView() {
		ELCamActivity a = LiveViewTest.open("127.0.0.5");
		LiveViewTest.startVideo(a);
		// a rule set before the camera's rules are listed is sent with no table to refresh
		a.setSechdule(new ArrayList<String>(Arrays.asList("1", "7")), "22:00", "stop", 2);
		// The update goes to rule 2 on the camera, so the test waits until the camera holds the
		// new time.
		Stubs.waitFor(() -> "22:00".equals(Stubs.camera.params.get("ScheduleRecord.Rule2.Time")));
		Stubs.settle(300);
		// button4 lists the camera's rules in a dialog. The first rule shows its time and days
		// from the camera.
		a.findViewById(R.id.button4).performClick();
		Stubs.settle(500);
		ListView rules = (ListView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
		assertEquals(2, rules.getAdapter().getCount());
		View first = rules.getAdapter().getView(0, null, rules);
		assertEquals("07:30", ((TextView) first.findViewById(R.id.timeText)).getText().toString());
		assertEquals("2,3,4,5,6", ((TextView) first.findViewById(R.id.daysText)).getText().toString());
		((android.widget.CheckBox) first.findViewById(R.id.cb_intervalStatus)).setChecked(false);
		// Unchecking a row's box sends Enabled=0 for that rule number.
		Stubs.waitFor(() -> "0".equals(Stubs.camera.params.get("ScheduleRecord.Rule1.Enabled")));

		android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) a.findViewById(R.id.viewFlipperMain);
		String label = ((TextView) a.findViewById(R.id.textViewCameraName)).getText().toString();
		// button3 flips the main view to child 2, which lists the two rules.
		a.findViewById(R.id.button3).performClick();
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(2, ((ListView) a.findViewById(R.id.recordList)).getAdapter().getCount());
		CameraRecordsTest.click(a, a.getString(R.string.button_back));
		Stubs.settle(300);
		// Back must return to the same ViewFlipper on child 0 with the video view still attached
		// and the name label unchanged, so the live view is restored rather than rebuilt.
		assertEquals(flipper, a.findViewById(R.id.viewFlipperMain));
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(a.cameraView.isAttachedToWindow());
		assertEquals(label, ((TextView) a.findViewById(R.id.textViewCameraName)).getText().toString());

		// Once the rules are listed, the same call also refreshes the local copy. Index 2 is rule
		// 2, stored at record_record index 1.
		a.setSechdule(new ArrayList<String>(Arrays.asList("1", "3", "5")), "06:45", "stop", 2);
		Stubs.waitFor(() -> "1,3,5".equals(Stubs.camera.params.get("ScheduleRecord.Rule2.Week")));
		assertEquals("06:45", Stubs.camera.params.get("ScheduleRecord.Rule2.Time"));
		Stubs.settle(300);
		// The day list "1,3,5" is also stored in DBForChannelStroage.
		DBForChannelStroage db = new DBForChannelStroage(app);
		assertTrue(db.thereIsSameInDB("1,3,5"));
		db.closeDB();
		assertEquals("06:45", a.record_record.get(1).time);
		assertEquals(Arrays.asList("1", "3", "5"), a.record_record.get(1).days);
	}

	@Test
	public void p2pVideoConnectsAndShowsTheDisconnectedAndFailedDialogs() throws Exception {
		ELCamActivity a = openOverP2P();
		// Status 2 is the connected state, with the live view on flipper child 0.
		assertEquals(2, a.cameraView.getP2PStatus());
		assertEquals(0, ((android.widget.ViewFlipper) a.findViewById(R.id.viewFlipperMain)).getDisplayedChild());

		// Stopping the camera drops the session, and cameraView moves to status 3 before the
		// disconnected dialog opens.
		Stubs.camera.stop();
		final ELCamActivity lost = a;
		Stubs.waitFor(() -> lost.cameraView.getP2PStatus() == 3);
		Stubs.settle(500);
		AlertDialog disconnected = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.camera_disconnected), shadowOf(disconnected).getTitle().toString());
		// The neutral button of the disconnected dialog closes the live view.
		disconnected.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		Stubs.settle(0);
		assertTrue(a.isFinishing());

		Stubs.start();
		// The hook changes the camera's WiFi.WPAPSK after the activity is built but before the
		// surface starts the session.
		a = openOverP2P(() -> Stubs.camera.params.put("WiFi.WPAPSK", "changed"));

		// With that value changed, the session ends in status 4 and the "Connect to Camera Fail."
		// dialog.
		assertEquals(4, a.cameraView.getP2PStatus());
		assertEquals("Connect to Camera Fail.", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void otherSurfacesRunOnTheirNativeLibraries() {
		ELCamActivity a = LiveViewTest.open("127.0.0.5");
		new DP2PVideoGLSurfaceView(a).destroyView(); // closed before its surface was made
		DP2PVideoGLSurfaceView p2pView = new DP2PVideoGLSurfaceView(a);
		// A second view runs the renderer through creation, a 320x240 size change and one frame
		// before it is destroyed.
		DP2PVideoGLSurfaceView.GLRenderer renderer = p2pView.new GLRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 240);
		renderer.onDrawFrame(null);
		p2pView.destroyView();
	}
}
