package com.es.aries.ibabyview;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;
import com.es.aries.ibabyview.playRecord.PlaybackView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity
		implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	public static String RecordVideoFolderName = "RecordVideo";
	/**
	 * The fields are static, so the values are shared by every instance of the activity. Each
	 * plain field is the working value and its CGI twin is the one copied in on update. The
	 * defaults are colour 4 (blue) and a 5 minute timer.
	 */
	private static int nightLightStatus = 4, nightLightStatusCGI = 4;
	private static boolean isBreathingLight = false, isBreathingLightCGI = false;
	private static boolean isNightLight = false, isNightLightCGI = false;
	private static int nightLightTimer = 5, nightLightTimerCGI = 5;   
	private Context context = this;
	private Bitmap bmpBlue,bmpYellow,bmpPurple,bmpGreen,bmpRed;
	private ImageView ivBlue, ivYellow, ivPurple, ivGreen, ivRed;
	private LinearLayout llNightLight;
	private ImageView ivNLFocus;
	private int i = 0; 	
	
	ArrayList<String> fullVideoPathArray = new ArrayList<String>();
	  
	public void showNightLightColorSelect(View v, boolean update) {
		llNightLight = (LinearLayout) v.findViewById(R.id.LinearLayoutNightLightColorSet);
		ivNLFocus = (ImageView) v.findViewById(R.id.ivNightLightFocus);
		
		// | Hardware | Blue  | Yellow | Purple |  Green  |  Red |  OFF |
		// | Value    |   4   |   3    |    2   |    1    |   0  |  OFF |
		
		if (update)
			nightLightStatus = nightLightStatusCGI;

		// Initial
		if (nightLightStatus == 4)
			ivNLFocus.setImageResource(R.drawable.blue_focus);
		else if (nightLightStatus == 3)
			ivNLFocus.setImageResource(R.drawable.yellow_focus);
		else if (nightLightStatus == 2)
			ivNLFocus.setImageResource(R.drawable.purple_focus);
		else if (nightLightStatus == 1)
			ivNLFocus.setImageResource(R.drawable.green_focus);
		else if (nightLightStatus == 0)
			ivNLFocus.setImageResource(R.drawable.red_focus);
		
		
		// Color: Blue
		ivBlue = (ImageView)v.findViewById(R.id.ivNightLightBlue);
		if (ivBlue == null) {
			Log.d("ELCamActivity", "showNightLightColorSelect : (ImageView)ivBlue = null");
		} else {
			bmpBlue = ((BitmapDrawable)ivBlue.getDrawable()).getBitmap();
			final int bmpBlueW = bmpBlue.getWidth();
			final int bmpBlueH = bmpBlue.getHeight();
			ivBlue.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int llWidth_Blue = llNightLight.getWidth();
					// The colour image is taken to be centred in the row, so the touch x is
					// shifted by half the spare width. With a row 600 wide and a bitmap 200 wide,
					// the offset is (600 - 200) / 2 = 200, so a touch at x 250 reads bitmap column
					// 50. The y value is used as it is.
					int bmpBlueX = (int) (event.getX() - (llWidth_Blue - bmpBlueW) / 2);
					int bmpBlueY = (int) (event.getY());

					if( bmpBlueX >= 0 && bmpBlueX < bmpBlueW && bmpBlueY >= 0 && bmpBlueY < bmpBlueH) {
						// Only a non-zero pixel counts as a hit, so touches on the fully
						// transparent corners of the image select nothing.
						if (bmpBlue.getPixel(bmpBlueX, bmpBlueY) != 0) {
							// 0: Transparent area, 0xffXXXXXX : Color area
							Log.d("ELCamActivity", "[ivBlue:onTouch] bmpBlue transparent area");
							ivNLFocus.setImageResource(R.drawable.blue_focus);
							nightLightStatus = 4;
							sendNightLightSettingCGI();
						}
					} else {
						Log.d("ELCamActivity", "[ivBlue:onTouch] over imageview range");
					}

					// Returning false leaves the event to the view. This check runs for every
					// event the listener gets, not only a press, so each one that lands on colour
					// sends a request.
					return false;
				}
			});

			// Color: Yellow
			ivYellow = (ImageView)v.findViewById(R.id.ivNightLightYellow);
			// Each colour is set up only inside the branch of the one before it, so a missing view
			// leaves every later colour without a bitmap or listener.
			if (ivYellow == null) {
				Log.d("ELCamActivity", "showNightLightColorSelect : (ImageView)ivYellow = null");
			} else {
				bmpYellow = ((BitmapDrawable)ivYellow.getDrawable()).getBitmap();
				final int bmpYellowW = bmpYellow.getWidth();
				final int bmpYellowH = bmpYellow.getHeight();

				ivYellow.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						int llWidth_Yellow = llNightLight.getWidth();
						int bmpYellowX = (int) (event.getX() - (llWidth_Yellow - bmpYellowW) / 2);
						int bmpYellowY = (int) (event.getY());

						if( bmpYellowX >= 0 && bmpYellowX < bmpYellowW && bmpYellowY >= 0 && bmpYellowY < bmpYellowH ) {
							if (bmpYellow.getPixel(bmpYellowX, bmpYellowY) != 0) {
								// 0: Transparent area, 0xffXXXXXX : Color area
								Log.d("ELCamActivity", "[ivYellow:onTouch] bmpYellow transparent area");
								ivNLFocus.setImageResource(R.drawable.yellow_focus);
								nightLightStatus = 3;
								sendNightLightSettingCGI();
							}

						} else {
							Log.d("ELCamActivity", "[ivYellow:onTouch] over imageview range");
						}

						return false;
					}
				});

				// Color: Purple
				ivPurple = (ImageView)v.findViewById(R.id.ivNightLightPurple);
				if (ivPurple == null) {
					Log.d("ELCamActivity", "showNightLightColorSelect : (ImageView)ivPurple = null");
				} else {
					bmpPurple = ((BitmapDrawable)ivPurple.getDrawable()).getBitmap();
					final int bmpPurpleW = bmpPurple.getWidth();
					final int bmpPurpleH = bmpPurple.getHeight();

					ivPurple.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							int llWidth_Purple = llNightLight.getWidth();
							int bmpPurpleX = (int) (event.getX() - (llWidth_Purple - bmpPurpleW) / 2);
							int bmpPurpleY = (int) (event.getY());

							if( bmpPurpleX >= 0 && bmpPurpleX < bmpPurpleW && bmpPurpleY >= 0 && bmpPurpleY < bmpPurpleH) {
								if (bmpPurple.getPixel(bmpPurpleX, bmpPurpleY) != 0) {
									// 0: Transparent area, 0xffXXXXXX : Color area
									Log.d("ELCamActivity", "[ivPurple:onTouch] bmpPurple transparent area");
									ivNLFocus.setImageResource(R.drawable.purple_focus);
									nightLightStatus = 2;
									sendNightLightSettingCGI();
								}
							} else {
								Log.d("ELCamActivity", "[ivPurple:onTouch] over imageview range");
							}

							return false;
						}
					});

					// Color: Green
					ivGreen = (ImageView)v.findViewById(R.id.ivNightLightGreen);
					if (ivGreen == null) {
						Log.d("ELCamActivity", "showNightLightColorSelect : (ImageView)ivGreen = null");
					} else {
						bmpGreen = ((BitmapDrawable)ivGreen.getDrawable()).getBitmap();
						final int bmpGreenW = bmpGreen.getWidth();
						final int bmpGreenH = bmpGreen.getHeight();
						ivGreen.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								int llWidth_Green = llNightLight.getWidth();
								int bmpGreenX = (int) (event.getX() - (llWidth_Green - bmpGreenW) / 2);
								int bmpGreenY = (int) (event.getY());

								if( bmpGreenX >= 0 && bmpGreenX < bmpGreenW && bmpGreenY >= 0 && bmpGreenY < bmpGreenH) {
									if (bmpGreen.getPixel(bmpGreenX, bmpGreenY) != 0) {
										// 0: Transparent area, 0xffXXXXXX : Color area
										Log.d("ELCamActivity", "[ivGreen:onTouch] bmpGreen transparent area");
										ivNLFocus.setImageResource(R.drawable.green_focus);
										nightLightStatus = 1;
										sendNightLightSettingCGI();
									}
								} else {
									Log.d("ELCamActivity", "[ivGreen:onTouch] over imageview range");
								}

								return false;
							}
						});

						// Color: Red
						ivRed = (ImageView)v.findViewById(R.id.ivNightLightRed);
						if (ivRed == null) {
							Log.d("ELCamActivity", "showNightLightColorSelect : (ImageView)ivRed = null");
						} else {
							bmpRed = ((BitmapDrawable)ivRed.getDrawable()).getBitmap();
							final int bmpRedW = bmpRed.getWidth();
							final int bmpRedH = bmpRed.getHeight();
							ivRed.setOnTouchListener(new View.OnTouchListener() {
								public boolean onTouch(View v, MotionEvent event) {
									int llWidth_Red = llNightLight.getWidth();
									int bmpRedX = (int) (event.getX() - (llWidth_Red - bmpRedW) / 2);
									int bmpRedY = (int) (event.getY());

									if( bmpRedX >= 0 && bmpRedX < bmpRedW && bmpRedY >= 0 && bmpRedY < bmpRedH) {
										if (bmpRed.getPixel(bmpRedX, bmpRedY) != 0) {
											// 0: Transparent area, 0xffXXXXXX : Color area
											Log.d("ELCamActivity", "[ivRed:onTouch] bmpRed transparent area");
											ivNLFocus.setImageResource(R.drawable.red_focus);
											nightLightStatus = 0;
											sendNightLightSettingCGI();
										}
									} else {
										Log.d("ELCamActivity", "[ivRed:onTouch] over imageview range");
									}

									return false;
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Night light off forces breathing off and hides the colours. Breathing on also hides the
	 * colours even while the night light is on.
	 */
	public void showNightLightDetailSet(View v, boolean update) {

		if (update) {
			isNightLight = isNightLightCGI;
			isBreathingLight = isBreathingLightCGI;
		}

		RadioGroup rgNightLightSwitch = (RadioGroup)v.findViewById(R.id.rgNightLightSwitch);
		final RadioGroup rgBreathingLightSwitch = (RadioGroup)v.findViewById(R.id.rgBreathingLightSwitch);
		final RadioButton rbBreathingLightOn = (RadioButton)v.findViewById(R.id.rbBreathingLightOn);
		final RadioButton rbBreathingLightOff = (RadioButton)v.findViewById(R.id.rbBreathingLightOff);
		final Button bTimer = (Button)v.findViewById(R.id.btTimerSet);

		if(isNightLight)
		{
			rgNightLightSwitch.check(R.id.rbNightLightOn);
			ivBlue.setVisibility(View.VISIBLE);
			ivYellow.setVisibility(View.VISIBLE);
			ivPurple.setVisibility(View.VISIBLE);
			ivGreen.setVisibility(View.VISIBLE);
			ivRed.setVisibility(View.VISIBLE);
			rbBreathingLightOn.setEnabled(true);
			rbBreathingLightOff.setEnabled(true);
			bTimer.setEnabled(true);
		}
		else
		{
			rgNightLightSwitch.check(R.id.rbNightLightOff);
			ivBlue.setVisibility(View.INVISIBLE);
			ivYellow.setVisibility(View.INVISIBLE);
			ivPurple.setVisibility(View.INVISIBLE);
			ivGreen.setVisibility(View.INVISIBLE);
			ivRed.setVisibility(View.INVISIBLE);
			rgBreathingLightSwitch.check(R.id.rbBreathingLightOff);
			rbBreathingLightOn.setEnabled(false);
			rbBreathingLightOff.setEnabled(false);
			bTimer.setEnabled(false);
			// Breathing light cannot stay on without the night light.
			isBreathingLight = false;
		}

		if(isBreathingLight)
		{
			rgBreathingLightSwitch.check(R.id.rbBreathingLightOn);
			if(isNightLight)
			{
				ivBlue.setVisibility(View.INVISIBLE);
				ivYellow.setVisibility(View.INVISIBLE);
				ivPurple.setVisibility(View.INVISIBLE);
				ivGreen.setVisibility(View.INVISIBLE);
				ivRed.setVisibility(View.INVISIBLE);
			}
		}	
		else
		{
			rgBreathingLightSwitch.check(R.id.rbBreathingLightOff);
			if(isNightLight)
			{			
				ivBlue.setVisibility(View.VISIBLE);
				ivYellow.setVisibility(View.VISIBLE);
				ivPurple.setVisibility(View.VISIBLE);
				ivGreen.setVisibility(View.VISIBLE);
				ivRed.setVisibility(View.VISIBLE);
			}
		}

		// The check() calls above run before these listeners are attached, so filling in the
		// dialog's first state never sends a request.
		rgNightLightSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rbNightLightOn:
						isNightLight = true;
						ivBlue.setVisibility(View.VISIBLE);
						ivYellow.setVisibility(View.VISIBLE);
						ivPurple.setVisibility(View.VISIBLE);
						ivGreen.setVisibility(View.VISIBLE);
						ivRed.setVisibility(View.VISIBLE);
						rbBreathingLightOn.setEnabled(true);
						rbBreathingLightOff.setEnabled(true);
						bTimer.setEnabled(true);
						sendNightLightSettingCGI();
						break;
					case R.id.rbNightLightOff:
						isNightLight = false;
						ivBlue.setVisibility(View.INVISIBLE);
						ivYellow.setVisibility(View.INVISIBLE);
						ivPurple.setVisibility(View.INVISIBLE);
						ivGreen.setVisibility(View.INVISIBLE);
						ivRed.setVisibility(View.INVISIBLE);
						// isNightLight is already false here, so the breathing listener this
						// check() triggers sends no second request.
						rgBreathingLightSwitch.check(R.id.rbBreathingLightOff);
						rbBreathingLightOn.setEnabled(false);
						rbBreathingLightOff.setEnabled(false);
						bTimer.setEnabled(false);
						isBreathingLight = false;
						sendNightLightSettingCGI();
						break;
				}
			}
		});

		rgBreathingLightSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rbBreathingLightOn:
						isBreathingLight = true;
						// A breathing change is only sent while the night light is on. When it is
						// off, breathing has already been forced off.
						if(isNightLight)
						{
							ivBlue.setVisibility(View.INVISIBLE);
							ivYellow.setVisibility(View.INVISIBLE);
							ivPurple.setVisibility(View.INVISIBLE);
							ivGreen.setVisibility(View.INVISIBLE);
							ivRed.setVisibility(View.INVISIBLE);
							sendNightLightSettingCGI();
						}
						break;
					case R.id.rbBreathingLightOff:
						isBreathingLight = false;
						if(isNightLight)
						{
							ivBlue.setVisibility(View.VISIBLE);
							ivYellow.setVisibility(View.VISIBLE);
							ivPurple.setVisibility(View.VISIBLE);
							ivGreen.setVisibility(View.VISIBLE);
							ivRed.setVisibility(View.VISIBLE);
							sendNightLightSettingCGI();
						}
						break;
				}
			}
		});
	}


	public void showNightLightSettingDialog(final boolean update) { // NightLight setting

		// Adjust dialog size
		Rect displayRectangle = new Rect();
		Window window = ELCamActivity.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// The dialog takes at least 90% of the visible frame. A frame 1080 wide gives 972.
		final int MinWidth = (int) (displayRectangle.width() * 0.9f);
		final int MinHeight = (int) (displayRectangle.height() * 0.9f);

		LayoutInflater inflater = (LayoutInflater) ELCamActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.nightlight_setting_dialog, null);
		layout.setMinimumWidth(MinWidth);
		layout.setMinimumHeight(MinHeight);

		final AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
		builder.setView(layout);

		// The order matters: showNightLightDetailSet uses ivBlue to ivRed, which only
		// showNightLightColorSelect assigns.
		showNightLightColorSelect(layout, update);
		showNightLightDetailSet(layout, update);

		final AlertDialog volumeTimeIntervalDialog = builder.create();
		volumeTimeIntervalDialog.setCanceledOnTouchOutside(false);
		volumeTimeIntervalDialog
			.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel puts back the fixed defaults, not the CGI values, so a later
						// dialog without update starts from blue, off, 5 minutes.
						initNightLightSettingParam();
						showSettingDialogs();
					}
				});

		Button TimerBtn = (Button)layout.findViewById(R.id.btTimerSet);
		if(update)
		{
			// The label shows the CGI timer on update and the working timer otherwise, matching
			// the values loaded above.
			TimerBtn.setText(Integer.toString(nightLightTimerCGI) + "min");
		}
		else
			TimerBtn.setText(Integer.toString(nightLightTimer) + "min");
		
		TimerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is closed before the timer dialog opens, and update is passed on to
				// it.
				volumeTimeIntervalDialog.dismiss();
				BtnTimerSet(update);
			}
		});

		volumeTimeIntervalDialog.show();
	}

	/**
	 * These match the static defaults. The CGI copies are left unchanged.
	 */
	public void initNightLightSettingParam() {
		nightLightStatus = 4;
		isBreathingLight = false;
		isNightLight = false;
		nightLightTimer = 5;
	}

	public void sendNightLightSettingCGI() {
		int lightEnable;
		int breathingLightEnable;
		// lightEnable
		if(isNightLight)
			lightEnable = 1;
		else
			lightEnable = 0;
		// breathingLightEnable
		if(isBreathingLight)
			breathingLightEnable = 1;
		else
			breathingLightEnable = 0;

		// Every request sends all four working values. For example, night light on, yellow,
		// breathing off and a 5 minute timer give Enabled=1, Color=3, BreathingLightEnabled=0,
		// Timer=5. The colour uses the 0 to 4 table in showNightLightColorSelect.
		String comandSring = "/param.cgi?action=update&Root.ColorLight.Enabled=" + lightEnable 
							+ "&Root.ColorLight.Color=" + nightLightStatus
							+ "&Root.ColorLight.BreathingLightEnabled=" + breathingLightEnable
							+ "&Root.ColorLight.Timer=" + nightLightTimer;
		startHttpGet("http://" + m_IPString + comandSring, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
	}

	// Do query and get recorded video list
	public ArrayList<HashMap<String, String>> queryRecordedVideoList() {
		// The path list is rebuilt on every query, so it only holds files from this scan.
		fullVideoPathArray.clear();
    ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
    File targetFolderPath = new File(Environment.getExternalStorageDirectory() + "/" + RecordVideoFolderName);

    // The folder is created before listing so that a first run lists an empty folder.
    FileUtil.createFolder(Environment.getExternalStorageDirectory() + "/" + RecordVideoFolderName);
    File[] list;
		// Without a card the result is an empty list and a toast is shown.
		if(!FileUtil.checkSDCard()){
			list = new File[0];
			Toast.makeText(this, getString(R.string.not_find_memory_card), Toast.LENGTH_LONG).show();
			} 
		else
			{	list = targetFolderPath.listFiles();	}
		// listFiles() returns null when the folder cannot be read
		if (list == null) {
			list = new File[0];
		}

		// Sort by file name
		Arrays.sort(list, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Multiplying by -1 gives descending order of name, ignoring case. "2.avi" comes
				// before "10.avi" because '2' sorts after '1'.
				return f1.getName().compareToIgnoreCase(f2.getName()) * -1;
			}             
		});

    for (int i = 0; i < list.length; i++) {
    	// This test looks at the whole path, folders included. The entry below also needs the name
    	// to end with the extension.
    	if (list[i].toString().contains("m4v") || list[i].toString().contains("avi"))
    	{
    		String fileName = list[i].getName();
    		String videoFullPath = list[i].getPath();
    		fullVideoPathArray.add(videoFullPath);
    		
    		if (fileName.endsWith(".avi") || fileName.endsWith(".m4v")) {
    			HashMap<String, String> item = new HashMap<String, String>();
    			String getName;
    			if (fileName.endsWith(".avi")) {
    				// replace removes every ".avi" in the name, not only the last one, so
    				// "a.avi.avi" becomes "a".
    				getName = fileName.replace(".avi", "");
    			} else {
    				getName = fileName.replace(".m4v", "");
    			}

    			item.put("Name",getName);
    			// The size is the raw file length, for example "1048576 bytes".
    			item.put("Size",String.valueOf(list[i].length()) + " bytes");
    			resultList.add(item);
    			}
    		}
			}
    return resultList;
	}
  
  
	void playData(String pathfile) {
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				viewWidth, viewHeight, android.view.Gravity.CENTER);
		LinearLayout layout_sView = (LinearLayout) findViewById(R.id.ll_video_Layout);
		// The container is emptied first, so only one PlaybackView is shown at a time.
		layout_sView.removeAllViews();
		layout_sView.setVisibility(View.VISIBLE);
		
		PlaybackView pbView = new PlaybackView(context, pathfile);
		pbView.setLayoutParams(lp2);
		// The playback surface is drawn above the window contents, so views placed over it may be
		// hidden.
		pbView.setZOrderOnTop(true);
		layout_sView.addView(pbView);
		PlaybackView.isPlaying = true;
	}
  
}
