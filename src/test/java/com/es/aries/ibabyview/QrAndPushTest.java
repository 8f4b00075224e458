/*
 * Drives the QR-code paths through real activities under Robolectric, plus the OTA test switch and
 * the push-alert service. Scanning goes from CameraSettingActivity to CaptureActivity and back
 * through the "valueData" extra. The shadow then hands a scan result to onActivityResult, and the
 * test checks the edit fields. Generating a code both shows it and writes a PNG, which ZXing
 * decodes again. Push alerts run through GCMIntentService against cameras saved in
 * DBforCameraList, and the test counts the notifications that result.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.widget.EditText;

import com.es.aries.ibabyview.custom._option;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J7 to J10: QR codes, the OTA test switch and push alerts. */
@RunWith(RobolectricTestRunner.class)
public class QrAndPushTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the current text of the EditText with the given id in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Copies every ARGB pixel of the bitmap, row by row, into a new array of width*height ints,
	 * the layout RGBLuminanceSource and the frame-building loop expect.
	 */
	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	/**
	 * Simulates a full scan. It checks that scanQRCode starts CaptureActivity for a result, then
	 * delivers RESULT_OK with the scanned text in "valueData", as CaptureActivity does.
	 */
	private void scanned(CameraSettingActivity activity, String value) {
		activity.scanQRCode(null);
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("valueData", value));
	}

	@Test
	public void scannedCodesFillTheFieldsOrAreRefused() {
		CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		// The short format is "M1:<uid>;P:<password>", with the password in Base64. Here it is
		// encoded with the app's own LibBase64, so it has to decode back to the plain text.
		scanned(activity, "M1:BBCAM00000000000001A;P:" + LibBase64.encodeString("secret123"));
		assertEquals("BBCAM00000000000001A", text(activity, R.id.editTextUID));
		assertEquals("secret123", text(activity, R.id.editTextPassword));

		// The long format is three "Key : value" lines, and it also fills in the description.
		scanned(activity, "UID : UID-2\nPassword : pw2\nDescription : Hall");
		assertEquals("UID-2", text(activity, R.id.editTextUID));
		assertEquals("pw2", text(activity, R.id.editTextPassword));
		assertEquals("Hall", text(activity, R.id.editTextDescription));

		// Each of these is refused: a URL, the short format without its P part, and the long
		// format without its Description line. The fields keep the values from the last good scan.
		for (String wrong : new String[] { "http://example/", "M1:BBCAM00000000000001A", "UID : UID-3\nPassword : pw3" }) {
			// The dialog shadow is reset first so that getLatestDialog cannot return a dialog left
			// over from the previous iteration.
			ShadowAlertDialog.reset();
			scanned(activity, wrong);
			assertEquals("Invalid Format", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
			assertEquals("UID-2", text(activity, R.id.editTextUID));
		}
	}

	@Test
	public void captureDecodesAPreviewFrameAndReturnsItsText() throws Exception {
		// CaptureActivity decodes whatever preview frames it is given. Here the test builds those
		// frames itself, using the preview size of the shadow camera.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn as a square as large as the shorter preview side, so it fits in the
		// frame.
		Bitmap code = CameraSettingActivity.encodeAsBitmap("M1:ABC;P:cHc=", BarcodeFormat.QR_CODE, Math.min(size.width, size.height), Math.min(size.width, size.height));
		// A preview frame in the default NV21 layout takes width*height luminance bytes plus half
		// as many chroma bytes, hence width*height*3/2.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Setting every byte to 255 gives a white background, so the quiet zone around the code
		// reads as light.
		java.util.Arrays.fill(frame, (byte) 255);
		int[] p = pixels(code);
		// The code's pixels are only black or white, so the low (blue) byte of each ARGB pixel
		// equals its grey level. It is written into the luminance plane at the same row and
		// column, and any preview width past the code stays white.
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				frame[y * size.width + x] = (byte) (p[y * code.getWidth() + x] & 0xFF);
		// An all-zero frame holds no code, so decoding fails and the activity must keep waiting.
		capture.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
		assertTrue(!capture.isFinishing());
		// The frame that holds the code is decoded, and the activity finishes with the decoded
		// text as its result.
		capture.onPreviewFrame(frame, camera);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("M1:ABC;P:cHc=", shadowOf(capture).getResultIntent().getStringExtra("valueData"));
	}

	@Test
	public void aCamerasCodeIsShownAndSavedAsPng() throws Exception {
		CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTextUID)).setText("UID-1");
		((EditText) activity.findViewById(R.id.editTextPassword)).setText("pw1");
		((EditText) activity.findViewById(R.id.editTextDescription)).setText("Nursery 宝宝房");
		// The code encodes the long three-line format from the UID, password and description
		// fields.
		activity.generateQRCode(null);
		android.view.View shown = activity.findViewById(R.id.imageView1);
		assertEquals(android.view.View.VISIBLE, shown.getVisibility());
		// the screen scrolls to the whole code
		Stubs.settle(0);
		shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
		Stubs.settle(0);
		LiveViewTest.assertApart(shown);
		// The PNG is written under a folder named after the app inside the activity's files
		// directory.
		File png = new File(activity.getFilesDir(), app.getString(R.string.app_name) + "/qrcode.example.png");
		Bitmap saved = BitmapFactory.decodeFile(png.getPath());
		// The saved image is decoded with ZXing's plain QR reader, which checks the saved file and
		// not just the on-screen view.
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels(saved))))).getText();
		// a description outside Latin-1 is read back whole; Latin text stays as it was (capture test)
		assertEquals("UID : UID-1\nPassword : pw1\nDescription : Nursery 宝宝房", read);
	}

	@Test
	public void otaTestPairSwitchesTheTableAndAWrongPairAsksForTheUid() {
		// The OTATEST description, together with the right password, switches the OTA table. With
		// a wrong password the click falls through to the normal UID check.
		CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTextPassword)).setText("wrong");
		((EditText) activity.findViewById(R.id.editTextDescription)).setText("OTATEST");
		// The UID field is empty, so the normal save path shows the "input UID" toast and the OTA
		// path stays on the regular table.
		activity.onOKButtonClick(null);
		assertEquals(app.getString(R.string.input_uid), ShadowToast.getTextOfLatestToast());
		assertTrue(_option.getOtaPath().endsWith("ota_table.json"));

		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.editTextPassword)).setText("<OTA_TEST_PASSWORD>");
		// The matching pair switches _option to the test table without any toast, and the activity
		// stays open.
		activity.onOKButtonClick(null);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertTrue(_option.getOtaPath().endsWith("ota_test.json"));
		assertTrue(!activity.isFinishing());
		// The OTA path lives in _option, not in the activity, so it is reset to keep the switch
		// from reaching later tests.
		_option.resetOTA();
	}

	private int alertsAfter(String message) throws Exception {
		// A fresh service is created for each message. The "price" extra carries
		// "<uid>:<event>[:...]" text.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// GCMBaseIntentService is an IntentService, so onStartCommand only queues the intent. The
		// sleep gives the worker thread time to handle it, and the settle lets the main looper
		// post any notification.
		service.onStartCommand(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("price", message), 0, 1);
		Thread.sleep(300);
		Stubs.settle(0);
		// This counts every notification posted since the test began, not only the last message's,
		// so results add up across calls.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
	}

	@Test
	public void pushAlertsShowForSavedCamerasWithAlertsOnAndAlwaysForUpgrades() throws Exception {
		DBforCameraList db = new DBforCameraList(app);
		// The last create argument is the camera's alert flag: CAM-OFF has alerts off ("N") and
		// CAM-ON has them on ("Y").
		db.create("CAM-OFF", "pw", "Kitchen", "1", "N");
		db.create("CAM-ON", "pw", "Nursery", "1", "Y");
		db.closeDB();
		// Both a camera with alerts off and a camera missing from the list produce no
		// notification.
		assertEquals(0, alertsAfter("CAM-OFF:Motion:Alert"));
		assertEquals(0, alertsAfter("CAM-UNKNOWN:Motion:Alert"));
		assertEquals(1, alertsAfter("CAM-ON:Motion:Alert"));
		// The motion alert is posted under notification id 2, and its text is "MotionAlert".
		assertEquals("MotionAlert", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2).extras.getString("android.text"));
		// The count goes from 1 to 2: an upgrade message is shown even for a camera whose alerts
		// are off.
		assertEquals(2, alertsAfter("CAM-OFF:Upgrade"));
	}
}
