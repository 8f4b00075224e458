package com.es.aries.ibabyview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements
SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{

	private static ArrayList<String> objects = null;
	private String MOTION_DETECTION_URL;
	private int i = 0;
	private boolean bQuerySSIDOnly = false;
	private boolean isAudioRecording = false;
	boolean shouldPlayAudio = false;
	ArrayList<String> fullsongpath = new ArrayList<String>();
	ArrayList<String> allSong = new ArrayList<String>();
	ArrayList<String> allArtist = new ArrayList<String>();
	ArrayList<String> allBytes = new ArrayList<String>();
	boolean isUploadToPlay = true;
	private AlertDialog settingAlertView = null;
	private boolean isCameraSetting;

	private void showSettingDialogs() {

		Log.i("bird", "vol = " + String.valueOf(getVolume()));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.settings_dialog,
				(ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
		settingAlertView = alertDialog;

		// The Close button only dismisses the dialog.
		DialogInterface.OnClickListener CloseClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		alertDialog.setButton(getString(R.string.close), CloseClick);

		Button wifiSettingBtn = (Button) layout
				.findViewById(R.id.buttonWifiSetting);

		Button joinHomeAPBtn = (Button) layout
				.findViewById(R.id.buttonJoinHomeAP);
		
		Button cameraSettin = (Button) layout
				.findViewById(R.id.buttonCameraSetting);

		Button motionDetection = (Button) layout
				.findViewById(R.id.buttonMotionDetection);
		Button notificationBtn = (Button) layout
				.findViewById(R.id.buttonNotification);
		Button nightLightBtn = (Button) layout
				.findViewById(R.id.buttonNightLight);

		Button uploadMP3Btn = (Button) layout.findViewById(R.id.buttonUploadMp3);

		Button resetBtn = (Button) layout.findViewById(R.id.buttonReset);

		// With m_SourceType 1, the Wi-Fi, join-AP and reset entries are hidden, and camera
		// settings appear only when hasP2PVGASet is set.
		if (ELCamActivity.this.m_SourceType == 1) {
			wifiSettingBtn.setVisibility(View.GONE);
			joinHomeAPBtn.setVisibility(View.GONE);
			if (!hasP2PVGASet)
				cameraSettin.setVisibility(View.GONE);
			resetBtn.setVisibility(View.GONE);
		} else {
			wifiSettingBtn.setVisibility(View.VISIBLE);
			joinHomeAPBtn.setVisibility(View.VISIBLE);
			cameraSettin.setVisibility(View.VISIBLE);
			resetBtn.setVisibility(View.VISIBLE);
		}

		// For m_SourceType 0, the upload and night-light buttons are made visible only when their
		// feature flags are set. Otherwise they keep the visibility given in the layout.
		if (ELCamActivity.this.m_SourceType == 0) {
			if (hasPTZ) {
				uploadMP3Btn.setVisibility(View.VISIBLE);
			}
			
			if (hasColorNight) {
				nightLightBtn.setVisibility(View.VISIBLE);
			}
		}

		View.OnClickListener ClickWifiSetting = new View.OnClickListener() {
			public void onClick(View v) {
				bQuerySSIDOnly = false;
				queryWifiSettingsFromCamera(true);
				alertDialog.dismiss();
			}
		};

		View.OnClickListener ClickJoinHomeAPSetting = new View.OnClickListener() {
			public void onClick(View v) {
				queryUIDFromCamera();
				alertDialog.dismiss();
			}
		};
		
		View.OnClickListener ClickCameraDetailSetting = new View.OnClickListener() {
			public void onClick(View v) {
				// With m_SourceType 1 the P2P settings dialog is shown. Otherwise the serial
				// number is requested and the detail dialog is opened right away, without waiting
				// for the reply.
				if (ELCamActivity.this.m_SourceType == 1) {
					showP2PCameraDetailSettings();
				} else {
					// Set before the request is started.
					isCameraSetting = true;
					startHttpGet("http://" + m_IPString
							+ "/param.cgi?action=list&group=Root.Properties.System.SerialNumber",
							true, getString(R.string.querying_),
							getString(R.string.please_wait), null, null);
					showCameraDetailSettings();
				}
				alertDialog.dismiss();
			}
		};

		View.OnClickListener ClickMotionDetection = new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				startHttpGet(MOTION_DETECTION_URL, false, null, null, null, null);
			}
		};

		View.OnClickListener ClickNotification = new View.OnClickListener() {
			public void onClick(View v) {
				launchTimeIntervalDialog();
				alertDialog.dismiss();
			}
		};

		View.OnClickListener ClickNightLight = new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				startHttpGet("http://" + m_IPString
						+ "/param.cgi?action=list&group=ColorLight", true,
						null, getString(R.string.querying_), null, null);
			}
		};

		View.OnClickListener ClickUploadMP3 = new View.OnClickListener() {
			public void onClick(View v) {
				isUploadToPlay = false;
				uploadMP3();
				alertDialog.dismiss();
			}
		};

		View.OnClickListener ClickReset = new View.OnClickListener() {
			public void onClick(View v) {
				openAlertResetDialog();
				alertDialog.dismiss();
			}
		};

		wifiSettingBtn.setOnClickListener(ClickWifiSetting);
		joinHomeAPBtn.setOnClickListener(ClickJoinHomeAPSetting);
		cameraSettin.setOnClickListener(ClickCameraDetailSetting);
		motionDetection.setOnClickListener(ClickMotionDetection);
		notificationBtn.setOnClickListener(ClickNotification);
		nightLightBtn.setOnClickListener(ClickNightLight);
		uploadMP3Btn.setOnClickListener(ClickUploadMP3);
		resetBtn.setOnClickListener(ClickReset);
		alertDialog.setTitle(""); // title
		alertDialog.show();
	}
	
	@Override
	public void addRectangleFrame(ArrayList<MotionDetectionObject> objects) {
		super.addRectangleFrame(objects);

		// Guard so a second call while the editor is open does not stack another overlay.
		if (!isAddMotionDetection) {
			isAddMotionDetection = true;
			// hide the side controls while the motion areas are edited
			linearLayoutSideControls.setVisibility(View.GONE);
			seekBarFrameLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, viewHeight
					,Gravity.LEFT);
			cropFrameLayout = new FrameLayout(this); 
			mImageView = new CropImageView(this);
			cropFrameLayout.setLayoutParams(lp);
			mImageView.setLayoutParams(lp);
			
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT
					,Gravity.RIGHT);
			Button btn_ok = new Button(this);
			btn_ok.setText(" "+ getString(R.string.button_ok) + " ");
			btn_ok.setLayoutParams(lp2);
			btn_ok.setOnClickListener(new View.OnClickListener() {	
		        public void onClick(View v) {
		            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		            View layout = inflater.inflate(R.layout.moton_detection_dialog, (ViewGroup) findViewById(R.id.layout_root));
		    		
		    		AlertDialog.Builder builder = new AlertDialog.Builder( ELCamActivity.this);
		    		builder.setView(layout);
		    		final AlertDialog alertDialog = builder.create();
		            alertDialog.setCanceledOnTouchOutside(false);
		    		
		    		Button btn_YES = (Button) layout.findViewById(R.id.btn_YES);
		    		Button btn_NO = (Button) layout.findViewById(R.id.btn_NO);
		    		Button btn_CANCEL = (Button) layout.findViewById(R.id.btn_CANCEL);
		    		
		    		btn_YES.setOnClickListener(new View.OnClickListener() {
		        		public void onClick(View v) {
		        			// Only YES saves the rectangles, and it does so before the overlay and
		        			// MotionDetectionObjects are released. All three buttons then restore
		        			// the side controls and reopen the settings dialog.
		        			setRectangleFrame();
		        			alertDialog.dismiss();
		        			frameLayout.removeView(cropFrameLayout);
		        			cropFrameLayout = null;
		        			MotionDetectionObjects = null;
		        			isAddMotionDetection = false;
		        			seekBarFrameLayout.setVisibility(View.VISIBLE);
		        			linearLayoutSideControls.setVisibility(View.VISIBLE);
		        			showSettingDialogs();
		        		}
		        	});
		        	
		        	btn_NO.setOnClickListener(new View.OnClickListener() {
		        		public void onClick(View v) {
		        			alertDialog.dismiss();
		        			frameLayout.removeView(cropFrameLayout);
		        			cropFrameLayout = null;
		        			MotionDetectionObjects = null;
		        			isAddMotionDetection = false;
		        			seekBarFrameLayout.setVisibility(View.VISIBLE);
		        			linearLayoutSideControls.setVisibility(View.VISIBLE);
		        			showSettingDialogs();
		        		}
		        	});
		        	
		        	btn_CANCEL.setOnClickListener(new View.OnClickListener() {
		        		public void onClick(View v) {
		        			alertDialog.dismiss();
		        			frameLayout.removeView(cropFrameLayout);
	        				cropFrameLayout = null;
		        			MotionDetectionObjects = null;
		        			isAddMotionDetection = false;
		        			seekBarFrameLayout.setVisibility(View.VISIBLE);
	        				linearLayoutSideControls.setVisibility(View.VISIBLE);
	        				showSettingDialogs();
		        		}
		        	});
		        	
		    		alertDialog.setTitle(getString(R.string.save_motion_set));
		    		alertDialog.show();
		        }
		    });
			
			cropFrameLayout.addView(mImageView);
			cropFrameLayout.addView(btn_ok);
			
			MotionDetectionObjects = objects;
			mImageView.MotionDetectionObjects = MotionDetectionObjects;
			
			// The detection runnable runs on its own thread, but join() blocks until it finishes.
			// The overlay is therefore added only after it completes.
			Thread t = new Thread(null, mRunFaceDetection, "AddRectangle");
			t.start();
			try {
		        t.join();
		    } catch(InterruptedException e) {
		        e.printStackTrace();
		    }
			
		    frameLayout.addView(cropFrameLayout);
		}
	}
	
	public void getAllSongs() {
		Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC  + " != 0"; 

		Cursor cursor = managedQuery(allsongsuri, null, selection, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// SONG NAME
					String song_name = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

					// Only display names ending in the lower-case ".mp3" are kept, and only among
					// rows MediaStore flags as music.
					if (song_name.endsWith(".mp3")) {
						allSong.add(song_name);

						// FULL PATH
						String fullpath = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.DATA));
						fullsongpath.add(fullpath);

						File file = new File(fullpath);
						// File.length() gives 0 for a path that does not exist, so such a track is
						// listed as "0 bytes" rather than skipped.
						long length = file.length();
						allBytes.add(String.valueOf(length) + " bytes");

						// ARTIST
						String artist_name = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.ARTIST));
						allArtist.add(artist_name);
					}

				} while (cursor.moveToNext());

			}

			cursor.close();
		}
		
		// The four lists are parallel, so an entry is removed at the same index from each. The i--
		// re-checks the element that shifts down into slot i.
		for (int i = 0; i < allBytes.size(); i++) {
			// The size is stored as text like "1234 bytes", so the number is read back as the part
			// before the first space.
			int targetBytes = Integer.valueOf(allBytes.get(i).split(" ")[0]);
			// 5 * 1024 * 1024 = 5,242,880 bytes. Files larger than this are dropped from the
			// choice list.
			int maxSize = 5*1024*1024;
			if (targetBytes > maxSize) {
				allBytes.remove(i);
				fullsongpath.remove(i);
				allSong.remove(i);
				allArtist.remove(i);
				i--;
			}
		}

		// Fallback used only when the media query kept no track. It lists every entry of the
		// directory with no extension or size filter. listFiles() returns null when the directory
		// is missing, and then nothing is added.
		if (allSong.size() == 0) {
			File path = new File("/kugou/download");
			File[] list = path.listFiles();
			if (list != null) {
				for (int i = 0; i < path.listFiles().length; i++) {
					String songName = list[i].getName();
					String songFullPath = list[i].getPath();
					allSong.add(songName);
					fullsongpath.add(songFullPath);
					File f = new File(songFullPath);
					long length = f.length(); // bytes
					allBytes.add(String.valueOf(length) + " bytes");

				}
			}
		}

	}

	public void uploadMP3ButtonOnClick(View v) {
		isUploadToPlay = true;
		uploadMP3();
	}
	
	public void uploadMP3() {
    	
    	// getAllSongs() only appends, so the lists are emptied here first. Otherwise reopening the
    	// dialog would list every track again.
    	allSong.clear();
    	allBytes.clear();
    	fullsongpath.clear();
    	
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.choosemp3dialog, (ViewGroup)findViewById(R.id.mp3ChooseLayout));
		
		AlertDialog.Builder builder = new AlertDialog.Builder( ELCamActivity.this);
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
		
		
		ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
		ListView mp3List = (ListView) layout.findViewById(R.id.mp3List);
		getAllSongs();
		
		for (int i = 0; i < allSong.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("Track", allSong.get(i));
			item.put("Bytes", allBytes.get(i));
			mList.add(item);
		}
		SimpleAdapter sAdapter = new SimpleAdapter(this, mList, R.layout.mp3cell,
				new String[]{"Track", "Bytes"}, new int[]{R.id.songTextView, R.id.mp3ByteCell});
		mp3List.setAdapter(sAdapter);
		sAdapter.notifyDataSetChanged();
		mp3List.setTextFilterEnabled(true);
		mp3List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!isAudioRecording) {
					isAudioRecording = true;
				}
				// Each pick flips shouldPlayAudio before handleTalkAudioAction() runs, so
				// consecutive picks alternate its value.
				if (shouldPlayAudio) {
					shouldPlayAudio = false;
				} else {
					shouldPlayAudio = true;
				}
				handleTalkAudioAction(); 
				
				ArrayList<String> extraHeaderFields = null;
				ArrayList<String> extraHeaderValues = null;
				
				// The Authorization header is sent only when a credential string exists. Otherwise
				// both header lists stay null.
				if (m_httpAuthorizationString != null) {
					extraHeaderFields = new ArrayList<String>();
					extraHeaderValues = new ArrayList<String>();

					extraHeaderFields.add("Authorization");
					extraHeaderValues.add(m_httpAuthorizationString);
				}
				try {
					// This sleep runs on the UI thread, so the dialog stays unresponsive for 100
					// ms before the upload starts.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// The launch path decides the upload form. From the main button (isUploadToPlay
				// true) it uploads with format=mp3. From the settings dialog it uses
				// format=file_mp3 with the second flag set.
				if (isUploadToPlay)
					startHttpPostFile("http://" + m_IPString + "/audio.upload?format=mp3",
							false, getString(R.string.upload_mp3), getString(R.string.upload),
							fullsongpath.get(arg2), extraHeaderFields,
							extraHeaderValues);
				else
					startHttpPostFile("http://" + m_IPString + "/audio.upload?format=file_mp3",
							true, getString(R.string.upload_mp3), getString(R.string.upload),
							fullsongpath.get(arg2), extraHeaderFields,
							extraHeaderValues);
				
				alertDialog.dismiss();
			}
			
		});
		DialogInterface.OnClickListener CLOSEClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				// Returns to the settings dialog only when the picker was opened from there.
				if (!isUploadToPlay)
					showSettingDialogs();
			}
		}; 
		DialogInterface.OnClickListener StopClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				
				ArrayList<String> extraHeaderFields = null;
				ArrayList<String> extraHeaderValues = null;

				if (m_httpAuthorizationString != null) {
					extraHeaderFields = new ArrayList<String>();
					extraHeaderValues = new ArrayList<String>();

					extraHeaderFields.add("Authorization");
					extraHeaderValues.add(m_httpAuthorizationString);
				}
				
				startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=stop_mp3", false, "",
						"", extraHeaderFields, extraHeaderValues);
				alertDialog.dismiss();
			}
		};
		alertDialog.setButton(getString(R.string.close), CLOSEClick);
		// The stop button is offered only for the upload-to-play path.
		if (isUploadToPlay)
			alertDialog.setButton2(getString(R.string.stop_mp3), StopClick);
		alertDialog.setTitle(""); // title
		alertDialog.show();
    	
    }

	private static int nightLightTimer = 5;
	private static int nightLightTimerCGI = 5;

	/**
	 * With update true, the value last stored in nightLightTimerCGI replaces the current selection
	 * before the dialog is built. Both fields are static, so every instance of this activity
	 * shares them.
	 */
	public void BtnTimerSet(boolean update) {
		if (update) {
			nightLightTimer = nightLightTimerCGI;
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.light_timer,
				(ViewGroup) findViewById(R.id.lightTimerLayout));

		final RadioButton radio5min = (RadioButton) layout.findViewById(R.id.rb5min);
		final RadioButton radio10min = (RadioButton) layout.findViewById(R.id.rb10min);
		final RadioButton radio15min = (RadioButton) layout.findViewById(R.id.rb15min);
		final RadioButton radio20min = (RadioButton) layout.findViewById(R.id.rb20min);
		final RadioButton radio25min = (RadioButton) layout.findViewById(R.id.rb25min);
		final RadioButton radio30min = (RadioButton) layout.findViewById(R.id.rb30min);

		// Only 5 to 30 in steps of 5 map to a radio button. Any other value leaves none checked.
		if (nightLightTimer == 5)
			radio5min.setChecked(true);
		else if (nightLightTimer == 10)
			radio10min.setChecked(true);
		else if (nightLightTimer == 15)
			radio15min.setChecked(true);
		else if (nightLightTimer == 20)
			radio20min.setChecked(true);
		else if (nightLightTimer == 25)
			radio25min.setChecked(true);
		else if (nightLightTimer == 30)
			radio30min.setChecked(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        
		DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// If no radio button is checked, nightLightTimer keeps its previous value.
				if (radio5min.isChecked())
					nightLightTimer = 5;
				else if (radio10min.isChecked())
					nightLightTimer = 10;
				else if (radio15min.isChecked())
					nightLightTimer = 15;
				else if (radio20min.isChecked())
					nightLightTimer = 20;
				else if (radio25min.isChecked())
					nightLightTimer = 25;
				else if (radio30min.isChecked())
					nightLightTimer = 30;

				// nightLightTimer is updated before sendNightLightSettingCGI() runs. Both OK and
				// Cancel return to the night-light dialog.
				alertDialog.dismiss();
				sendNightLightSettingCGI();
				showNightLightSettingDialog(false);
			}
		};

		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				showNightLightSettingDialog(false);
			}
		};

		alertDialog.setButton(getString(R.string.button_ok), okClick);
		alertDialog.setButton2(getString(R.string.button_cancel), cancelClick);
		alertDialog.show();
	}
	
}
