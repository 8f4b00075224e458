/*
 * Opens the LAN live view, enters the camera's Wi-Fi password and checks each settings dialog
 * behind it against Stubs.camera, whose parameter map records what the app sends. Dialogs open one
 * over another, so owner and find search the shown dialogs newest first, and press clicks a button
 * on the current dialog. Most steps click, wait for the camera's parameter to change, and then
 * read it. The Songs provider serves the one song that the lullaby test offers for upload.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** J25: the camera settings behind the camera's Wi-Fi password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Every test needs a running camera with a card before the live view opens.
		Stubs.startWithCard();
	}

	@After
	public void tearDown() {
		Stubs.stop();
	}

	/** The newest dialog that holds the view. */
	static AlertDialog owner(int id) {
		// Searches from the newest dialog back, so a view id that appears in several stacked
		// dialogs resolves to the topmost one. It returns null if no shown dialog holds it.
		java.util.List<android.app.Dialog> shown = ShadowAlertDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) return (AlertDialog) shown.get(i);
		}
		return null;
	}

	/**
	 * Returns the view from the newest dialog that holds it, or null if none does.
	 */
	static View find(int id) {
		AlertDialog owner = owner(id);
		return owner == null ? null : owner.findViewById(id);
	}

	/**
	 * Clicks a button of the current dialog and settles 100 ms so the next dialog can appear.
	 */
	private static void press(int button) {
		Stubs.dialog().getButton(button).performClick();
		Stubs.settle(100);
	}

	/** Opens the settings with the camera's Wi-Fi password. */
	static ELCamActivity settings(String password) {
		// The settings are reached from the LAN live view by its imageButton11 and a password
		// prompt.
		ELCamActivity a = LiveViewTest.open("127.0.0.5");
		a.findViewById(R.id.imageButton11).performClick();
		((EditText) Stubs.dialog().findViewById(R.id.et_cameraPW)).setText(password);
		press(DialogInterface.BUTTON_POSITIVE);
		return a;
	}

	private static String param(String key) {
		return Stubs.camera.params.get(key);
	}

	@Test
	public void settingsNeedTheCamerasWifiPassword() {
		// A wrong password leaves a message dialog, and the settings can be tried again from the
		// same button.
		ELCamActivity a = settings("wrong");
		assertEquals(a.getString(R.string.wrong_password), shadowOf(Stubs.dialog()).getMessage().toString());
		a.findViewById(R.id.imageButton11).performClick();
		((EditText) Stubs.dialog().findViewById(R.id.et_cameraPW)).setText("12345678");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Stubs.dialog().findViewById(R.id.buttonWifiSetting).isShown());
	}

	/**
	 * Fills the SSID and both new-password fields of the Wi-Fi dialog found among the shown
	 * dialogs.
	 */
	private void wifiDialog(String ssid, String password1, String password2) {
		((EditText) find(R.id.editTextSSID)).setText(ssid);
		((EditText) find(R.id.editTextNewPassword1)).setText(password1);
		((EditText) find(R.id.editTextNewPassword2)).setText(password2);
	}

	@Test
	public void wifiSettingChecksItsFieldsThenChangesTheCamera() {
		// The phone is joined to the camera's network without a BSSID, and one saved network
		// shares that SSID while another does not.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("BabyCam-Nursery");
		shadowOf(wifi).setConnectionInfo(info); // no BSSID known
		WifiConfiguration other = new WifiConfiguration();
		other.SSID = "\"Neighbour\"";
		other.BSSID = "00:11:22:33:44:55";
		wifi.addNetwork(other);
		WifiConfiguration phone = new WifiConfiguration();
		phone.SSID = "\"BabyCam-Nursery\"";
		wifi.addNetwork(phone);

		ELCamActivity a = settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonWifiSetting).performClick();
		assertTrue(LiveViewTest.asked("/param.cgi?action=list&group=Root.Network.Interface1.WiFi"));
		Stubs.settle(300);
		AlertDialog wifiDialog = Stubs.dialog();
		// The dialog starts with the camera's current SSID, read through the WiFi group query.
		assertEquals("BabyCam-Nursery", ((EditText) wifiDialog.findViewById(R.id.editTextSSID)).getText().toString());
		// Each row holds an SSID, a password, the repeated password and the name of the string
		// resource the refusal must show: empty SSID, empty password, passwords that differ, and a
		// 3-character password where 8 is required.
		String[][] refused = { { "", "a", "a", "input_ssid" }, { "Nursery 2", "", "", "input_password" },
				{ "Nursery 2", "abcdefgh", "abcdefgX", "new_password_not_match_confirm" }, { "Nursery 2", "abc", "abc", "new_password_length_8char" } };
		for (String[] r : refused) {
			wifiDialog(r[0], r[1], r[2]);
			wifiDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The resource name is also the assertion label, so a failure names the rule that was
			// broken.
			assertEquals(r[3], a.getString(a.getResources().getIdentifier(r[3], "string", a.getPackageName())), shadowOf(Stubs.dialog()).getMessage().toString());
		}
		// The password has &, + and #, which have meaning in a query string. The camera must still
		// store it exactly as typed.
		wifiDialog("Nursery 2", "ab&c+d#e", "ab&c+d#e");
		wifiDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(100);
		Stubs.waitFor(() -> "Nursery 2".equals(param("WiFi.SSID")) && "ab&c+d#e".equals(param("WiFi.WPAPSK")));
		// Once the camera's Wi-Fi changes, the live view closes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void frameRateIsChangedOnTheCamera() {
		settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonCameraSetting).performClick();
		Stubs.settle(300);
		((RadioButton) find(R.id.RadioButton15fps)).setChecked(true);
		// 15 fps turns the camera's Sub1Enable off ("0"), and 25 fps turns it back on ("1").
		Stubs.waitFor(() -> "0".equals(param("ImageSource.Sub1Enable")));
		((RadioButton) find(R.id.RadioButton25fps)).setChecked(true);
		Stubs.waitFor(() -> "1".equals(param("ImageSource.Sub1Enable")));
	}

	private static void touch(View v, int action, float x, float y) {
		// Sends one touch event with down and event times of 0, at view coordinates x and y, with
		// no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void motionAreasAreMovedToggledAndSaved() {
		ELCamActivity a = settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonMotionDetection).performClick();
		// The editor is built after the camera's motion areas arrive, so the test waits for all
		// four highlight views.
		Stubs.waitFor(() -> a.mImageView != null && a.mImageView.mHighlightViews.size() == 4);
		CropImageView editor = a.mImageView;
		// ScaleWidth converts camera units to screen pixels: a camera coordinate divided by it is
		// a screen coordinate.
		float scale = a.ScaleWidth;
		// area 1 (x 320..640, y 0..240 in camera units) is off: a tap inside turns it on
		float x1 = 480 / scale, y1 = 120 / scale;
		touch(editor, MotionEvent.ACTION_DOWN, x1, y1);
		touch(editor, MotionEvent.ACTION_UP, x1, y1);
		// area 0 is dragged right by 40 camera units
		float x0 = 100 / scale, y0 = 100 / scale;
		touch(editor, MotionEvent.ACTION_DOWN, x0, y0);
		touch(editor, MotionEvent.ACTION_MOVE, x0 + 40 / scale, y0);
		touch(editor, MotionEvent.ACTION_UP, x0 + 40 / scale, y0);

		LiveViewTest.assertApart(((android.view.ViewGroup) editor.getParent()).getChildAt(1), a.findViewById(R.id.button3), a.findViewById(R.id.button4));
		// The OK label has a space on each side, so the click helper is given the label with those
		// spaces.
		CameraRecordsTest.click(a, " " + a.getString(R.string.button_ok) + " ");
		Stubs.settle(100);
		// The save is confirmed with btn_YES, and the camera then gets the new area states and
		// positions.
		Stubs.dialog().findViewById(R.id.btn_YES).performClick();
		Stubs.waitFor(() -> "1".equals(param("Motion.M1.Enabled")));
		// The drag was 40 camera units and the camera's area 0 is expected at X 40, so it began at
		// X 0.
		assertEquals(40, Integer.parseInt(param("Motion.M0.X")), 1); // a screen pixel is more than one camera unit
		assertEquals("1", param("Motion.M0.Enabled"));
		// Area 2 was not touched and stays off.
		assertEquals("0", param("Motion.M2.Enabled"));
	}

	@Test
	public void motionAlertSensitivityIsSent() {
		settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonNotification).performClick();
		Stubs.settle(100);
		Stubs.dialog().findViewById(R.id.btn_MotionDetection).performClick();
		assertTrue(LiveViewTest.asked("/param.cgi?action=list&group=Motion"));
		Stubs.settle(300);
		((RadioButton) Stubs.dialog().findViewById(R.id.rb_motion_sen_high)).setChecked(true);
		// High sensitivity is sent as Sensitivity 2, along with a TriggeredDuration of 20.
		press(DialogInterface.BUTTON_POSITIVE);
		Stubs.waitFor(() -> "2".equals(param("Motion.Sensitivity")));
		assertEquals("20", param("Motion.TriggeredDuration"));
	}

	@Test
	public void factoryResetRestoresTheCamera() {
		// The SSID is changed before the reset so that the restored value proves the reset reached
		// the camera.
		Stubs.camera.params.put("WiFi.SSID", "Changed");
		settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonReset).performClick();
		Stubs.settle(100);
		press(DialogInterface.BUTTON_POSITIVE);
		Stubs.waitFor(() -> "BabyCam-Nursery".equals(param("WiFi.SSID")));
	}

	@Test
	public void joinHomeWifiChecksTheKeyAndReRegistersTheCamera() {
		settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonJoinHomeAP).performClick();
		// Opening join-home-Wi-Fi starts a site survey, and the test waits for the camera to see
		// that request.
		Stubs.waitFor(() -> Stubs.camera.requests.contains("/ioctl.cgi?action=return_site_survey"));
		Stubs.settle(300);
		ListView sites = (ListView) find(R.id.listViewSiteSurvey);
		// The survey returns three networks, and the third is HomeWPA.
		assertEquals(3, sites.getAdapter().getCount());
		sites.performItemClick(sites.getAdapter().getView(2, null, sites), 2, 2);
		Stubs.settle(100);
		AlertDialog join = Stubs.dialog();
		assertEquals("HomeWPA", ((TextView) join.findViewById(R.id.textViewSSID)).getText().toString());
		((EditText) join.findViewById(R.id.editTextPassword)).setText("short");
		join.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Join
		Stubs.settle(100);
		// "short" has 5 characters, too few for a WPA key, so the join is refused with a length
		// dialog.
		assertEquals("Incorrect password length.", shadowOf(Stubs.dialog()).getTitle().toString());
		// The number of surveys so far is counted before the refusal, because closing the refusal
		// starts a new survey.
		final int surveys = java.util.Collections.frequency(Stubs.camera.requests, "/ioctl.cgi?action=return_site_survey");
		press(DialogInterface.BUTTON_NEGATIVE);
		// Nothing was sent to the camera: its infrastructure SSID is still empty.
		assertEquals("", param("WiFi_Infra.SSID"));
		// the refusal surveys again
		Stubs.waitFor(() -> java.util.Collections.frequency(Stubs.camera.requests, "/ioctl.cgi?action=return_site_survey") > surveys);
		Stubs.settle(300);
		sites = (ListView) find(R.id.listViewSiteSurvey);
		sites.performItemClick(sites.getAdapter().getView(2, null, sites), 2, 2);
		Stubs.settle(100);
		((EditText) find(R.id.editTextPassword)).setText("home-password");
		// The join dialog is reopened, so its button is taken from the newest dialog holding the
		// password field.
		owner(R.id.editTextPassword).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Stubs.waitFor(() -> "HomeWPA".equals(param("WiFi_Infra.SSID")));
		// The camera also receives the WPA2PSK/AES pair with the password for HomeWPA.
		assertEquals("WPA2PSK", param("WiFi_Infra.AuthMode"));
		assertEquals("AES", param("WiFi_Infra.EncrypType"));
		assertEquals("home-password", param("WiFi_Infra.WPAPSK"));
		Stubs.settle(300);
		press(DialogInterface.BUTTON_NEUTRAL);
		// After the final dialog the camera remains in the camera list under the same UID.
		DBforCameraList db = new DBforCameraList(RuntimeEnvironment.getApplication());
		assertEquals(CameraRecordsTest.UID, db.getAllCameraObjsFromDB().get(0).sUID);
		db.closeDB();
	}

	@Test
	public void nightLightAndLullabiesAreOfferedOnlyForCamerasThatHaveThem() {
		// With both GUI flags off, the settings hide the night-light and lullaby buttons
		// altogether.
		Stubs.camera.params.put("Properties.GUI.PTZEnabled", "0");
		Stubs.camera.params.put("Properties.GUI.PTZColorNightEnabled", "0");
		settings("12345678");
		assertEquals(View.GONE, Stubs.dialog().findViewById(R.id.buttonNightLight).getVisibility());
		assertEquals(View.GONE, Stubs.dialog().findViewById(R.id.buttonUploadMp3).getVisibility());
	}

	@Test
	public void nightLightIsSwitchedAndColouredOnTheCamera() {
		// A non-default timer is set first, so the test can check that switching the light on
		// keeps it.
		Stubs.camera.params.put("ColorLight.Timer", "20");
		settings("12345678");
		assertEquals(View.VISIBLE, Stubs.dialog().findViewById(R.id.buttonNightLight).getVisibility());
		Stubs.dialog().findViewById(R.id.buttonNightLight).performClick();
		assertTrue(LiveViewTest.asked("/param.cgi?action=list&group=ColorLight"));
		Stubs.settle(300);
		((RadioButton) find(R.id.rbNightLightOn)).setChecked(true);
		Stubs.waitFor(() -> "1".equals(param("ColorLight.Enabled")));
		assertEquals("20", param("ColorLight.Timer")); // the camera's own timer is kept
		((RadioButton) find(R.id.rbBreathingLightOn)).setChecked(true);
		Stubs.waitFor(() -> "1".equals(param("ColorLight.BreathingLightEnabled")));
		// the red placeholder is opaque in the first 10 pixels of its 50, centred in the picker
		View red = find(R.id.ivNightLightRed);
		// The picker image is 50 pixels wide and centred in its row, so its left edge is at (row
		// width - 50) / 2 in integer maths, and +5 lands inside the first 10 opaque pixels. With a
		// 300-pixel row, x is 125 + 5 = 130.
		float x = (find(R.id.LinearLayoutNightLightColorSet).getWidth() - 50) / 2 + 5;
		touch(red, MotionEvent.ACTION_DOWN, x, 5);
		// A touch on the red area sends colour 0.
		Stubs.waitFor(() -> "0".equals(param("ColorLight.Color")));
	}

	@Test
	public void temperatureAndSoundAlertsAreSent() {
		settings("12345678");
		Stubs.dialog().findViewById(R.id.buttonNotification).performClick();
		Stubs.settle(100);
		Stubs.dialog().findViewById(R.id.btn_TemperatureDetection).performClick();
		assertTrue(LiveViewTest.asked("/param.cgi?action=list&group=TemperatureDetection"));
		Stubs.settle(300);
		// The dialog shows the camera's thresholds, 30 and 15.
		assertEquals("30", ((TextView) find(R.id.tv_maxTemp)).getText().toString());
		assertEquals("15", ((TextView) find(R.id.tv_minTemp)).getText().toString());
		for (int value : new int[] { R.id.tv_maxTemp, R.id.tv_minTemp }) {
			// the bar under each value drives that value
			android.view.ViewGroup column = (android.view.ViewGroup) find(value).getParent();
			// The SeekBar for each value is the next sibling of its text view in the same column.
			android.widget.SeekBar bar = (android.widget.SeekBar) column.getChildAt(column.indexOfChild(find(value)) + 1);
			String before = ((TextView) find(value)).getText().toString();
			// One step on the bar must raise the shown value by exactly one.
			bar.setProgress(bar.getProgress() + 1);
			assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(((TextView) find(value)).getText().toString()));
		}
		((TextView) find(R.id.tv_maxTemp)).setText("28");
		((TextView) find(R.id.tv_minTemp)).setText("15");
		// The edited 28/15 is sent as ThresholdHi and ThresholdLow.
		press(DialogInterface.BUTTON_POSITIVE);
		Stubs.waitFor(() -> "28".equals(param("TemperatureDetection.ThresholdHi")));
		assertEquals("15", param("TemperatureDetection.ThresholdLow"));

		Stubs.dialog().findViewById(R.id.buttonNotification).performClick();
		Stubs.settle(100);
		Stubs.dialog().findViewById(R.id.btn_VolumDetection).performClick();
		assertTrue(LiveViewTest.asked("/param.cgi?action=list&group=VolumeDetection"));
		Stubs.settle(300);
		((TextView) find(R.id.tv_volumeDuration)).setText("30");
		press(DialogInterface.BUTTON_POSITIVE);
		Stubs.waitFor(() -> "30".equals(param("VolumeDetection.TriggeredDuration")));

		// a camera that leaves a line out gets the dialog with its defaults
		Stubs.camera.params.remove("TemperatureDetection.TriggeredDuration");
		// With TriggeredDuration missing from the reply, the whole dialog falls back to its
		// defaults, so the upper threshold shows 40 and not the camera's 28.
		Stubs.dialog().findViewById(R.id.buttonNotification).performClick();
		Stubs.settle(100);
		Stubs.dialog().findViewById(R.id.btn_TemperatureDetection).performClick();
		Stubs.settle(500);
		assertEquals("40", ((TextView) find(R.id.tv_maxTemp)).getText().toString());
	}

	@Test
	public void lullabyIsUploadedOrItsFailureShown() throws Exception {
		// A 4-byte file serves as the song: the test checks the upload, not the audio.
		java.io.File song = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "lullaby.mp3");
		java.nio.file.Files.write(song.toPath(), new byte[] { 1, 2, 3, 4 });
		Songs.path = song.getPath();
		// Registering Songs under the MediaStore authority means the app's music query reaches
		// this provider and gets its one row.
		org.robolectric.Robolectric.setupContentProvider(Songs.class, android.provider.MediaStore.AUTHORITY);
		ELCamActivity a = settings("12345678");
		assertEquals(View.VISIBLE, Stubs.dialog().findViewById(R.id.buttonUploadMp3).getVisibility());
		Stubs.dialog().findViewById(R.id.buttonUploadMp3).performClick();
		Stubs.settle(100);
		ListView list = (ListView) find(R.id.mp3List);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The upload reaches the camera as a form part named "file_mp3", and a success message
		// follows.
		Stubs.waitFor(() -> !Stubs.camera.uploads.isEmpty());
		assertEquals("file_mp3", Stubs.camera.uploads.get(0)[0]);
		Stubs.waitFor(() -> a.getString(R.string.music_transmit_success).equals(String.valueOf(shadowOf(Stubs.dialog()).getMessage())));

		a.findViewById(R.id.uploadMP3Button).performClick();
		Stubs.settle(100);
		// The camera is stopped before the second pick, so the upload fails and the failure
		// message must show.
		Stubs.camera.stop();
		list = (ListView) find(R.id.mp3List);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Stubs.waitFor(() -> a.getString(R.string.music_transmit_fail).equals(String.valueOf(shadowOf(Stubs.dialog()).getMessage())));
	}

	/** The phone's music library: one song. */
	public static class Songs extends android.content.ContentProvider {
		/**
		 * Set by the test before the provider is queried. It goes into the DATA column, so the app
		 * opens this file.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its arguments, gets the same single row with a display name, a
			// file path and an artist.
			android.database.MatrixCursor songs = new android.database.MatrixCursor(new String[] {
					android.provider.MediaStore.Audio.Media.DISPLAY_NAME, android.provider.MediaStore.Audio.Media.DATA,
					android.provider.MediaStore.Audio.Media.ARTIST });
			songs.addRow(new Object[] { "lullaby.mp3", path, "Nursery" });
			return songs;
		}

		@Override
		public String getType(android.net.Uri uri) {
			// The remaining provider methods do nothing: the test only reads from the music
			// library.
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
