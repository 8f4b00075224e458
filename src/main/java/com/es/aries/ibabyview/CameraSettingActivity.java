/*
 * Edits one camera entry (UID, password, description and notification flag) and saves it to the
 * camera list database. It either adds a new row or updates the row picked by the
 * targetCameraIndex extra. onCreate loads the entry and onResume sets the notification checkbox.
 * onOKButtonClick validates the fields, writes the row and marks the application's camera list for
 * reload. It then registers or cancels push notifications through GCMRegistrar and PostC2DM before
 * finishing. The fields can also be filled by scanning a QR code with the ZXing CaptureActivity,
 * the current fields can be encoded into a QR image that is shown and saved as a PNG, and the
 * delete dialog removes the row after cancelling notifications when they were on.
 */
package com.es.aries.ibabyview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.es.aries.ibabyview.custom._option;
import com.google.android.gcm.GCMRegistrar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CameraSettingActivity extends CommBaseActivity {
	/**
	 * Request code for CaptureActivity; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int CAMERA_CALLBACK_TAG = 999;
	private EditText editTextUID = null;
	private EditText editTextPassword = null;
	private Context c = this;
	private final boolean isPhase2 = true;
	private EditText editTextDescription = null;
	private final boolean DEBUG = false;
	private CheckBox cb_noti = null;
	/**
	 * Position in the list returned by getAllCameraObjsFromDB, not the row _id; -1 means a new
	 * camera is being added. Only onCreate sets it.
	 */
	private Integer targetCameraIndex = -1;
	/**
	 * Loaded entry when editing, null when adding; deleteButtonOnClick and the update path read
	 * it, so they rely on an index other than -1.
	 */
	private BaseCameraObj targetCameraObj = null;
	private DBforCameraList dbHelper = null;
	SharedPreferences settings;
	private final String Notifacation = "Notifacation";
	/**
	 * Blocks repeated OK taps while a save runs; every validation failure and onResume clear it so
	 * the button works again.
	 */
	private boolean isOKClicked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_page);
		
		isOKClicked = false;
		
		editTextUID = (EditText) findViewById(R.id.editTextUID);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		editTextDescription = (EditText) findViewById(R.id.editTextDescription);
		cb_noti = (CheckBox) findViewById(R.id.cb_noti);
		settings = getSharedPreferences(Notifacation, Context.MODE_PRIVATE);
		dbHelper = new DBforCameraList(this);
		// Get the Data from the application
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// If extras exist but lack this key, Bundle.getInt returns 0, which selects the first
			// camera instead of adding a new one.
			targetCameraIndex = extra.getInt("targetCameraIndex");
		}
		Log.v("CameraSettingActivity", "targetCameraIndex : "
				+ targetCameraIndex);
		if (targetCameraIndex != -1) {
			ArrayList<BaseCameraObj> allCameraArray = dbHelper
					.getAllCameraObjsFromDB();
			// Reads the whole table and picks by position, so the index must match the order
			// getAllCameraObjsFromDB returns at this moment.
			targetCameraObj = allCameraArray.get(targetCameraIndex);
			Log.v("CameraSettingActivity", "targetCameraObj : "
					+ targetCameraObj);

			editTextUID.setText(targetCameraObj.sUID);
			editTextPassword.setText(targetCameraObj.sPassword);
			editTextDescription.setText(targetCameraObj.sDescription);
		}

		Button qrCodeGenerater = (Button) findViewById(R.id.button3);
		qrCodeGenerater.setVisibility(View.VISIBLE);
	}

	// Button Click Event
	public void onOKButtonClick(View v) {
		if (isOKClicked)
			return;
		
		isOKClicked = true;

		String UIDString = editTextUID.getText().toString().trim();
		String PasswordString = editTextPassword.getText().toString().trim();
		String DescriptionString = editTextDescription.getText().toString().trim();
		
		// With an empty UID, a filled description and password are passed to _option.setOtaTest; a
		// nonzero result plays sound 1 instead of the missing-UID toast. Nothing is saved in
		// either case.
		if (TextUtils.isEmpty(UIDString)) {
			int vOta = 0;
			if (!TextUtils.isEmpty(DescriptionString)
			 	   && !TextUtils.isEmpty(PasswordString)) {
			 			vOta = _option.setOtaTest(DescriptionString , PasswordString);
			}
			if (vOta == 0) {
				toast(getString(R.string.input_uid)); 
			}
			else {
				_option.playSound(CameraSettingActivity.this, 1);
			}
			
			isOKClicked = false;
			return;
		} 
		else if (TextUtils.isEmpty(PasswordString)) {
			toast(getString(R.string.input_password));
			isOKClicked = false;
			return;
		}
		else if (TextUtils.isEmpty(DescriptionString)) {
			toast(getString(R.string.input_description));
			isOKClicked = false;
			return;
		}

		// New rows get quality "1". Updates keep the stored quality and match the row by its _id
		// (sUniqueID). The notification column holds "Y" or "N" from the checkbox.
		if (targetCameraIndex == -1) {
			// Add Record
			if (UIDString != null) {
				dbHelper.create(UIDString, PasswordString, DescriptionString,
						"1" , cb_noti.isChecked() ? "Y" : "N");
			}
		} else {
			// Update Record
			dbHelper.update(targetCameraObj.sUniqueID, UIDString,
					PasswordString, DescriptionString, targetCameraObj.sQuality,
					cb_noti.isChecked() ? "Y" : "N");
		}

		// Set the flag as TRUE, when quit comes, we will need to reload all
		// cameras
		GlobalApplication theApplication = (GlobalApplication) getApplication();
		theApplication.bCameraListShouldBeUpdated = true;

		// Closed after the write and before finish; nothing later in this activity's save path
		// touches the helper again.
		dbHelper.closeDB();

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// Read on the UI thread; only the cancel branch below uses this value.
		String regId = GCMRegistrar.getRegistrationId(this);
		HashMap<String, String> pairs = new HashMap<String, String>();
		if (cb_noti.isChecked()) {
			// User checked the check-box. If needed, register for
			// notifications, off the UI thread
			new Thread(new Runnable() {
				public void run() {
					// Read again inside the thread because registration may have to run first; an
					// empty string means the device is not registered.
					String regId = GCMRegistrar.getRegistrationId(CameraSettingActivity.this);
					if (regId.equals("")) {
						// The device is not registered at the moment
						GCMRegistrar.register(CameraSettingActivity.this,
								getResources().getString(R.string.SENDER_ID));

						// Give Google registration some time..
						// For cases we just registered and we have no regID yet
						try {
							// Waits 3 seconds while registration runs. regId can still be empty
							// afterwards, and then nothing is posted.
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						regId = GCMRegistrar.getRegistrationId(CameraSettingActivity.this);
					}

					// Posts only when an id exists and the UID has at least 20 characters, so a
					// 19-character UID is saved but never registered for push.
					if (!TextUtils.isEmpty(regId) && UIDString.length() >= 20) {
						pairs.put("regId", regId);
						pairs.put("name", "Android");
						pairs.put("email", UIDString);
						PostC2DM.startPostC2DM(pairs, CameraSettingActivity.this);
					}
				}
			}).start();
		} else {
			// User did not checked the check-box.
			if (targetCameraIndex >= 0) { // Cancel the notification
											// registration of this camera.
				pairs.put("gcm_regid", regId);
				// Unchecking on an existing camera sends a cancel request with the current
				// registration id and the UID as typed in the field.
				pairs.put("targetCameraId", UIDString);
				PostC2DM.cancelRegister(pairs, this);
			}
		}

		// Update the current notification status for this camera
		settings.edit().putBoolean("noti", cb_noti.isChecked()).commit();
		finish();
	}

	public void onCancelButtonClick(View v) {
		// Closes the database without saving, so any edits in the fields are dropped.
		dbHelper.closeDB();
		finish();
	}

	// ___________________________________________________________________________
	// For Delete this camera

	public void deleteButtonOnClick(View v) {
		// Needs targetCameraObj, so it applies only when editing an existing camera. Yes deletes
		// the row and no just dismisses the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.warning));
		dialog.setMessage(getString(R.string.remove_camera));
		dialog.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Notification is enabled for this camera
						if ("Y".equals(targetCameraObj.sNotification)) {
							// Cancelling notifications needs the network, so with notifications on
							// and no connection the delete is refused and the row stays.
							if (!isConnectionAvailable()) {
								dialog.cancel();
								AlertDialog.Builder builder = new AlertDialog.Builder(CameraSettingActivity.this);
								builder.setMessage("Online mode is required for deleting camera.")
										.setPositiveButton(CameraSettingActivity.this.getString(R.string.button_ok), null)
										.show();
								return;
							}
							GCMRegistrar.checkDevice(CameraSettingActivity.this);
							GCMRegistrar.checkManifest(CameraSettingActivity.this);
							String regId = GCMRegistrar.getRegistrationId(CameraSettingActivity.this);

							HashMap<String, String> pairs = new HashMap<String, String>();
							pairs.put("gcm_regid", regId);
							// Sends the stored UID, even if the field was edited.
							pairs.put("targetCameraId", targetCameraObj.sUID);
							PostC2DM.cancelRegister(pairs, CameraSettingActivity.this);
							
							// Update the current notification status for this camera
							settings.edit().putBoolean("noti", false).commit();
						}
						
						dialog.cancel();
						// The row is removed by _id only after any notification cancel, and the
						// connection is then closed before finishing.
						dbHelper.delete(targetCameraObj.sUniqueID);
						dbHelper.closeDB();
						finish();

					}
				});
		dialog.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

	@Override
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	// ___________________________________________________________________________
	// For QR Code
	
	public void scanQRCode(View v) {
		// The scanner hands its decoded text back in the valueData extra, which onActivityResult
		// reads.
		Intent intent = new Intent(this, CaptureActivity.class);

		startActivityForResult(intent, CAMERA_CALLBACK_TAG);
	}
	
	private void formatQRCodeError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Invalid Format")
		.setNegativeButton(getString(R.string.button_ok), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_CALLBACK_TAG) {
			 if (resultCode == RESULT_OK) {
				// A cancelled scan or a null value leaves the fields untouched.
				String myValue = data.getStringExtra("valueData");

				if (myValue != null) {
					EditText UIDText = (EditText) findViewById(R.id.editTextUID);
					EditText passwordEditText = (EditText) findViewById(R.id.editTextPassword);
					EditText description = (EditText) findViewById(R.id.editTextDescription);

					// First accepted format is "M1:<uid>;P:<base64 password>". For "M1:ABC;P:xyz"
					// the UID becomes "ABC" and the password becomes
					// LibBase64.decodeString("xyz"). The description field is not changed.
					if (myValue.startsWith("M1:")) {
						String[] checkQRcode = myValue.split(":");
						// Needs a ';'-separated second part; without one the format error is shown.
						if (checkQRcode[0].equals("M1") && myValue.split(";").length > 1) {
							String[] targetStringArray = myValue.split(";");
							UIDText.setText(targetStringArray[0].replace("M1:", ""));
							passwordEditText.setText(LibBase64.decodeString(targetStringArray[1].replace("P:", "")));
						} else {
							formatQRCodeError();
						}
					} else if (myValue.startsWith("UID : ")) {
						// Second accepted format, the one generateQRCode writes: "UID :
						// a\nPassword : b\nDescription : c". All three lines must be present, or the
						// format error is shown.
						String[] checkQRcode = myValue.split(" : ");
						if (checkQRcode[0].equals("UID") && myValue.split("\n").length > 2) {
							String[] targetStringArray = myValue.split("\n");
							UIDText.setText(targetStringArray[0].replace("UID : ", ""));
							passwordEditText.setText(targetStringArray[1].replace("Password : ", ""));
							description.setText(targetStringArray[2].replace("Description : ", ""));
						} else {
							formatQRCodeError();
						}
					} else {
						formatQRCodeError();
					}
				}
			}
		}
	}

	// ___________________________________________________________________________
	// For generate QR Code

	public void generateQRCode(View v) {
		Bitmap bitmap = null;

		// The side length comes from the visible window: screen height minus the status bar top,
		// capped at the screen width, then 60%. On a 1080x1920 screen with a 72-pixel status bar,
		// 1920-72=1848 is capped to 1080, giving 648x648.
		Rect rectgle = new Rect();
		Window window = getWindow();

		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

		int StatusBarHeight = rectgle.top;

		Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		
		DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int bottomLayoutHeight = 120;
        
        if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) { 
            bottomLayoutHeight = (int) (bottomLayoutHeight * 0.66);
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_LOW) { 
            bottomLayoutHeight = (int) (bottomLayoutHeight * 0.5);
        }
        // The bottom layout height is not subtracted from the display height
        bottomLayoutHeight = 0;

        int displayHeight = display.getHeight() - bottomLayoutHeight - StatusBarHeight;

		if (displayHeight > displayWidth) {
			displayHeight = displayWidth;
		}

		int desiredWidth = (int) (displayHeight * 0.6);
		int desiredHeight = (int) (displayHeight * 0.6);

		// Saved in a subdirectory named after app_name under the files dir, made when absent. If
		// saving fails, the exception is printed and the bitmap is still shown below.
		String imageFileName = getString(R.string.app_name) + "/qrcode.example" + ".png";

		FileOutputStream fos = null;

		EditText uidEditText = (EditText) findViewById(R.id.editTextUID);
		EditText passWordEditText = (EditText) findViewById(R.id.editTextPassword);
		EditText descriptionEditText = (EditText) findViewById(R.id.editTextDescription);

		// QRcode format -- "UID : UID Value \n Password : Password Value \n Description : Description Value"
		String content = "UID : " + uidEditText.getText().toString() + 
						  "\nPassword : " + passWordEditText.getText().toString() + 
						  "\nDescription : " + descriptionEditText.getText().toString();

		try {
			// A WriterException from encodeAsBitmap lands in the catch below and leaves bitmap
			// null, so nothing is saved or shown.
			bitmap = encodeAsBitmap(content, BarcodeFormat.QR_CODE,
					desiredWidth, desiredHeight);

			if (bitmap != null) {
				File file = new File(getFilesDir(), imageFileName);
				file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality argument 0 does not reduce image quality.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0 , fos);
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing is tried whether or not the write succeeded, and a close error is
				// ignored.
				if (fos != null)  fos.close();
			} catch (Exception e) {
        	}
		}

		if (bitmap != null) {
			ImageView iv = (ImageView) findViewById(R.id.imageView1);
			iv.setImageBitmap(bitmap);
			// FIT_XY stretches the bitmap to the view, which becomes visible only once a code
			// exists.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders the ZXing bit matrix into an opaque ARGB bitmap, with set bits black and clear bits
	 * white. The bitmap takes the matrix's own width and height as returned by the writer. A
	 * character set hint is passed only when guessAppropriateEncoding finds a character above
	 * 0xFF.
	 */
	static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
			int desiredWidth, int desiredHeight) throws WriterException {
		final int WHITE = 0xFFFFFFFF;
		final int BLACK = 0xFF000000;

		String encoding = guessAppropriateEncoding(contents);
		HashMap<EncodeHintType, String> hints = null;
		if (encoding != null) {
			hints = new HashMap<EncodeHintType, String>(
					2);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE,
				desiredWidth, desiredHeight, hints);
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Row-major layout: pixel (x, y) sits at y*width + x, matching the stride given to
			// setPixels below.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	/**
	 * @param contents
	 *            The contents to encode in the barcode
	 * @return The value of QR_CHARSET to use for the format.
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Very crude at the moment
		for (int i = 0; i < contents.length(); i++) {
			// Any char above 0xFF is outside ISO-8859-1, so UTF-8 is returned and handed to the
			// writer. Null leaves ZXing on its default charset.
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TAG", "targetCameraObj:" + targetCameraObj);
		
		// Coming back to the screen, for example from the scanner, makes OK usable again.
		isOKClicked = false;
		
		// Only when editing. Online, the checkbox is enabled and reset from the stored flag, which
		// overwrites any unsaved toggle. Offline, it is disabled and keeps its current state. When
		// adding, the layout's default is left as is.
		if(targetCameraObj != null) {
			if(isConnectionAvailable()) {
				
				cb_noti.setEnabled(true);
				
				if(targetCameraObj.sNotification.equals("Y")) {
					cb_noti.setChecked(true);
				} else
					cb_noti.setChecked(false);
				
			} else {
				cb_noti.setEnabled(false);
			}
		}
	}
}
