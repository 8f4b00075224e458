/*
 * Shows the saved cameras and lets the user add, edit or open one. The list is reloaded from
 * DBforCameraList on create and on every resume. A row's image button and the add button both
 * start CameraSettingActivity; only the row button passes an index. Opening a camera runs the P2P
 * handshake on a background thread against the application-wide DP2PContext, then hands the
 * session details to ELCamActivity on the UI thread. The adapter holds the cameras list itself, so
 * that list is refilled in place and never replaced.
 */
package com.es.aries.ibabyview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.es.aries.ibabyview.VideoGLSurfaceView.SourceType;

import java.util.ArrayList;

/**
 * The main list of saved cameras, in DBforCameraList's order: a row's position is the
 * targetCameraIndex that CameraSettingActivity edits. Tapping a row connects to the camera over
 * P2P and opens its live view.
 */
public class CameraListActivity extends CommBaseActivity {
	static final String CAMERA_LOGIN = "admin";
	/**
	 * This is the adapter's backing list; reloadCameras refills this same object because the
	 * adapter keeps a reference to it.
	 */
	private ArrayList<BaseCameraObj> cameras = new ArrayList<BaseCameraObj>();
	private ArrayAdapter<BaseCameraObj> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralist);

		adapter = new ArrayAdapter<BaseCameraObj>(this, R.layout.serverlistcell, cameras) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when the list offers one, so only new rows are
				// inflated.
				View v = (convertView != null) ? convertView : getLayoutInflater().inflate(R.layout.serverlistcell, null);
				BaseCameraObj camera = getItem(position);
				((TextView) v.findViewById(R.id.textViewDescription)).setText(camera.sDescription);
				((TextView) v.findViewById(R.id.textViewUID)).setText(camera.sUID);
				// The listener is set again on every bind, so a recycled row edits its current
				// position and not the one it was first built for.
				v.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
					public void onClick(View button) {
						Intent intent = new Intent(CameraListActivity.this, CameraSettingActivity.class);
						// Only this button passes an index; the add button below starts the same
						// screen with no extra.
						intent.putExtra("targetCameraIndex", position);
						startActivity(intent);
					}
				});
				return v;
			}
		};
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openCamera(cameras.get(position));
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CameraListActivity.this, CameraSettingActivity.class));
			}
		});
		// The adapter must already exist here, because reloadCameras calls notifyDataSetChanged on
		// it.
		reloadCameras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A save or a delete on the setting screen changes what is saved: show it again.
		reloadCameras();
	}

	private void reloadCameras() {
		DBforCameraList dbHelper = new DBforCameraList(this);
		// Clearing before addAll keeps the adapter's list object and drops rows deleted since the
		// last load.
		cameras.clear();
		cameras.addAll(dbHelper.getAllCameraObjsFromDB());
		dbHelper.closeDB();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Connects on a background thread into the application's shared DP2PContext, then opens
	 * the live view with the extras ELCamActivity reads.
	 */
	private void openCamera(final BaseCameraObj camera) {
		// The dialog is indeterminate and stays up until the background thread dismisses it on the
		// UI thread.
		final ProgressDialog progress = ProgressDialog.show(this, getString(R.string.connecting_camera), getString(R.string.please_wait), true);
		final GlobalApplication theApplication = (GlobalApplication) getApplication();
		new Thread("P2PConnect") {
			public void run() {
				// The context is created once and kept on the application, so every later
				// connection reuses it.
				if (theApplication.g_DP2PInstance == null) {
					theApplication.g_DP2PInstance = new DP2PContext();
				}
				final DP2PContext context = theApplication.g_DP2PInstance;
				// The && chain stops at the first failing step, and a negative return or false
				// counts as failure. For example, if Connect_ByUID returns -1, Session_Check and
				// avClientStart are never called and connected is false.
				final boolean connected = context.Initialize(0, "m1.iotcplatform.com", "m2.iotcplatform.com",
						"m4.iotcplatform.com", "m5.iotcplatform.com")
						&& context.avInitialize(32) >= 0
						&& context.Connect_ByUID(camera.sUID) >= 0
						&& context.Session_Check() >= 0
						&& context.avClientStart(CAMERA_LOGIN, camera.sPassword, 20) >= 0;
				// The dialog, the toast and startActivity all belong on the UI thread, so the
				// result is handed back there.
				runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
						if (!connected) {
							toast(getString(R.string.camera_not_available));
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("server_ip", context.getDeviceIP());
						// The port is fixed at 80; the IP is the device address reported by the
						// context that just connected.
						bundle.putInt("server_port", 80);
						bundle.putInt("source_type", SourceType.SOURCE_TYPE_P2P);
						bundle.putString("target_UID", camera.sUID);
						bundle.putString("target_Login", CAMERA_LOGIN);
						bundle.putString("target_Password", camera.sPassword);
						bundle.putString("camera_description", camera.sDescription);
						Intent intent = new Intent(CameraListActivity.this, ELCamActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		((GlobalApplication) getApplication()).bAppShouldBeTerminated = true;
		finish();
	}
}
