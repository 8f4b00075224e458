package com.es.aries.ibabyview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Camera screen that handles replies from the camera's CGI interface. didFinishWithGetRequest
 * dispatches on the request URL or on the reply text, and one reply can match more than one
 * branch.
 */
@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener  {
	public static boolean hasVolume;

	private static SparseArray<ArrayList<String>> obj;
	private static ArrayList<String> objects; 
	public static String FromCamera = "FromCamera";
	private static int nightLightStatusCGI = 4;
	
	private static boolean isBreathingLightCGI = false;
	private static boolean isNightLightCGI = false;
	private static int nightLightTimerCGI = 5;
	
	
	private String currentSSID;
	private String currentWPAPSK;
	private ProgressDialog dialog;
	ImageButton ptz_sw;
	private String recordDirectory;
	private String recordHour;
	private String recordMinute;
	private String defaultCameraName;

	private ScheduleAdapter scheduleAdapter;
	private ArrayList<ScheduleObject> scheduleObjects;
	private String targetURL;
	int currentHz = -1;
	String currentBTime = null;
	private Context context = this;
	boolean isFistTimeVolumQuery = false;
	private int i = 0;

	private boolean isCameraSetting;

	private AlertDialog settingAlertView = null;


	private int fakeFPS;

	
	private Handler handler = new Handler();
	
	/**
	 * Parallel lists: the frame rate at index i belongs to the profile code at the same index, so
	 * both must be added to and cleared together.
	 */
	private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();
	private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
	private int currentImageProfile = -1;
	private boolean bQuerySSIDOnly = false;
	
	//for MicroPhone volume
	private int cVolMax = 100;
	private int cVolMin = 35;
	private int finalTargetVolumDetectNum = 1;
	private int currentVolum = 0;
	private int currentSpeakerVolum = 10;
	private SeekBar volumSeekBar = null;
	private SeekBar speakerVolumSeekBar = null;
	
	String currentP2PUIDString = null;

	/**
	 * Returns true only when the canonical path of file lies under directory. The separator is
	 * appended so that a sibling such as "FromCamera2/x" does not pass as inside "FromCamera". Any
	 * IOException while resolving the paths counts as outside.
	 */
	private static boolean isInsideDirectory(File directory, File file) {
		try {
			String base = directory.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	public void didFinishWithGetRequest(final String request,final String message, Header[] headers) {
		if (request != null && message != null) {

		    // The record browser walks /record, then a directory, an hour and a minute. Each reply
		    // is matched by rebuilding the URL from the fields chosen so far, so those fields must
		    // not change between sending a request and handling its reply.
		    if (request.equals("http://" + m_IPString + "/record/" + recordDirectory + "/" + recordHour + "/" + recordMinute)) {
				// A reply containing "404 NOT" or "Version" is treated as not found instead of
				// being parsed.
				if (message.contains("404 NOT") || message.contains("Version")) {
					NotFound404();
				} else {
					obj = RecordHTMLParser.parseRecordFile(message, request);
					
					if (obj.size()==0) {
						new AlertDialog.Builder(context)
						.setMessage(getString(R.string.no_record))
						.setNeutralButton(getString(R.string.button_ok), null)
						.show();
						// Returning here also skips every other check in this callback.
						return;
					}

					ListView list = new ListView(this);
					list.setAdapter(new RecordListAdapter(this, this, obj));

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(list);
					final AlertDialog alertDialog = builder.create();

					DialogInterface.OnClickListener CloseClick = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					};
					alertDialog.setButton(getString(R.string.close), CloseClick);

					alertDialog.show();

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							String[] temp;
							// The download target is taken from the first entry of group 0
							// whichever row was clicked. When that entry's first string contains
							// "jpg", its second string is used instead.
							if(obj.get(0).get(0).contains("jpg")) {
								temp = obj.get(0).get(1).split("/");
								targetURL = obj.get(0).get(1);
							} else {
								temp = obj.get(0).get(0).split("/");
								targetURL = obj.get(0).get(0);
							}
							
							final File sdCardDirectory = new File(
									Environment.getExternalStorageDirectory(),
									FromCamera);

							if (!sdCardDirectory.exists()) {
								sdCardDirectory.mkdir();
							}

							final File file = new File(sdCardDirectory, temp[7]);

							if (!isInsideDirectory(sdCardDirectory, file)) {
								alertDialog.dismiss();
								return;
							}

							dialog = ProgressDialog.show(context,
									getString(R.string.querying_),
									getString(R.string.please_wait));

							// An existing file is opened directly. Otherwise the download runs on
							// a new thread so that the UI thread is not blocked.
							if (!file.exists()) {
								new Thread() {
									public void run() {
										
										downloadMP4(targetURL, file);
									};
								}.start();

							} else {
								downliadSucceed(file.toString());

							}
							alertDialog.dismiss();
						}
					});
				}
			}

			if (request.equals("http://" + m_IPString + "/record/" + recordDirectory + "/" + recordHour)) {
				if (message.contains("404 NOT") || message.contains("Version")) {
					NotFound404();
				} else {
					objects = RecordHTMLParser.parseRecordListHour(message);
					if (objects.isEmpty()) {
						new AlertDialog.Builder(context)
						.setMessage(getString(R.string.no_record))
						.setNeutralButton(getString(R.string.button_ok), null)
						.show();
						return;
					}

					ListView list = new ListView(this);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_expandable_list_item_1,
							objects);
					list.setAdapter(adapter);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(list);
					final AlertDialog alertDialog = builder.create();

					DialogInterface.OnClickListener CloseClick = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					};
					alertDialog.setButton(getString(R.string.close), CloseClick);

					alertDialog.show();
					

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							recordMinute = objects.get(position);
							alertDialog.dismiss();

							startHttpGet("http://" + m_IPString + "/record/" + recordDirectory + "/" + recordHour + "/" + recordMinute, true, getString(R.string.querying_),getString(R.string.please_wait), null, null);
						}
					});
				}
			}
			
			

			if (request.equals("http://" + m_IPString + "/record/" + recordDirectory)) {
				if (message.contains("404 NOT") || message.contains("Version")) {
					NotFound404();
				} else {

					objects = RecordHTMLParser.parseRecordListHour(message);

					if (objects.isEmpty()) {
						new AlertDialog.Builder(context)
						.setMessage(getString(R.string.no_record))
						.setNeutralButton(getString(R.string.button_ok), null)
						.show();
						return;
					}

					ListView list = new ListView(this);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_expandable_list_item_1,
							objects);
					list.setAdapter(adapter);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(list);
					final AlertDialog alertDialog = builder.create();
					
					DialogInterface.OnClickListener CloseClick = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					};
					alertDialog.setButton(getString(R.string.close), CloseClick);

					alertDialog.show();

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							recordHour = objects.get(position);
							alertDialog.dismiss();

							startHttpGet("http://" + m_IPString + "/record/" + recordDirectory + "/" + recordHour, true, getString(R.string.querying_),getString(R.string.please_wait),
									null, null);
						}
					});
				}
				
			}

			if (request.equals("http://" + m_IPString + "/record")) {
				if (message.contains("404 NOT") || message.contains("Version")) {
					NotFound404();
				} else {
					objects = RecordHTMLParser.parseRecordList(message);
					if (objects.isEmpty()) {
						new AlertDialog.Builder(context)
						.setMessage(getString(R.string.no_record))
						.setNeutralButton(getString(R.string.button_ok), null)
						.show();
						return;
					}

					ListView list = new ListView(this);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_expandable_list_item_1,
							objects);
					list.setAdapter(adapter);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(list);
					final AlertDialog alertDialog = builder.create();

					DialogInterface.OnClickListener CloseClick = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					};
					alertDialog.setButton(getString(R.string.close), CloseClick);

					alertDialog.show();
					

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							recordDirectory = objects.get(position);
							alertDialog.dismiss();

							startHttpGet("http://" + m_IPString + "/record/" + recordDirectory, true,
									getString(R.string.querying_),
									getString(R.string.please_wait), null, null);
						}
					});
				}
			}
		
			

			
			if (request.contains("schedule_record.asp")) {
				scheduleObjects = ScheduleHtmlParser.parse(message);
				ListView listView = new ListView(this);
				scheduleAdapter = new ScheduleAdapter(context,
						R.layout.schedule_cell, scheduleObjects, m_IPString);
				listView.setAdapter(scheduleAdapter);
				new AlertDialog.Builder(context)
						.setView(listView)
						.setNeutralButton(getString(R.string.done), null)
						.show();
			}

			if (request.contains("ScheduleRecord.Rule")) {

			}
			
			// On a factory-default reply, the default SSID and WPAPSK are applied, the previous
			// currentWPAPSK is passed alongside them, and the user is sent to settings. All other
			// replies take the else branch.
			if ( request.contains("/ioctl.cgi?action=factory_default") ) {
				String []allItemsStringArray = message.split("\n");
				
				ArrayList<String> currentProfileItemsArray = new ArrayList<String>();
				
				for (int i = 0; i < allItemsStringArray.length; i ++) {
					currentProfileItemsArray.add(allItemsStringArray[i]);
				} 
				
				String defaultWifiName = getItemValueWith("Root.Network.Interface1.WiFi.SSID",currentProfileItemsArray);
				String defaultWifiPassword = getItemValueWith("Root.Network.Interface1.WiFi.WPAPSK",currentProfileItemsArray);
				updateCurrentWifiConfiguration(defaultWifiName, defaultWifiPassword, currentWPAPSK);
				popAlert_ToSetting();

			} else {
				// This is checked on the message, not the request, so any reply carrying
				// Root.AudioVolume keys refreshes the volume detection UI.
				if (message.contains("Root.AudioVolume")) {
					
					String []allItemsStringArray = message.split("\n");		
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
					for (int i = 0; i < allItemsStringArray.length; i ++) {
						currentProfileItemsArray.add(allItemsStringArray[i]);
					} 
					                          
					// checkVDB latches once the camera reports a positive MaxDB and MinDB with max
					// above min. Until then each AudioVolume reply re-reads them over the defaults
					// of 100 and 35.
					if (!checkVDB) {
						String max =  getItemValueWith("Root.AudioVolume.MaxDB",currentProfileItemsArray);
						String min =  getItemValueWith("Root.AudioVolume.MinDB",currentProfileItemsArray);
						
						if (max != null)
							cVolMax = Integer.valueOf(max);
						if (min != null)
							cVolMin = Integer.valueOf(min);
						
						if (cVolMax > 0 && cVolMin > 0)
							if (cVolMax > cVolMin)
								checkVDB = true;
					}
					
					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setVolumeNotiNumberUI(finalTargetVolumDetectNum);
				
						}
					});
				}
				
				// Only requests that are neither Mic nor Spk volume queries reach the WiFi,
				// profile and firmware checks in the else branch below.
				if (request.contains("AudioVolume") && request.contains(".Mic")) {
					if (message.length() != 0) {
						String targetString = message.replaceAll("\n", ""); 
						// The reply is a single key=value line: "Root.AudioVolume.Mic=60\n" gives
						// 60.
						currentVolum = Integer.valueOf(targetString.split("=")[1]);
						launchMicroPhoneVolumeDialog();
						if (volumSeekBar != null)
							volumSeekBar.setProgress(currentVolum);
					}
				} else if (request.contains("AudioVolume") && request.contains(".Spk")) {
					if (message.length() != 0) {
						String targetString = message.replaceAll("\n", ""); 
						currentSpeakerVolum = Integer.valueOf(targetString.split("=")[1]);

						launchSpeakerVolumeDialog();
						if (speakerVolumSeekBar != null)
							speakerVolumSeekBar.setProgress(currentSpeakerVolum);
					}
					
				} else {
				if (request.contains("action=list&group=Root.Network.Interface1.WiFi")) {
					String []allItemsStringArray = message.split("\n");		
					currentSSID = null;
					currentWPAPSK = null;
					// Only the first SSID and WPAPSK lines count, and the loop stops once both are
					// found. With m_SourceType 1 the password dialog opens as soon as the first
					// WPAPSK is seen.
					for (String tmpString : allItemsStringArray) {
						
						if (tmpString.startsWith("Root.Network.Interface1.WiFi.SSID=")) {
							if (currentSSID == null) {
								currentSSID = tmpString.replace("Root.Network.Interface1.WiFi.SSID=", "");
							}
						}
						if (tmpString.startsWith("Root.Network.Interface1.WiFi.WPAPSK=")) {
							if (currentWPAPSK == null) {
								currentWPAPSK = tmpString.replace("Root.Network.Interface1.WiFi.WPAPSK=", "");
								if (m_SourceType == 1) {
									showPasswordDialog();
								}
							}
						}
						
						if (currentSSID != null && currentWPAPSK != null)
							break;
					}
					// In SSID-only mode the label is updated and the callback ends, so neither the
					// WiFi dialog nor any later check runs.
					if (bQuerySSIDOnly) {
						if (currentSSID != null) {
							TextView ssidTextView = (TextView)findViewById(R.id.textViewCameraName);
							if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
							}
							ssidTextView.setText(currentSSID);
						}
						return;
					}
					
					if (currentSSID != null && currentWPAPSK != null) {
						launchWifiSettingDialog();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.can_not_query_camera_setting));
						builder.setNeutralButton(getString(R.string.button_ok), null);
						builder.show();
					}
				}
				if (request.contains("action=list&group=DvrEncChannelParam") ) {
					
					availableImageProfileArray.clear();	
					imageProfileFPSArray.clear();
					
					boolean hasMPEG4 = false;
					boolean hasH264 = false;
					
					String []allItemsStringArray = message.split("\n");
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();
					
					// Scans encoder profiles Sub0 to Sub5. Only enabled profiles with H264 or MPEG
					// encoding and a width of 640 or 320 are kept. They are coded as 0 = MPEG 320,
					// 1 = MPEG 640, 2 = H264 320 and 3 = H264 640. A missing frame rate is
					// recorded as 15.
					for (int i = 0; i < 6; i ++) {
						currentProfileItemsArray.clear();
						boolean bIsVGAMode;
						boolean bIsH264Mode;
						
						String targetProfilePrefix = "DvrEncChannelParam.Sub" +String.valueOf(i);
		                                
						for (String tmpString : allItemsStringArray) {
							if (tmpString.startsWith(targetProfilePrefix)) {
								currentProfileItemsArray.add(tmpString);
							}
						} 

						if (isItemMatchedWith(targetProfilePrefix+".Enabled","DVR_ENC_EBST_ENABLE",currentProfileItemsArray)) {
							if ( isItemMatchedWith(targetProfilePrefix+".EncType","ENC_TYPE_H264",currentProfileItemsArray) ) {
								bIsH264Mode = true;
								hasH264 = true;
							} 
							else if ( isItemMatchedWith(targetProfilePrefix+".EncType","ENC_TYPE_MPEG",currentProfileItemsArray)) {
								bIsH264Mode = false;
								hasMPEG4 = true;
							} else {
								continue;
							}

							
							if (isItemMatchedWith(targetProfilePrefix+".Dim.Width","640",currentProfileItemsArray)) {
								bIsVGAMode = true;
							} else if (isItemMatchedWith(targetProfilePrefix+".Dim.Width","320",currentProfileItemsArray)) {
								bIsVGAMode = false;
							} else {
								continue;
							}
							
							String fpsString = getItemValueWith(targetProfilePrefix + ".Enc.FrameRate", currentProfileItemsArray);

							if (!bIsH264Mode) {
								int resultProfileType;
								if (!bIsVGAMode)
									resultProfileType = 0;
								else
									resultProfileType = 1;
									
								availableImageProfileArray.add(resultProfileType);	
								if (fpsString != null)
									imageProfileFPSArray.add(Integer.valueOf(fpsString));
								else 
									imageProfileFPSArray.add(15);
							} else {
								int resultProfileType;
								if (!bIsVGAMode)
									resultProfileType = 2;
								else
									resultProfileType = 3;
									
								availableImageProfileArray.add(resultProfileType);								
								if (fpsString != null)
									imageProfileFPSArray.add(Integer.valueOf(fpsString));
								else 
									imageProfileFPSArray.add(15);
							}
						}
					}
					
					// With no stored choice, the first available code in the order 2, 3, 0, 1 is
					// taken, or 2 when the camera reports none. The result is stored so later
					// replies reuse it.
					String profileSettingsInPreference = getPreferenceString("currentImageProfile");

					if (profileSettingsInPreference == null || profileSettingsInPreference.length() == 0) {
						if (availableImageProfileArray.size() > 0) {
							if (availableImageProfileArray.contains(2)) {
								currentImageProfile = 2;
							} else if (availableImageProfileArray.contains(3)) {
								currentImageProfile = 3;
							} else if (availableImageProfileArray.contains(0)) {
								currentImageProfile = 0;
							} else if (availableImageProfileArray.contains(1)) {
								currentImageProfile = 1;
							}
							
						} else { //if profile none
							currentImageProfile = 2;
						}
						setPreferenceString("currentImageProfile", String.valueOf(currentImageProfile));
					} else {
						currentImageProfile = Integer.valueOf(profileSettingsInPreference);
					}

					Integer targetFPS = 25;
				
					// When only one encoder is offered, the code is moved to that encoder while
					// keeping the width: 0 and 2 become its 320 code, anything else its 640 code.
					// For example, a stored 1 with only H264 present becomes 3.
					if (!hasMPEG4 & hasH264) {
						if ( (currentImageProfile != 0) && (currentImageProfile != 2) )
							currentImageProfile = 3;
						else
							currentImageProfile = 2;
					}
					else if (!hasH264 & hasMPEG4) {
						if ( (currentImageProfile != 0) && (currentImageProfile != 2) )
							currentImageProfile = 1;
						else
							currentImageProfile = 0;
					}

					Integer targetProfileIndex = availableImageProfileArray.indexOf(currentImageProfile);
					
					// The chosen code is not among the profiles just parsed, so the profile query
					// is sent again and nothing is applied yet.
					if (targetProfileIndex == -1) {
						
						Log.i("camdev", "use imageProfileFPSArray too early...do it again");
						queryImageSourceProfileFromCamera();
						return;
					}
					
				
					
					Log.i("camdev", "pass stage,target targetProfileIndex =  " + targetProfileIndex);
					targetFPS = imageProfileFPSArray.get(targetProfileIndex);

					cameraView.setImageSourceProfile(currentImageProfile, targetFPS);
					queryWifiSettingsFromCamera(true);
					
				}
				if (request.contains("action=list&group=Root.ImageSource.Sub1Enable")) {
					
					String []allItemsStringArray = message.split("\n");
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();
					
					for (int i = 0; i < allItemsStringArray.length; i ++) {
						currentProfileItemsArray.add(allItemsStringArray[i]);
					} 
					
					String result = getItemValueWith("Root.ImageSource.Sub1Enable",currentProfileItemsArray);
					// A missing or empty Sub1Enable leaves fakeFPS unchanged.
					if (result != null && !result.equals("")) {
						fakeFPS = Integer.parseInt(result);
					}

				}
				if (request.contains("action=do_site_survey")) {
					
				}
				if (request.contains("action=return_site_survey")) { 
					
					launchSiteSurveyDialog(message);
				}
				if (request.contains("action=list&group=Root.Properties.System.SerialNumber")) {
					
					String []allItemsStringArray = message.split("\n");		
					currentP2PUIDString = getItemValueOfKey("Root.Properties.System.SerialNumber",allItemsStringArray);
				

					// isCameraSetting suppresses the home AP query for exactly one serial number
					// reply and is cleared afterwards.
					if (!isCameraSetting) {
						queryHomeAPsFromCamera();
					}
					isCameraSetting = false;
				}
				if (request.contains("/param.cgi?action=list&group=Interface1.WiFi.SSID")) {
					
					String []allItemsStringArray = message.split("\n");		
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
					for (int i = 0; i < allItemsStringArray.length; i ++) {
						currentProfileItemsArray.add(allItemsStringArray[i]);
					} 
					String name =  getItemValueWith("Interface1.WiFi.SSID",currentProfileItemsArray);
					if (name!=null)
						currentSSID = name;
				}
				// Each GUI reply resets showPTZ, hasPTZ and hasColorNight, and only flags present
				// with "=1" turn them back on. The PTZ button is shown here but never hidden.
				if (message.contains("Root.Properties.GUI")) {
					showPTZ = false;
					//PTZ
					hasPTZ = false;
					if (message.contains("Root.Properties.GUI.PTZEnabled=1")) {
						hasPTZ = true;	
						ptz_sw.setVisibility(View.VISIBLE);
					}
					//Light
					hasColorNight = false;
					if (message.contains("Root.Properties.GUI.PTZColorNightEnabled=1")) {
						hasColorNight = true;
					}
				}
				// The whole reply is treated as one value: "ImageSource.I0.LightBand=60\n" becomes
				// 60. The settings dialog is dismissed after the frequency dialog opens.
				if (message.contains("ImageSource.I0.LightBand=")) {
					String targetHzCode =  message.replace("ImageSource.I0.LightBand=", "");
					currentHz = Integer.valueOf(targetHzCode.replace("\n", "").trim());
					openFrequencyDialog();
					settingAlertView.dismiss();
				}
				if (request.contains("/param.cgi?action=list&group=Root.Properties.Firmware")) {
					String []allItemsStringArray = message.split("\n");		
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
					for (int i = 0; i < allItemsStringArray.length; i ++) {
						currentProfileItemsArray.add(allItemsStringArray[i]);
					}
					
					String BuildDateString = getItemValueWith("Root.Properties.Firmware.BuildDate",currentProfileItemsArray);
                    String versionString = getItemValueWith("Root.Properties.Firmware.Version",currentProfileItemsArray);
                    String ModelString =   getItemValueWith("Root.Properties.Firmware.Model",currentProfileItemsArray);
                    String NumberString =   getItemValueWith("Root.Properties.Firmware.CodeNumber",currentProfileItemsArray);
                    
                    // isNumeric guards the conversion, so currentNumber keeps its old value
                    // otherwise. BuildDate, Model and Version likewise keep their old values when
                    // the key is absent.
                    if (isNumeric(NumberString)) {
                    	currentNumber = Integer.valueOf(NumberString.trim());
                    }
                    
                 	if(BuildDateString != null)
                 		currentBTime = BuildDateString;
                	if(ModelString != null) {
                		currentModel = ModelString;
            			defaultCameraName = test_run.get_MapDESCRIPT(currentModel);
                	}
                	if(versionString != null) {
                		currentVersion = versionString;
                	}
                	                	                	
                	GetVersionUpgradeUrl();
			  		// The first firmware reply sets hasRunDef. It opens the options dialog only
			  		// for m_SourceType 0 outside AP mode, and only when an upgrade URL and new
			  		// firmware are known on OTA models, or when the version is "1.8.0r7" on other
			  		// models. Every later firmware reply opens it unconditionally.
			  		if (hasRunDef) {
		                   openOptionsDialog();
				 	}else{
				 		 hasRunDef = true;
						 if((m_SourceType == 0)&&(!apMode)&&(currentVersion != null)){
				  			  if(test_run.isSupportOTA(currentModel)){
				  				  if((Url_Upgrafe != null) && (New_Firmware != null)){
				  					  openOptionsDialog();
				  				  }
				  			  }else{					  
								 if(currentVersion.equals("1.8.0r7")){
						              openOptionsDialog();
									}
				  		      }						
					  	  } 
                    }

			    }
				if (request.contains("/param.cgi?action=list&group=VolumeDetection")) {
			   
				    if ((message != null) && (message.length() != 0 )) {
				    	if (message.contains("Error")) {
				    		// An error reply ends the callback here, so the VolumeDetection
				    		// parsing further down never sees it.
				    		return;
				    	}else {
				    		
				    	String []allItemsStringArray = message.split("\n");		
					    if (allItemsStringArray.length < 2)
						    return;
					   
					    // The value is read from the second line: a second line
					    // "VolumeDetection.Threshold=30" gives 30. A non-numeric value leaves 0,
					    // and hasVolume is still set.
					    String tempTarget = allItemsStringArray[1];
					    String []tempArray = tempTarget.split("=");
					    if (tempArray.length < 2)
						    return;
					    
					    int targetVolumeNotinumber = 0;
					    try {
					    	targetVolumeNotinumber = Integer.valueOf(tempArray[1]);
					    }catch (Exception e) {
							Log.i("camdev","decice dont support volume detct set now");
						}	
					    
					    finalTargetVolumDetectNum = targetVolumeNotinumber;
					    hasVolume=true;						    
					    runOnUiThread(new Runnable() {
						    @Override
						    public void run() {
								setVolumeNotiNumberUI(finalTargetVolumDetectNum);
					
						    }
					    });
				    }			    
				} else {
					// no volume detection data: disable the volume seek bar
					VerticalSeekBar volumeSeekBar = (VerticalSeekBar) findViewById(R.id.MseekBarVDT);
					volumeSeekBar.setEnabled(false);
					volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb_gray));		
					hasVolume=false;
					return;
				}						    

	        }
				if (request.contains("param.cgi?action=list&group=Root.Motion")) {
				    ArrayList<MotionDetectionObject> objects;
				    objects = MotionDetectionHtmlParser.parse(message);
				    addRectangleFrame(objects);
	        }
				if (request.contains("/param.cgi?action=list&group=Motion")) {
				    String []allItemsStringArray = message.split("\n");		
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
					for (int i = 0; i < allItemsStringArray.length; i ++) 
						currentProfileItemsArray.add(allItemsStringArray[i]);
                    
					String MOTION_DURATION = getItemValueWith("Motion.TriggeredDuration",currentProfileItemsArray);
					String MOTION_SENSITIVITY = getItemValueWith("Motion.Sensitivity",currentProfileItemsArray);          
				    launchMotionTimeInterval(Integer.parseInt(MOTION_DURATION),Integer.parseInt(MOTION_SENSITIVITY));
	        }
				// The VolumeDetection group reply also lands here. The first such reply only sets
				// isFistTimeVolumQuery; only later ones open the duration and threshold dialog.
				// Missing or non-numeric values fall back to 20.
				if (message.contains("VolumeDetection")) {

				    int volumeDuration = 20;
				    int volumeThreshold = 20;

				    String []allItemsStringArray = message.split("\n");
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();
					for (int i = 0; i < allItemsStringArray.length; i ++)
						currentProfileItemsArray.add(allItemsStringArray[i]);

					String s_volumeDuration = getItemValueWith("VolumeDetection.TriggeredDuration",currentProfileItemsArray);
					String s_volumeThreshold = getItemValueWith("VolumeDetection.Threshold",currentProfileItemsArray);
				
					if (isNumeric(s_volumeDuration))
						volumeDuration = Integer.valueOf(s_volumeDuration);
					 if (isNumeric(s_volumeThreshold)) {
						
						 Log.i("r_VolumQ", "Threshold: ---->"+ s_volumeThreshold);
						 volumeThreshold = Integer.valueOf(s_volumeThreshold);	
					    	finalTargetVolumDetectNum = volumeThreshold;
					    	runOnUiThread(new Runnable() {
					   		@Override
					    	public void run() {
					 		setVolumeNotiNumberUI(finalTargetVolumDetectNum);

					    	}
					    });
					 } else {
						 Log.i("r_VolumQ", "Threshold null !!");
					 }

				    if (isFistTimeVolumQuery) {
				    	launchVolumeTimeInterval(volumeDuration,volumeThreshold);
				    } else {
				    	isFistTimeVolumQuery = true;
				    }
	        }
				// The second, third and fourth lines of the reply hold the high threshold, the low
				// threshold and the duration, in that order. On any parse failure the duration,
				// high and low values become 0, 40 and 0.
				if (request.contains("/param.cgi?action=list&group=TemperatureDetection")) {

				    String []tempStr = message.split("\n");
				    String thresholdHi[] = tempStr[1].split("=");
				    String thresholdLow[] = tempStr[2].split("=");
				    String duration[] = tempStr[3].split("=");
				    int tempDuration = 0;
				    int tempThresholdHi=40;
				    int tempThresholdLow=0;
				    if (tempStr.length >= 3) {
				    	try {
					    tempDuration = Integer.valueOf(duration[1]);
					    tempThresholdHi = Integer.valueOf(thresholdHi[1]);
					    tempThresholdLow = Integer.valueOf(thresholdLow[1]);
				    	} catch (Exception e) {
				    		tempDuration = 0;
				    		tempThresholdHi=40;
				    	}	
				    }
				    launchTemperatureTimeInterval(tempDuration, tempThresholdHi,tempThresholdLow);
	        }
				if (request.contains("/param.cgi?action=list&group=ColorLight")) {
                    
                    String []allItemsStringArray = message.split("\n");		
    				ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
    				for (int i = 0; i < allItemsStringArray.length; i ++) {
    					currentProfileItemsArray.add(allItemsStringArray[i]);
    				} 
    				
    				String s_lightEnable = getItemValueWith("ColorLight.Enabled",currentProfileItemsArray);
    				if(s_lightEnable != null){
    					if (s_lightEnable.equals("1")) {
    						isNightLightCGI = true;
    					} else {
    						isNightLightCGI = false;
    					}
    				} 
                    
    				String s_color = getItemValueWith("ColorLight.Color",currentProfileItemsArray);
    				// Color codes 0 to 4 are kept, and any other value falls back to 4, which is
    				// also the initial value. Keys missing from the reply leave the static values
    				// from the previous reply.
    				if(s_color != null){
    					if (s_color.equals("0")) {
    						nightLightStatusCGI = 0;
    					} else if (s_color.equals("1")) {
    						nightLightStatusCGI = 1;
    					} else if (s_color.equals("2")) {
    						nightLightStatusCGI = 2;
    					} else if (s_color.equals("3")) {
    						nightLightStatusCGI = 3;
    					} else if (s_color.equals("4")) {
    						nightLightStatusCGI = 4;
    					} else {
    						nightLightStatusCGI = 4;
    					}
    				}
    				
    				String s_breathEnable = getItemValueWith("ColorLight.BreathingLightEnabled",currentProfileItemsArray);
    				if(s_breathEnable != null){
    					if (s_breathEnable.equals("1")) {
    						isBreathingLightCGI = true;
    					} else {
    						isBreathingLightCGI = false;
    					}
    				}
    				
    				String s_timer = getItemValueWith("ColorLight.Timer",currentProfileItemsArray);
    				if (isNumeric(s_timer))
    					nightLightTimerCGI = Integer.valueOf(s_timer).intValue();
                    
                    showNightLightSettingDialog(true);
	        }
				if (message.contains("Audio8KEnabled")) {	
				    String []allItemsStringArray = message.split("\n");		
					ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
					for (int i = 0; i < allItemsStringArray.length; i ++) {
						currentProfileItemsArray.add(allItemsStringArray[i]);
					} 
				    hasAudioHz = false;
				    SetAudioBuf = DefAudioBuf1;
				    String audio_setHz = getItemValueWith("Audio8KEnabled",currentProfileItemsArray);
				    // Only "1" selects DefAudioBuf2 and sets hasAudioHz; anything else leaves
				    // DefAudioBuf1.
				    if (isNumeric(audio_setHz)) {
					    if (audio_setHz.equals("1")){
					    	hasAudioHz = true; 
					    	SetAudioBuf = DefAudioBuf2;
						}
					}	              
		
			     }
				// For m_SourceType 1, a completed Motion.M0 update is followed immediately by
				// command2.
				if (m_SourceType == 1) { 
				    if (request.contains("action=update&Motion.M0")) 
					    startHttpGet(command2, false, null, null, null, null);
			     } 
				}
            }			    	
		} else if (message != null && message.equals("AUDIO_OPEN")) {
			    Runnable startAudioPlaybackRunnable = new Runnable() {
			    	@Override
				    public void run() {
				        RunAudioThreads();
				    }
			    };
		
		    handler.postDelayed(startAudioPlaybackRunnable, 50);
		}
	}
}
