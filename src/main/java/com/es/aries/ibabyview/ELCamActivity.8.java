package com.es.aries.ibabyview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener{
	private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();
	private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
	/**
	 * Static, so it is shared across instances of this activity; the frame rate dialog clears it
	 * on each open.
	 */
	private static ArrayList<Integer> currentFrameRatePair = new ArrayList<Integer>();
	private int currentImageProfile =-1;
	public static int motion_sensitivity = 0;
	public static boolean hasTemperature = true;
	/**
	 * The defaults satisfy the guard in the volume dialog (both positive, max above min), so the
	 * linear threshold scale is used unless these change.
	 */
	private int cVolMax = 100, cVolMin = 35;
	private Context context = this;
	private int i = 0;
	private Handler handler = new Handler();
	/**
	 * Menu for choosing which detection group to edit. Each button closes the menu and queries
	 * that group's current parameters from the camera.
	 */
	public void launchTimeIntervalDialog(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.time_interval_dialog,(ViewGroup) findViewById(R.id.layout_root));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog timeIntervalDialog = builder.create();
        timeIntervalDialog.setCanceledOnTouchOutside(false);
        
        Button btn_MotionDetection = (Button) layout.findViewById(R.id.btn_MotionDetection);
        Button btn_TemperatureDetection = (Button) layout.findViewById(R.id.btn_TemperatureDetection);
        Button btn_VolumDetection = (Button) layout.findViewById(R.id.btn_VolumDetection);
        // Without temperature support the temperature button is removed from the layout, so the
        // camera is never queried for that group.
        if (hasTemperature) {
        	btn_TemperatureDetection.setVisibility(View.VISIBLE);
		}else {
			btn_TemperatureDetection.setVisibility(View.GONE);
		}
        btn_MotionDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeIntervalDialog.dismiss();
                String comandSring = "/param.cgi?action=list&group=Motion";
				startHttpGet("http://" + m_IPString + comandSring,true, null, getString(R.string.querying_), null, null);
            }
        });
        btn_TemperatureDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeIntervalDialog.dismiss();
                String comandSring = "/param.cgi?action=list&group=TemperatureDetection";
				startHttpGet("http://" + m_IPString + comandSring,true, null, getString(R.string.querying_), null, null);
            }
        });
        btn_VolumDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeIntervalDialog.dismiss();
                String comandSring = "/param.cgi?action=list&group=VolumeDetection";
				startHttpGet("http://" + m_IPString + comandSring,true, null, getString(R.string.querying_), null, null);
            }
        });
        
        timeIntervalDialog.setTitle(getString(R.string.timeInterval));
        timeIntervalDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						timeIntervalDialog.dismiss();	
						showSettingDialogs();
					}
				});
        timeIntervalDialog.show();
    }//end launch time interval Dialog
	private void launchMotionTimeInterval(int duration , int sensitivity){
		Rect displayRectangle = new Rect();
		Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.time_interval_motion_dialog,null);
        // The dialog is sized from the visible window frame: a 1080 px wide frame gives a minimum
        // width of 972.
        layout.setMinimumWidth((int)(displayRectangle.width() *  0.9f));
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.8f));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog motionTimeIntervalDialog = builder.create();
        motionTimeIntervalDialog.setCanceledOnTouchOutside(false);
        final TextView tv = (TextView) layout.findViewById(R.id.tv_motionDuration);
        tv.setText(""+duration);
        final SeekBar skBar = (SeekBar) layout.findViewById(R.id.seekBar_motion);
        // Durations start at 3. Progress is the duration minus 3, so 10 sits at 7, and the label
        // adds 3 back.
        final int theSeekMinValue = 3;
        skBar.setProgress(duration - theSeekMinValue);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {		            	
	        	tv.setText(Integer.toString(progress+theSeekMinValue));	
	        }
	    });
		RadioGroup Motion_Group;
		Motion_Group = (RadioGroup)layout.findViewById(R.id.rb_motion_sensitive_group);
			
		// 2 selects high and 1 selects medium. Any other value, including unknown ones, falls back
		// to low and stores 0.
		if (sensitivity == 2){
			Motion_Group.check(R.id.rb_motion_sen_high);
			motion_sensitivity = 2;
		}else if (sensitivity ==1){
			Motion_Group.check(R.id.rb_motion_sen_medium);
			motion_sensitivity = 1;
		}else{
			Motion_Group.check(R.id.rb_motion_sen_low);
			motion_sensitivity = 0;
		}		
				
		Motion_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_motion_sen_low) {
					motion_sensitivity = 0;	
				}
				else if (checkedId == R.id.rb_motion_sen_medium) {
					motion_sensitivity = 1;	
				}
				else if (checkedId == R.id.rb_motion_sen_high) {
					motion_sensitivity = 2;	
				}
			}
		});
		        
        motionTimeIntervalDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						motionTimeIntervalDialog.dismiss();	
						showSettingDialogs();
					}
				});
        motionTimeIntervalDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The duration is taken from the label text, so it is always the last
						// value the bar displayed. Sensitivity comes from the static field the
						// radio group keeps current.
						String comandSring = "/param.cgi?action=update&Motion.TriggeredDuration="+tv.getText().toString()+"&Motion.Sensitivity="+motion_sensitivity;
						startHttpGet("http://" + m_IPString + comandSring, true, getString(R.string.please_wait), getString(R.string.setting),null,null);
						showSettingDialogs();
					}
				});
                
        motionTimeIntervalDialog.show();
	}
	private void launchVolumeTimeInterval(int duration , int threshold){
		Rect displayRectangle = new Rect();
		Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.time_interval_volume_dialog,null);
        layout.setMinimumWidth((int)(displayRectangle.width() *  0.9f));
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.9f));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog volumeTimeIntervalDialog = builder.create();
        volumeTimeIntervalDialog.setCanceledOnTouchOutside(false);
        final TextView tv = (TextView) layout.findViewById(R.id.tv_volumeDuration);
        tv.setText(""+duration);
        final SeekBar skBar = (SeekBar) layout.findViewById(R.id.seekBar_volume);
        final int theSeekMinValue = 3;
        skBar.setProgress(duration - theSeekMinValue);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {		            	
	        	tv.setText(Integer.toString(progress+theSeekMinValue));	
	        }
	    });
        final SeekBar skBarThreshold = (SeekBar) layout.findViewById(R.id.seekBarVDT);
        final ProgressBar volumeProgressInDialog = (ProgressBar) layout.findViewById(R.id.progressBarVDT);
        // Two threshold scales exist. With positive bounds and cVolMax above cVolMin, the bar is
        // linear from cVolMin upward; with the defaults 100 and 35 it spans 0..65, and a threshold
        // of 50 sits at 15. Otherwise a fixed 0..91 scale runs inverted.
        if (cVolMax > 0 && cVolMin > 0 && cVolMax > cVolMin) {
        	int rVol = cVolMax - cVolMin;
        	int rTag;
        	if (threshold < cVolMin) {
        		rTag = 0;
			}else if(threshold > cVolMax){
				rTag = cVolMax;
			}else {
				rTag = threshold - cVolMin;
			}
        	volumeProgressInDialog.setMax(rVol);
        	skBarThreshold.setMax(rVol);
        	skBarThreshold.setProgress(rTag);
		}else {
			volumeProgressInDialog.setMax(91);
	        skBarThreshold.setMax(91);
	        // On the inverted scale a threshold of 60 sits at 31, so a higher bar means a lower
	        // threshold.
	        skBarThreshold.setProgress(91-threshold);
		}
        // Polls the current volume level into the dialog's progress bar
        final Runnable gettingVolumeRunnableInDialog = new Runnable() {
            public void run() {
            	int vol = (int) getVolume();
            	int sVol;
            	if (cVolMax > 0 && cVolMin > 0 && cVolMax > cVolMin) {
                	if (vol < cVolMin) {
                		sVol = 0;
        			}else if(vol > cVolMax){
        				sVol = cVolMax;
        			}else {
        				sVol = vol - cVolMin;
        			}
            	}else {
            		// Uses the same inversion as the threshold bar, so the live level and the
            		// threshold line up on one scale.
            		sVol = 91-vol;
				}
            	volumeProgressInDialog.setProgress(sVol);
                handler.postDelayed(this, 300L);
            }
        };
        handler.postDelayed(gettingVolumeRunnableInDialog, 500L);
        skBarThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {
	        	if (cVolMax > 0 && cVolMin > 0 && cVolMax > cVolMin) {
	        		skBarThreshold.setProgress(progress);	
				}else {
					// On the inverted scale the bar is kept within 1..90, so the threshold sent is
					// also between 1 and 90.
					if (progress == 0) {
						skBarThreshold.setProgress(1);
					}else if(progress == 91) {
						skBarThreshold.setProgress(90);
					}
				}
		            	        	
	        }
	    });
        
        volumeTimeIntervalDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						volumeTimeIntervalDialog.dismiss();	
						// The poller has to be removed here or it keeps posting to the handler
						// after the dialog closes.
						handler.removeCallbacks(gettingVolumeRunnableInDialog);
						showSettingDialogs();
					}
				});
        volumeTimeIntervalDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String enable = "&VolumeDetection.Enabled=1";
						handler.removeCallbacks(gettingVolumeRunnableInDialog);
						int thresholdValue;
						int progress = skBarThreshold.getProgress();
		            	if (cVolMax > 0 && cVolMin > 0 && cVolMax > cVolMin) {
		            		// Progress 15 gives 15 + 35 = 50. Progress 65 gives 100, which reaches
		            		// cVolMax and sends Enabled=0, so a full bar turns volume detection
		            		// off.
		            		thresholdValue = skBarThreshold.getProgress() + cVolMin;
		            		if (thresholdValue >= cVolMax) {
		            			enable = "&VolumeDetection.Enabled=0";
							}
		            	}else {
		            		// Mirrors the inverted mapping used on open: progress 31 goes back to
		            		// 60.
		            		thresholdValue = 91 - skBarThreshold.getProgress();
						}
						String comandSring = "/param.cgi?action=update&VolumeDetection.Threshold="+thresholdValue+"&VolumeDetection.TriggeredDuration="+tv.getText().toString()+enable;
						startHttpGet("http://" + m_IPString + comandSring, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
						// The UI is updated with the value that was sent, so with the default
						// bounds a full bar shows 100.
						setVolumeNotiNumberUI(thresholdValue);
						showSettingDialogs();
					}
				});
                
        volumeTimeIntervalDialog.show();
	}
	private void launchTemperatureTimeInterval(int tempDuration , int tempThresholdHi, int tempThresholdLow){
		Rect displayRectangle = new Rect();
		Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.time_interval_temperature_dialog,null);
        layout.setMinimumWidth((int)(displayRectangle.width() *  0.9f));
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.9f));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog volumeTimeIntervalDialog = builder.create();
        final TextView tv = (TextView) layout.findViewById(R.id.tv_tempDuration);
        // The three values arrive as initial settings; each label is set before its bar so the two
        // start out matching.
        tv.setText(""+tempDuration);
        final SeekBar skBar = (SeekBar) layout.findViewById(R.id.seekBar_temp);
        final int theSeekMinValue = 3;
        skBar.setProgress(tempDuration - theSeekMinValue);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {		            	
	        	tv.setText(Integer.toString(progress+theSeekMinValue));	
	        }
	    });
        final TextView tv_max = (TextView) layout.findViewById(R.id.tv_maxTemp);
        tv_max.setText(""+tempThresholdHi);
        final SeekBar skBarThresholdHi = (SeekBar) layout.findViewById(R.id.seekBar2);
        // The high bar starts at 26 degrees: a threshold of 30 sits at progress 4.
        final int theSeekBarThresholdHiMinValue = 26;
        Log.v("", "tempThresholdHi:"+tempThresholdHi+" theSeekBarThresholdHiMinValue:"+theSeekBarThresholdHiMinValue);
        skBarThresholdHi.setProgress(tempThresholdHi - theSeekBarThresholdHiMinValue);
        skBarThresholdHi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {		            	
	        	tv_max.setText(Integer.toString(progress+theSeekBarThresholdHiMinValue));	
	        }
	    });
        final TextView tv_min = (TextView) layout.findViewById(R.id.tv_minTemp);
        tv_min.setText(""+tempThresholdLow);
        final SeekBar skBarThresholdLow = (SeekBar) layout.findViewById(R.id.seekBar1);
        // The low bar is shifted up by 10 so negative temperatures fit: -5 sits at 5, and progress
        // 0 means -10.
        final int theSeekBarThresholdLowOffset = 10;
        skBarThresholdLow.setProgress(tempThresholdLow+theSeekBarThresholdLowOffset);
        skBarThresholdLow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {		            	
	        	tv_min.setText(Integer.toString(progress-theSeekBarThresholdLowOffset));	
	        }
	    });
        // Range bar positions are temperatures shifted up by the low offset
        RangeSeekBar<Integer> roomT_range = new RangeSeekBar<Integer>(0,50,context);
        roomT_range.setSelectedMinValue(tempThresholdLow+theSeekBarThresholdLowOffset);
        roomT_range.setSelectedMaxValue(tempThresholdHi+theSeekBarThresholdLowOffset);
        roomT_range.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
		    @Override
	        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				 // handle changed range values
				String rMin,rMax;  
				if (minValue >= theSeekBarThresholdLowOffset) {
					rMin =Integer.toString(minValue - theSeekBarThresholdLowOffset);
				}else {
					// A position below the offset shows as a negative temperature: position 7
					// shows "-3".
					rMin ="-"+Integer.toString(theSeekBarThresholdLowOffset - minValue);
				}
				if (maxValue >= theSeekBarThresholdLowOffset) {
					rMax =Integer.toString(maxValue - theSeekBarThresholdLowOffset);
				}else {
					rMax ="-"+Integer.toString(theSeekBarThresholdLowOffset - maxValue);
				}
				// The range bar writes the same labels as the two separate bars. OK sends whatever
				// text is showing last.
				tv_min.setText(rMin); 
				tv_max.setText(rMax);         
	        }
	    });
        LinearLayout layout_range = (LinearLayout)layout.findViewById(R.id.seekBarT);
        layout_range.removeAllViews();
        layout_range.addView(roomT_range);
        
        volumeTimeIntervalDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						volumeTimeIntervalDialog.dismiss();	
						showSettingDialogs();
					}
				});
        volumeTimeIntervalDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok),
        		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String comandSring = "/param.cgi?action=update&TemperatureDetection.ThresholdHi="+tv_max.getText().toString()+"&TemperatureDetection.ThresholdLow="+tv_min.getText().toString()+"&TemperatureDetection.TriggeredDuration="+tv.getText().toString();
						startHttpGet("http://" + m_IPString + comandSring, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
						showSettingDialogs();
					}
				});
                
        volumeTimeIntervalDialog.show();
	}
	
	private void frameRateOptionDialog(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.video_setting_dialog,(ViewGroup) findViewById(R.id.layout_root));
        final Spinner spinner_fps_options = (Spinner)layout.findViewById(R.id.spinnerImageSourceProfile);
        
        TextView CurrentFrameRate = (TextView)layout.findViewById(R.id.textView1);
        CurrentFrameRate.setText("Current Framerate");
        Log.i("currentMode", String.valueOf(currentImageProfile));
      
        String[] spinnerFpsDropdownOption = {"15 fps", "25 fps"};
   
        
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerFpsDropdownOption);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner_fps_options.setAdapter(adapter);
        
        // The pair is rebuilt on each open. It holds the matched profile first, then the fps
        // chosen on OK.
        if (currentFrameRatePair.size() != 0) {
        	currentFrameRatePair.clear();
        }
        
        // availableImageProfileArray and imageProfileFPSArray are read with the same index, so
        // they must be parallel and the fps list at least as long. The Integer values are unboxed
        // by the comparison with int.
        for (int i = 0; i < availableImageProfileArray.size(); i++) {
        	if (availableImageProfileArray.get(i) == currentImageProfile) {
	        	currentFrameRatePair.add(availableImageProfileArray.get(i));
	        
	                // An fps other than 15 or 25 leaves the spinner at its first entry, 15 fps.
	                if (imageProfileFPSArray.get(i)== 15) {
	                	 spinner_fps_options.setSelection(0);
					}
	                if (imageProfileFPSArray.get(i) == 25) {
						spinner_fps_options.setSelection(1);
					}

			}
        }
        
        new AlertDialog.Builder(this)
        .setView(layout)
        .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener(){
	        public void onClick(final DialogInterface dialog, final int which) {	                
	        	// Position 0 (15 fps) sends Sub1Enable=0 and position 1 (25 fps) sends
	        	// Sub1Enable=1. Cancel passes no listener and only closes the dialog.
	        	if (spinner_fps_options.getSelectedItemPosition() ==0) {
	        		currentFrameRatePair.add(15);
		            startHttpGet(
							"http://" + m_IPString + "/param.cgi?action=update&Root.ImageSource.Sub1Enable=0",
							true, getString(R.string.please_wait), getString(R.string.setting), null, null);
				}
	        	else if (spinner_fps_options.getSelectedItemPosition() ==1) {
	        		currentFrameRatePair.add(25);
		            startHttpGet(
							"http://" + m_IPString + "/param.cgi?action=update&Root.ImageSource.Sub1Enable=1",
							true, getString(R.string.please_wait), getString(R.string.setting), null, null);
				}
	        	
	        }
	   }).setNegativeButton(getString(R.string.button_cancel), null).show(); 
	}
}
