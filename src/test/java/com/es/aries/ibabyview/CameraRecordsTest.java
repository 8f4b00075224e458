/*
 * Exercises camera records end to end. Rows are written through DBforCameraList, alert UIDs are
 * read through SQLite, and the screens are driven by clicking buttons found by their label. Every
 * test starts Stubs in setUp and stops them in tearDown. The helpers open and close a database
 * handle on every call rather than holding one across the activity's own writes.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J2 to J6: the camera list and the camera records behind it. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordsTest {
	/**
	 * A 20-character UID used as the saved camera in several tests. The push registrations and the
	 * alert list are matched against it.
	 */
	static final String UID = "BBCAM00000000000001A";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Stubs.start();
	}

	@After
	public void tearDown() {
		Stubs.stop();
	}

	/**
	 * Clicks the first Button, in depth-first order, whose text equals the label exactly. The test
	 * fails if none matches.
	 */
	static void click(Activity activity, String text) {
		View button = find(activity.getWindow().getDecorView(), text);
		assertTrue("no button " + text, button != null);
		button.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The fields are filled after setup, so they replace whatever onCreate loaded for an edit. The
	 * caller still has to click OK.
	 */
	private CameraSettingActivity setting(Intent intent, String uid, String password, String description) {
		CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.editTextUID)).setText(uid);
		((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
		((EditText) activity.findViewById(R.id.editTextDescription)).setText(description);
		return activity;
	}

	private ArrayList<BaseCameraObj> saved() {
		DBforCameraList db = new DBforCameraList(app);
		ArrayList<BaseCameraObj> all = db.getAllCameraObjsFromDB();
		db.closeDB();
		return all;
	}

	private void save(String uid, String description, String notification) {
		DBforCameraList db = new DBforCameraList(app);
		// Every row saved here gets password 12345678 and quality "1". The item-click check
		// expects that password in the intent.
		db.create(uid, "12345678", description, "1", notification);
		db.closeDB();
	}

	private java.util.ArrayList<String> alertUIDs() {
		SQLite sql = new SQLite(app);
		java.util.ArrayList<String> all = sql.getAll();
		sql.close();
		return all;
	}

	@Test
	public void listShowsSavedCamerasAndAddsEditsOpensAndEnds() {
		// Two rows are saved in this order, and the adapter keeps it, so position 1 is Kitchen.
		save(UID, "Nursery", "N");
		save("OTHERCAMERA000000002", "Kitchen", "N");
		org.robolectric.android.controller.ActivityController<CameraListActivity> controller = Robolectric.buildActivity(CameraListActivity.class).setup();
		CameraListActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("Kitchen", ((TextView) second.findViewById(R.id.textViewDescription)).getText().toString());

		list.findViewById(R.id.button1).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(CameraSettingActivity.class.getName(), add.getComponent().getClassName());
		// An add opens the settings screen with no extras. Only an edit carries targetCameraIndex,
		// the row's position.
		assertNull(add.getExtras());

		second.findViewById(R.id.imageButton1).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra("targetCameraIndex", -1));

		// Tapping a row looks the camera up before anything opens, and settle gives that time. The
		// intent then carries source_type 1, the server address and the row's stored fields.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Stubs.settle(1000);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ELCamActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("source_type", -1));
		assertEquals("127.0.0.5", open.getStringExtra("server_ip"));
		assertEquals(UID, open.getStringExtra("target_UID"));
		assertEquals("12345678", open.getStringExtra("target_Password"));
		assertEquals("Nursery", open.getStringExtra("camera_description"));

		// For the second camera no activity starts, and the camera_not_available toast is shown
		// instead.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Stubs.settle(1000);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(app.getString(R.string.camera_not_available), ShadowToast.getTextOfLatestToast());

		// The list is paused before the edit and resumed after it, so the resume is what reloads
		// the rows. Two rows fall to one, and the row left is the first camera.
		controller.pause();
		CameraSettingActivity setting = Robolectric.buildActivity(CameraSettingActivity.class, edit).setup().get();
		click(setting, app.getString(R.string.delete_camera));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(0);
		controller.resume();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(UID, ((BaseCameraObj) rows.getAdapter().getItem(0)).sUID);

		// Pressing back on the list sets bAppShouldBeTerminated as well as finishing the activity.
		list.onBackPressed();
		assertTrue(((GlobalApplication) list.getApplication()).bAppShouldBeTerminated);
		assertTrue(list.isFinishing());
	}

	@Test
	public void addingNeedsEveryFieldAndSavesTheCamera() {
		// The checks run in the order UID, password, description, each with its own toast, and
		// stop at the first empty field. A single space counts as an empty password.
		CameraSettingActivity activity = setting(new Intent(app, CameraSettingActivity.class), "", "pw", "");
		click(activity, "OK");
		assertEquals(app.getString(R.string.input_uid), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editTextUID)).setText(UID);
		((EditText) activity.findViewById(R.id.editTextPassword)).setText(" ");
		click(activity, "OK");
		assertEquals(app.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editTextPassword)).setText("12345678");
		click(activity, "OK");
		assertEquals(app.getString(R.string.input_description), ShadowToast.getTextOfLatestToast());
		// Nothing is written while any field is missing.
		assertTrue(saved().isEmpty());

		((EditText) activity.findViewById(R.id.editTextDescription)).setText("Nursery");
		click(activity, "OK");
		assertTrue(activity.isFinishing());
		assertTrue(((GlobalApplication) activity.getApplication()).bCameraListShouldBeUpdated);
		assertEquals(1, saved().size());
		assertEquals(UID, saved().get(0).sUID);
		// A new camera gets quality "1", and notification "N" when the alerts box is left
		// unchecked.
		assertEquals("1", saved().get(0).sQuality);
		assertEquals("N", saved().get(0).sNotification);
	}

	@Test
	public void editingUpdatesTheRowAndKeepsItsQuality() {
		DBforCameraList db = new DBforCameraList(app);
		// Quality "3" differs from the default "1", so the later assert shows that an edit keeps
		// the stored value instead of resetting it.
		db.create(UID, "old", "Nursery", "3", "N");
		db.closeDB();
		CameraSettingActivity activity = setting(new Intent(app, CameraSettingActivity.class).putExtra("targetCameraIndex", 0), UID, "new", "Bedroom");
		click(activity, "OK");
		BaseCameraObj camera = saved().get(0);
		assertEquals("new", camera.sPassword);
		assertEquals("Bedroom", camera.sDescription);
		assertEquals("3", camera.sQuality);
	}

	@Test
	public void alertsRegisterWithThePushServerAndUncheckingCancels() throws Exception {
		CameraSettingActivity activity = setting(new Intent(app, CameraSettingActivity.class), UID, "12345678", "Nursery");
		((CheckBox) activity.findViewById(R.id.cb_noti)).setChecked(true);
		long clicked = System.currentTimeMillis();
		click(activity, "OK");
		assertTrue(activity.isFinishing());
		assertTrue(System.currentTimeMillis() - clicked < 1500); // the phone's first registration is awaited off the UI thread
		// The chain runs in steps: the phone gets a registration ID, the push server is told
		// "regId UID", the UID enters the alert table, and the row's flag becomes Y. Each step is
		// awaited because the click returns before any of them finish.
		Stubs.waitFor(() -> !GCMRegistrar.getRegistrationId(app).isEmpty());
		final String regId = GCMRegistrar.getRegistrationId(app);
		Stubs.waitFor(() -> Stubs.push.registrations.contains(regId + " " + UID));
		Stubs.waitFor(() -> alertUIDs().contains(UID));
		assertEquals("Y", saved().get(0).sNotification);

		activity = setting(new Intent(app, CameraSettingActivity.class).putExtra("targetCameraIndex", 0), UID, "12345678", "Nursery");
		// Reopening the edit reads the Y flag back into the checkbox. Unchecking it then removes
		// both the push registration and the alert entry.
		assertTrue(((CheckBox) activity.findViewById(R.id.cb_noti)).isChecked());
		((CheckBox) activity.findViewById(R.id.cb_noti)).setChecked(false);
		click(activity, "OK");
		Stubs.waitFor(() -> Stubs.push.registrations.isEmpty());
		Stubs.waitFor(() -> alertUIDs().isEmpty());
	}

	@Test
	public void deletingAsksFirstAndWithAlertsOnNeedsTheNetwork() throws Exception {
		save(UID, "Nursery", "Y");
		// The registration and the push entry are made by hand so that the delete has something to
		// cancel.
		GCMRegistrar.register(app, "0");
		String regId = GCMRegistrar.getRegistrationId(app);
		Stubs.push.registrations.add(regId + " " + UID);
		// the last camera saved had its alerts off: this camera's own flag counts
		app.getSharedPreferences("Notifacation", Context.MODE_PRIVATE).edit().putBoolean("noti", false).commit();
		Intent edit = new Intent(app, CameraSettingActivity.class).putExtra("targetCameraIndex", 0);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, confirming the delete shows an error dialog and keeps the row.
		shadowOf(cm).setActiveNetworkInfo(null);
		CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class, edit).setup().get();
		click(activity, app.getString(R.string.delete_camera));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(0);
		assertEquals("Online mode is required for deleting camera.", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		assertEquals(1, saved().size());

		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		activity = Robolectric.buildActivity(CameraSettingActivity.class, edit).setup().get();
		click(activity, app.getString(R.string.delete_camera));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Stubs.settle(0);
		assertEquals(1, saved().size());
		((EditText) activity.findViewById(R.id.editTextUID)).setText("EDITED-UID");
		click(activity, app.getString(R.string.delete_camera));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.settle(0);
		assertTrue(saved().isEmpty());
		assertTrue(activity.isFinishing());
		Stubs.waitFor(() -> Stubs.push.registrations.isEmpty());
		// Deleting also writes false under noti in the Notifacation preferences.
		assertFalse(app.getSharedPreferences("Notifacation", Context.MODE_PRIVATE).getBoolean("noti", true));
	}
}
