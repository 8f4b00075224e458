package com.es.aries.ibabyview;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat") public class ELCamActivity extends  BaseActivity  implements SeekBar.OnSeekBarChangeListener,  MediaPlayer.OnCompletionListener , MediaPlayer.OnPreparedListener , MediaPlayer.OnErrorListener  {
	static boolean bShowVideo = true;
	public static boolean hasTemperature = true;

	ImageButton  ptz_sw;	
    private int i = 0;
	private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();
	private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
	private int currentImageProfile = -1;
	LinearLayout  View_PTZ;
	private boolean isAudioRecording = false;

    boolean shouldPlayAudio = false;
	boolean mStopAudioThreads = true;
    Thread mSampleThread;  // Audio Thread
	private  SeekBar volumSeekBar = null;
	
    Runnable mSamples;  //Audio Sample
    
	private String currentSSID;
	private String currentWPAPSK;
	
	private void launchVideoSettingDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.video_setting_dialog, (ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		final AlertDialog alertDialog = builder.create();

		ArrayList<String> profilesArray = new ArrayList<String>();
		int nSelectedIndex = 0;
		for (int i = 0; i < availableImageProfileArray.size(); i ++) {
			String resultString;
			int tmpType = availableImageProfileArray.get(i);
			// image source profile codes
			switch (tmpType) {
			case 0:
				resultString = "MPEG4 QVGA";
				break;
			case 1:
				resultString = "MPEG4 VGA";
				break;
			case 2:
				resultString = "H264 QVGA";
				break;
			case 3:
				resultString = "H264 VGA";
				break;
			default:
				resultString = "Unknown";
				break;
			}

			if (tmpType == currentImageProfile)
				nSelectedIndex = i;

			profilesArray.add(resultString);
		}

		// initialize spinner
		final Spinner videoProfileSpinner = (Spinner) layout.findViewById(R.id.spinnerImageSourceProfile);
		ArrayAdapter<String> videoProfileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, profilesArray);
		videoProfileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		videoProfileSpinner.setAdapter(videoProfileAdapter);
		videoProfileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		videoProfileSpinner.setSelection(nSelectedIndex);

		DialogInterface.OnClickListener OKClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int newImageProfile = availableImageProfileArray.get(videoProfileSpinner.getSelectedItemPosition());
				if (newImageProfile != currentImageProfile) {
					if (isRecording()) {
						recordButtonOnClick(null);
						Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to Video Profile is changed.", Toast.LENGTH_LONG).show();
					}
					currentImageProfile = newImageProfile;
					setPreferenceString("currentImageProfile", String.valueOf(currentImageProfile));
					cameraView.setImageSourceProfile(currentImageProfile, imageProfileFPSArray.get(videoProfileSpinner.getSelectedItemPosition()));
				}

				alertDialog.dismiss();
			}
		};
		DialogInterface.OnClickListener CancelClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		alertDialog.setButton(getString(R.string.button_ok), OKClick);
		alertDialog.setButton2(getString(R.string.button_cancel), CancelClick);
		alertDialog.setTitle("");

		alertDialog.show();
	}

	private void launchWifiSettingDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.wifi_setting_dialog, (ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);

		EditText editTextSSID = (EditText) layout.findViewById(R.id.editTextSSID);
		editTextSSID.setText(currentSSID);

		DialogInterface.OnClickListener OKClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		DialogInterface.OnClickListener CancelClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showSettingDialogs();
			}
		};

		alertDialog.setButton(getString(R.string.button_ok), OKClick);
		alertDialog.setButton2(getString(R.string.button_cancel), CancelClick);
		alertDialog.setTitle("");

		alertDialog.show();


		Button theButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		theButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText editTextSSID = (EditText) alertDialog.findViewById(R.id.editTextSSID);
				EditText editTextNewPassword1 = (EditText) alertDialog.findViewById(R.id.editTextNewPassword1);
				EditText editTextNewPassword2 = (EditText) alertDialog.findViewById(R.id.editTextNewPassword2);

				if (editTextSSID.getText().toString().length() == 0) {
					AlertDialog.Builder builder;
					builder = new AlertDialog.Builder(ELCamActivity.this);
					builder.setMessage(getString(R.string.input_ssid));
					builder.setNeutralButton(getString(R.string.button_ok), null);
					builder.show();
					return;
				}


				if (editTextNewPassword1.getText().toString().length() == 0 && editTextNewPassword2.getText().toString().length() > 0) {
					AlertDialog.Builder builder;
					builder = new AlertDialog.Builder(ELCamActivity.this);
					builder.setMessage(getString(R.string.input_new_password));
					builder.setNeutralButton(getString(R.string.button_ok), null);
					builder.show();
					return;
				}
				if (editTextNewPassword2.getText().toString().length() == 0 && editTextNewPassword1.getText().toString().length() > 0) {
					AlertDialog.Builder builder;
					builder = new AlertDialog.Builder(ELCamActivity.this);
					builder.setMessage(getString(R.string.input_confirm_password));
					builder.setNeutralButton(getString(R.string.button_ok), null);
					builder.show();
					return;
				}
				if (editTextNewPassword1.getText().toString().length() == 0 && editTextNewPassword2.getText().toString().length() == 0) {
					AlertDialog.Builder builder;
					builder = new AlertDialog.Builder(ELCamActivity.this);
					builder.setMessage(getString(R.string.input_password));
					builder.setNeutralButton(getString(R.string.button_ok), null);
					builder.show();
					return;
				}
				// make sure user entered correct password
				if (editTextNewPassword2.getText().toString().length() > 0 && editTextNewPassword1.getText().toString().length() > 0) {
					if (!editTextNewPassword1.getText().toString().equals(editTextNewPassword2.getText().toString())) {
						AlertDialog.Builder builder;
						builder = new AlertDialog.Builder(ELCamActivity.this);
						builder.setMessage(getString(R.string.new_password_not_match_confirm));
						builder.setNeutralButton(getString(R.string.button_ok), null);
						builder.show();
						return;
					}

					if (editTextNewPassword1.getText().toString().length() != 8) {
						AlertDialog.Builder builder;
						builder = new AlertDialog.Builder(ELCamActivity.this);
						builder.setMessage(getString(R.string.new_password_length_8char));
						builder.setNeutralButton(getString(R.string.button_ok), null);
						builder.show();
						return;
					}
				}

				alertDialog.dismiss();
				showSettingDialogs();

				// update camera password
				String newPassword = editTextNewPassword1.getText().toString();
				if (newPassword.length() < 8 || newPassword.length() > 32)
					newPassword = null;

				String encodedString = "";
				try {
					encodedString = URLEncoder.encode(editTextSSID.getText().toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				encodedString = encodedString.replaceAll("\\+", "%20");
				updateCurrentWifiConfiguration(encodedString, newPassword, currentWPAPSK);

				// save to database: this only changes the password
				DBforCameraList tmpDB = new DBforCameraList(ELCamActivity.this);
				ArrayList<BaseCameraObj> channels = tmpDB.getAllCameraObjsFromDB();
				for (int i=0; i<channels.size(); i++) {
					BaseCameraObj targetCamera = channels.get(i);
					if (targetCamera.sUID.equals(m_targetUID)) {
						tmpDB.update(targetCamera.sUniqueID, targetCamera.sUID, newPassword, targetCamera.sDescription, targetCamera.sQuality, targetCamera.sNotification);
					}
				}
				finish();
			}
		});
	}

	// =============================================================================
	void updateCurrentWifiConfiguration(String newSSID, String newPassword, String oldPassword) {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Log.d("wifiInfo", wifiInfo.toString());
		Log.d("BSSID", wifiInfo.getBSSID());

		String currentConnectedBSSID = wifiInfo.getBSSID();
		String currentConnectedSSID = "\"" + wifiInfo.getSSID() + "\"";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (currentConnectedSSID.contains("\"\"")) {
				currentConnectedSSID = currentConnectedSSID.replace("\"\"", "\"");
			}
		}


		List<WifiConfiguration> allWifiConfigurations = wifiManager.getConfiguredNetworks();

		WifiConfiguration targetConfiguration = null;
		for (WifiConfiguration tmpItem : allWifiConfigurations) {
			if (tmpItem.SSID != null) {
				Log.d("SSID", "<" + tmpItem.SSID.toString() + ">," + "<" + currentConnectedSSID + ">");
				if (tmpItem.SSID.equals(currentConnectedSSID)) {
					targetConfiguration = tmpItem;
					break;
				}
			}
			if (tmpItem.BSSID != null) {
				Log.d("BSSID", tmpItem.BSSID);
				if (currentConnectedBSSID.equals(tmpItem.BSSID)) {
					targetConfiguration = tmpItem;
					break;
				}
			}
		}

		if (targetConfiguration == null) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.fail_find_wifi_conf));
			builder.setNeutralButton(getString(R.string.button_ok), null);
			builder.show();
		}
		else {
			String httpGetString = "http://" + m_IPString + "/param.cgi?action=update&WiFi.SSID=" + newSSID;
			if (newPassword != null)
				httpGetString += "&WiFi.WPAPSK=" + newPassword;

			ArrayList<String> extraHeaderFields = null;
	    	ArrayList<String> extraHeaderValues = null;
	    	if (m_httpAuthorizationString != null) {
	    		extraHeaderFields = new ArrayList<String>();
	    		extraHeaderValues = new ArrayList<String>();
	    		extraHeaderFields.add("Authorization");
	    		extraHeaderValues.add(m_httpAuthorizationString);
	    	}
			startHttpGet(httpGetString, true, getString(R.string.updating), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
		}
	}

	// add specific Wep config
	void addWepConfig() {
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiConfiguration wc = new WifiConfiguration();

		wc.SSID = "\"SSID_NAME\"";
		wc.hiddenSSID = true;
		wc.status = WifiConfiguration.Status.DISABLED;
		wc.priority = 40;

		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		wc.wepKeys[0] = "\"WEP_KEY\""; //This is the WEP Password
		wc.wepTxKeyIndex = 0;

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		int res = wifi.addNetwork(wc);
		Log.d("WifiPreference", "add Network returned " + res);
		boolean saved = wifi.saveConfiguration();
		Log.d("WifiPreference", "saveConfiguration returned " + saved);
		boolean enabled = wifi.enableNetwork(res, true);
		Log.d("WifiPreference", "enableNetwork returned " + enabled);
	}

	// =============================================================================

	public void ptzButtonOnClick(View v) {
		if (hasPTZ){
			if(showPTZ)
				showPTZ = false;
			else
				showPTZ = true;

			if(showPTZ) {
				ptz_sw.setImageResource(R.drawable.ptz_on);
				View_PTZ.setVisibility(View.VISIBLE);
			}
			else{
				ptz_sw.setImageResource(R.drawable.ptz_off);
				View_PTZ.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void videoButtonOnClick(View v) {
		setShowVedioButtonImageAndValue();
		if (bShowVideo) {
			cameraCoverView.setVisibility(View.INVISIBLE);
			fpsTextView.setVisibility(View.VISIBLE);
			if ( hasTemperature )  tempIcon.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_info).setVisibility(View.VISIBLE);
		} else {
			cameraCoverView.setVisibility(View.VISIBLE);
			fpsTextView.setVisibility(View.INVISIBLE);
			tempIcon.setVisibility(View.INVISIBLE);
			findViewById(R.id.btn_info).setVisibility(View.INVISIBLE);
		}
	}
	
	private void setShowVedioButtonImageAndValue(){
		ImageButton videoButton = (ImageButton) findViewById(R.id.videoButton);
		if (bShowVideo) {
			bShowVideo = false;
		} else {
			bShowVideo = true;
		}
		if (bShowVideo) {
			videoButton.setImageResource(R.drawable.video_off);
		} else {
			videoButton.setImageResource(R.drawable.video_on);
		}
		
	}
	
	// audio ON/OFF
	public void audioButtonOnClick(View v) {
		if(!get_InitCam){
			Toast.makeText(this, getString(R.string.busy), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isAudioRecording) {
			isAudioRecording = true;
		}
		handleTalkAudioAction();
	}
 
	private void tryToPlayAudioWithDurationTime(double seconds) {
		 
	}
	private void playAudioFromCamera() {
     	
		 RunAudioThreads();
		
		 
	 }
	 void RunAudioThreads(){
	    	// Run Audio
	        mStopAudioThreads = false;
	        mSampleThread = new Thread(mSamples);
	        mSampleThread.start();
	    }
	 
	 void StopAudioThreads(){  
		 mStopAudioThreads = true;
	    	try {
					mSampleThread.join();
				} catch (Exception ex) {
					ex.printStackTrace();
				}	    	
	    }
	 
	private void handleTalkAudioAction() {
		// to play audio
		if (shouldPlayAudio) {
			shouldPlayAudio = false;
		} else {
			shouldPlayAudio = true;
		}

		// to record audio
		if (isAudioRecording) {
			isAudioRecording = false;
		} else {
			isAudioRecording = true;
		}
		 
		updateAudioButtonImage();
		updateTalkButtonImage();

		if (shouldPlayAudio) {
			if (canplayAudio()) {
			     playAudioFromCamera();
			} else {
				double howLongSec = 0.1;
				tryToPlayAudioWithDurationTime(howLongSec);
			}
		} else {
			StopAudioThreads();
		}

		// source type 1 is P2P
		if (m_SourceType != 1) {
			if (isAudioRecording) {
		    	ArrayList<String> extraHeaderFields = null;
		    	ArrayList<String> extraHeaderValues = null;
		    	if (m_httpAuthorizationString != null) {
		    		extraHeaderFields = new ArrayList<String>();
		    		extraHeaderValues = new ArrayList<String>();
		    		extraHeaderFields.add("Authorization");
		    		extraHeaderValues.add(m_httpAuthorizationString);
		    	}

				Runnable theRunnable = new Runnable()
				{
					public void run()
					{
						try
						{
							if ( m_SourceType == 1) {
								m_DP2PInstance.avTalkStart((long) 30);
								p2pTalkProcess();
							}else
								talkProcess();
						}
						catch(final Throwable e)
						{
							Log.e("Voice Rcording", e.getMessage());
						}

					}
				};

				Thread thread = new Thread(null, theRunnable, "MagentoBackground");
				thread.start();

			} else {
				if ( m_SourceType == 1)  { 
					m_DP2PInstance.avTalkStop();  
					}
			}
		}
	}
 
	private void updateAudioButtonImage() {
		ImageButton audioButton = (ImageButton) findViewById(R.id.audioButton);
		if (shouldPlayAudio) {
			audioButton.setImageResource(R.drawable.audio_zz);
		} else
			audioButton.setImageResource(R.drawable.audio_on);
	}
	
	private void updateTalkButtonImage() {
		ImageButton talkButton = (ImageButton) findViewById(R.id.talkButton);
		if (isAudioRecording) {
			talkButton.setImageResource(R.drawable.talk_off);
		} else
			talkButton.setImageResource(R.drawable.talk_on);
	}
	
	private boolean canplayAudio() {
		return isAudioAvailalbe();
	} 
	
	@Override public void onLowMemory() {
		Log.i("onLowMemory", "onLowMemory");
	} 

	// =============================================================================
	//////////// Microphone ///////////////
	public void onMicrophoneClick(View v) {
		querySpkVolumeValue();
	}
	 
	private void launchMicroPhoneVolumeDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.volumdialog, (ViewGroup) findViewById(R.id.volumLayout));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);

 
			ImageView image = (ImageView) layout.findViewById(R.id.Volum_head_Image);
			image.setImageResource(R.drawable.volumbtn);
	 

		alertDialog.show();
		
		SeekBar d_volumSeekBar = (SeekBar) layout.findViewById(R.id.volumSeekBar);
		volumSeekBar = d_volumSeekBar;
		Button volumOkBtn = (Button) layout.findViewById(R.id.volumOkBtn);
			
		d_volumSeekBar.setMax(10);
		
		d_volumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				ArrayList<String> extraHeaderFields = null;
		    	ArrayList<String> extraHeaderValues = null;
		    	if (m_httpAuthorizationString != null) {
		    		extraHeaderFields = new ArrayList<String>();
		    		extraHeaderValues = new ArrayList<String>();
		    		extraHeaderFields.add("Authorization");
		    		extraHeaderValues.add(m_httpAuthorizationString);
		    	}
				  
					startHttpGet("http://" + m_IPString + "/param.cgi?action=update&AudioVolume.Mic=" + String.valueOf( seekBar.getProgress()) , false, null, null, extraHeaderFields, extraHeaderValues);

				
			}
		});

		volumOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					volumSeekBar = null;
					alertDialog.dismiss();
			}
		});
	}

	public void volumBtnOnClick(View v) {
		queryMicVolumeValue();
	}
	// =============================================================================
}
