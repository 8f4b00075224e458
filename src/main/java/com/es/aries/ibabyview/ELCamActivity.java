/*
 * Drives the live camera screen. It reads the connection details from the launching intent, shows
 * the live view and controls the camera over HTTP CGI requests built on m_IPString. Requests go
 * out through startHttpGet and startHttpPostFile. Each reply comes back into
 * didFinishWithGetRequest, which matches it by request URL or by reply text and opens the next
 * dialog, so most settings flows are a chain of request, reply and dialog. Fields such as
 * currentImageProfile, the parallel profile lists, the static night-light values and the record
 * browser's directory, hour and minute carry state between those steps. Audio playback and talk
 * run on background threads controlled by mStopAudioThreads and isAudioRecording.
 */
package com.es.aries.ibabyview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.es.aries.ibabyview.custom._option;
import com.es.aries.ibabyview.playRecord.PlaybackView;
import com.es.aries.ibabyview.VideoGLSurfaceView.SourceType;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.Header;

/**
 * SimpleDateFormat is created without an explicit Locale in this class.
 */
/**
 * Camera screen that handles replies from the camera's CGI interface. didFinishWithGetRequest
 * dispatches on the request URL or on the reply text, and one reply can match more than one
 * branch.
 */
@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Static, so it outlives a single screen and is shared by every instance. The minute-level
     * record reply fills it with one list of strings per row. The row click reads entries 0 and 1
     * of the clicked group by position, so it must still hold the groups that the visible list was
     * built from.
     */
    private static SparseArray<ArrayList<String>> recordFiles;
    /**
     * Static flag for whether live video is shown. setShowVedioButtonImageAndValue flips it before
     * videoButtonOnClick reads it, so each press acts on the state after the flip.
     */
    static boolean bShowVideo = true;
    /**
     * Folder under external storage that record downloads are written to. The record row click
     * creates it when missing and drops any file name that resolves outside it.
     */
    public static String FromCamera = "FromCamera";
    /**
     * Static motion sensitivity: 0 low, 1 medium, 2 high, as set from the radio group in
     * launchMotionTimeInterval. That dialog's OK button sends the value held here at that moment
     * as Motion.Sensitivity.
     */
    public static int motion_sensitivity = 0;
    private static final int relayTime = 4;
    /**
     * Holds the four pan/tilt arrows. onCreate hides it, and ptzButtonOnClick shows or hides it
     * only after a GUI reply has set hasPTZ.
     */
    LinearLayout View_PTZ;
    /**
     * Starts GONE and becomes visible only when a GUI reply carries PTZEnabled=1. No later reply
     * hides it again.
     */
    ImageButton ptz_sw;
    ImageView iv_ptzUp;
    ImageView iv_ptzRight;
    ImageView iv_ptzLeft;
    ImageView iv_ptzDown;
    /**
     * Set just before the serial-number request from the camera detail menu, so that one reply
     * does not start queryHomeAPsFromCamera. The SerialNumber reply branch clears it again
     * whatever it did.
     */
    private boolean isCameraSetting = false;
    private int BatLevel;
    /**
     * Counts RelayCounter ticks since the relay session started. BtnRelayTimeClick subtracts it
     * from 240 to show the time left, and onTick shows the warnings at fixed counts.
     */
    private int count_sec = 0;
    /**
     * Last Sub1Enable value read from the camera. showCameraDetailSettings checks the 15 fps
     * button for 0 and the 25 fps button for 1, and leaves both unchecked for other values.
     */
    private int fakeFPS = 0;
    /**
     * Hidden together with recordBar in onPrepared once the media player reports it is ready.
     */
    private TextView recordText;
    private ProgressBar recordBar;
    private Boolean current_Turbo = false;

    private ImageView ivNLFocus;
    private LinearLayout llNightLight;

    public static String RecordVideoFolderName = "RecordVideo";
    private static final boolean relayModeMessageSwitch = true;

    static final int HZ_50 = 0;
    static final int HZ_60 = 1;

    /**
     * Scheduled in onCreate on the daemon Timer, first after 1500 ms and then every 1500 ms. run
     * executes on the timer's own thread, so it only counts ticks there and passes any view work
     * to the UI thread through runOnUiThread.
     */
    public class timerTask extends TimerTask {
        @Override
        public void run() {
            // This increment happens off the UI thread.
            timerTicks++;
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    }
    /**
     * changeBatImage reads the parity of chargeBlinks: each call made while charging advances it,
     * and only odd counts take the inner branch.
     */
    private int timerTicks = 0, chargeBlinks = 0;

    /**
     * The true argument makes the timer thread a daemon, so it does not keep the process alive.
     * onDestroy cancels it.
     */
    Timer timer = new Timer(true);
    /**
     * Created while the activity is constructed, so its runnables run on the UI thread's looper.
     * The volume bar poller, the blink runnable, the delayed site-survey fetch and the schedule
     * refresh all post here, and onDestroy removes every pending one in a single call.
     */
    private Handler handler = new Handler();

    // Blinks the turbo indicators every 500 ms
    private Runnable showTime = new Runnable() {
        public void run() {
            // Both images switch together, so they blink in step. If turboImage is GONE, neither
            // branch applies: the images keep their state while the runnable keeps posting itself.
            if (turboImage.getVisibility() == View.INVISIBLE) {
                turboImage.setVisibility(View.VISIBLE);
                turboImage_2.setVisibility(View.VISIBLE);
            } else if (turboImage.getVisibility() == View.VISIBLE) {
                turboImage.setVisibility(View.INVISIBLE);
                turboImage_2.setVisibility(View.INVISIBLE);
            }
            // Posting itself again keeps the blinking going until turboStopShining removes it or
            // onDestroy clears the handler.
            handler.postDelayed(this, 500);
        }
    };


    int currentModeIndexID;
    int currentEnergyIndexID;
    int currentBatteryIndexID;
    int currentShiftIndexID;
    int currentBikeIndexID;


    boolean isChanged = false;
    /**
     * Only the P2P branch of lightButtonOnClick toggles this. It changes the icon and the toast
     * but sends no request.
     */
    boolean isLedOn = false;
    /**
     * Build date from the last firmware reply, shown in the options dialog. It stays null until a
     * reply carries BuildDate.
     */
    String currentBTime = null;

    private Map<Integer, Integer> seekBarValues;
    private ImageView turboImage_2;

    int seekBarValue;

    /**
     * Adapter for the schedule rows built from the schedule reply. m_adapter holds the current
     * instance, and updateScheduleTable notifies it after replacing rows in record_record.
     */
    public class RecordAdapter extends ArrayAdapter<RecordObject> {
        public ArrayList<RecordObject> items;
        public Activity activity;
        GlobalApplication theApplication;

        public RecordAdapter(Activity activity, int textViewResourceId, ArrayList<RecordObject> items) {
            super(activity, textViewResourceId, items);
            // The application object must be a GlobalApplication for this cast to succeed.
            theApplication = (GlobalApplication) ELCamActivity.this.getApplication();
            this.items = items;
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. A record_layout row is inflated only when
            // convertView is null.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.record_layout, null);
            }

            final RecordObject carddata = items.get(position);
            return v;
        }
    }

    /**
     * Static and true by default. When false, launchTimeIntervalDialog removes the temperature
     * button and videoButtonOnClick leaves the temperature icon hidden.
     */
    public static boolean hasTemperature = true;
    /**
     * Static. A VolumeDetection list reply sets it to true when it parses and to false when it is
     * empty. tmpHandler keeps polling while it is false.
     */
    public static boolean hasVolume;
    /**
     * Rebuilt from each schedule reply. updateScheduleTable replaces the slot at rule index minus
     * 1, so rule 1 goes to slot 0, and the list must be at least that long.
     */
    ArrayList<RecordObject> record_record = null;

    /**
     * Cleared on each resume. The first VolumeDetection reply afterwards only sets it, and later
     * replies open the duration and threshold dialog.
     */
    boolean isFistTimeVolumQuery = false;
    /**
     * Read from the "Preference" file in onCreate, with true as the default.
     */
    boolean useAllSchedule = false;
    private static final boolean isFakeFPS = true;

    /**
     * True while live audio from the camera should play. handleTalkAudioAction flips it and then
     * starts or stops the playback thread to match.
     */
    boolean shouldPlayAudio = false;
    /**
     * Frame rate for the profile code at the same index in availableImageProfileArray. Both lists
     * are cleared and refilled together from the DvrEncChannelParam reply.
     */
    private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
    /**
     * Starts as the unknown code. The DvrEncChannelParam reply sets it from preferences or from
     * the offered profiles, and non-LAN sources fix it to H264 QVGA without asking the camera.
     */
    private int currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_MPEG4_UNKNOWN;

    /**
     * Starts true, so the playback loop in mSamples runs only after RunAudioThreads clears it.
     * onPause and StopAudioThreads set it again, which lets the loop end.
     */
    boolean mStopAudioThreads = true;

    /**
     * Wraps queryHomeAPsFromCamera so that it can be posted to a handler.
     */
    private Runnable doQueryHomeAPs = new Runnable() {
        public void run() {

            queryHomeAPsFromCamera();
        }
    };

    /**
     * Last volume-detection threshold read from the camera, starting at 1. The runOnUiThread
     * runnables read this field when they run, so they show the newest value stored, not the one
     * current when they were posted.
     */
    private int finalTargetVolumDetectNum = 1;
    /**
     * Microphone volume from the last Mic reply, shown on volumSeekBar, whose range is 0 to 10.
     */
    private int currentVolum = 0;
    /**
     * Speaker volume from the last Spk reply, 10 until one arrives. It is shown on the speaker
     * dialog's bar, which also runs from 0 to 10.
     */
    private int currentSpeakerVolum = 10;
    /**
     * Non-null only while the speaker dialog is open. launchSpeakerVolumeDialog assigns it and
     * that dialog's OK button clears it.
     */
    private SeekBar speakerVolumSeekBar = null;

    private Boolean isSpeakerSet = false;

    // Queries the temperature setting once the volume ability is known, retrying every second until then
    Handler tmpHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // MSG_GET_TEMPERATURE can serve as a case label because it is final and
                // initialised with a constant.
                case MSG_GET_TEMPERATURE:
                    if (hasVolume) {
                        String getTempreature = "http://" + m_IPString + "/param.cgi?action=list&group=Root.TemperatureDetection.Enabled";
                        startHttpGet(getTempreature, false, null, null, null, null);
                        Log.v("", "removeMessages");
                        tmpHandler.removeMessages(MSG_GET_TEMPERATURE);
                    } else {
                        Log.v("", "not has volume");
                        tmpHandler.sendEmptyMessageDelayed(MSG_GET_TEMPERATURE, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * True while the talk upload should keep running. Both talk loops read it on every pass, and
     * both set it to false when they end.
     */
    private boolean isAudioRecording = false;
    /**
     * The playback thread started by RunAudioThreads. StopAudioThreads joins it.
     */
    Thread mSampleThread;
    Thread mStreamThread;

    /**
     * getAllSongs fills fullsongpath, allSong and allBytes in step, so one index names the same
     * track in each. The picker's row position is used as that index.
     */
    ArrayList<String> fullsongpath = new ArrayList<String>();
    ArrayList<String> allSong = new ArrayList<String>();
    ArrayList<String> allArtist = new ArrayList<String>();
    ArrayList<String> allBytes = new ArrayList<String>();

    /**
     * True when the picker is opened from the main upload button. It decides the upload format,
     * whether a Stop button is offered and whether Close returns to the settings dialog.
     */
    boolean isUploadToPlay = true;
    /**
     * The open recorded-file list, if any. A confirmed delete cancels it and its Close button
     * clears it.
     */
    AlertDialog currentVideoFileListDialog = null;

    /**
     * Serial number from the last SerialNumber reply. Camera database rows are matched on it when
     * the profile or home AP changes.
     */
    String currentP2PUIDString = null;
    /**
     * The most recent settings dialog. The LightBand reply dismisses it after opening the
     * frequency dialog, so the settings dialog must have been shown before that reply arrives.
     */
    private AlertDialog settingAlertView = null;

    /**
     * Child 0 is the camera view and child 1 the view shown while connecting.
     * onWillSwitchDisplayMode also selects child 3 for the map mode.
     */
    private ViewFlipper mViewFlipper;

    AudioTrack mMusicTrack;
    /**
     * Progress dialog for record downloads. The record row click assigns it, and downliadSucceed
     * and downloadFailed dismiss it.
     */
    private ProgressDialog dialog;

    /**
     * recordDirectory, recordHour and recordMinute are picked level by level in the record
     * browser. Each reply is matched against a URL rebuilt from them.
     */
    private String recordDirectory;

    /**
     * When true, a WiFi reply only writes the SSID into the name label and then ends the callback.
     * onResume sets it before the profile query, and the Wi-Fi button clears it so that its reply
     * opens the Wi-Fi dialog.
     */
    private boolean bQuerySSIDOnly = false;


    /**
     * Set just before the download thread starts; that thread reads it when it runs.
     */
    private String targetURL;


    /**
     * Built in onCreate. Its reply is recognised by "schedule_record.asp" in the request and opens
     * the schedule list.
     */
    private String SCHEDULE_URL;
    /**
     * Lists the Root.Motion group. The reply is parsed into motion areas and passed to
     * addRectangleFrame.
     */
    private String MOTION_DETECTION_URL;
    private String recordHour;
    private String recordMinute;
    private ArrayList<BBTimeTableObj> scheduleObjects;
    private ScheduleAdapter scheduleAdapter;
    private String dayOfWeek[] = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * Message code used with tmpHandler.
     */
    private final int MSG_GET_TEMPERATURE = 0;
    /**
     * Each firmware reply that names a model replaces this with the description mapped from that
     * model. It becomes the description of the database row created after joining a home AP.
     */
    private String defaultCameraName = "Alecto_IVM-180";

    /**
     * Starts a gHttpCGI_Command thread for the camera address. onResume posts it 2 s after
     * resuming, or 5 s over P2P.
     */
    Runnable getCameraInformation_r = new Runnable() {
        public void run() {
            gHttpCGI_Command httpThread = new gHttpCGI_Command(m_IPString, null);
            httpThread.setName("HttpGetBackground");
            httpThread.start();
        }
    };
    /**
     * True when the target UID is among the values read from the SQLite table. The loop stops at
     * the first match.
     */
    boolean containNotiAbility = false;

    /**
     * A long press on an arrow sets its flag, and the matching ACTION_UP consumes it, sending the
     * stop command only when the flag was set.
     */
    boolean isPtUpBtnLongPressed = false;
    boolean isPtDownBtnLongPressed = false;
    boolean isPtLeftBtnLongPressed = false;
    boolean isPtRightBtnLongPressed = false;

    // Plays the camera's audio stream until mStopAudioThreads is set
    Runnable mSamples = new Runnable() {
        public void run() {
            // The lowest priority lets other threads run ahead of this loop.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            int samplesPerSecond;
            int bufferSize;
            // The rate is 22050 Hz unless the camera reported Audio8KEnabled=1, in which case
            // CommBaseActivity.SetAudioSR is used.
            if (!CommBaseActivity.hasAudioHz) {
                samplesPerSecond = 22050;
                bufferSize = AudioTrack.getMinBufferSize(samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            } else {
                samplesPerSecond = CommBaseActivity.SetAudioSR;
                bufferSize = AudioTrack.getMinBufferSize(samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            }
            // The track buffer is twice the minimum, so a minimum of 1764 bytes gives a 3528 byte
            // buffer.
            int bufferSizeMin = bufferSize * 2;
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeMin, AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1.0f, 1.0f);
            audioTrack.play();
            // The outer loop keeps polling while no audio is available, and the inner loop drains
            // chunks while it is. Both end once mStopAudioThreads is set.
            while (!mStopAudioThreads) {
                while (isAudioAvailalbe() && !mStopAudioThreads) {
                    byte[] audioData = getAudioData();
                    if (audioData != null) {
                        try {
                            // The length passed is always SetAudioBuf, so each chunk from
                            // getAudioData must hold at least that many bytes.
                            audioTrack.write(audioData, 0, CommBaseActivity.SetAudioBuf);
                        } catch (Throwable e) {
                            Log.e("AudioPlayThread", String.valueOf(e.getLocalizedMessage()));
                            // On a failed write the track is released and the thread ends without
                            // flushing or stopping it.
                            audioTrack.release();
                            return;
                        }
                    }
                }
            }
            // On a normal exit, pending data is flushed before the track is stopped and released.
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
        }
    };

    // A short click moves the pan/tilt head one step
    View.OnClickListener ptListener = new View.OnClickListener() {
        // A plain click sends one pt_move request for its arrow: direction 1 for up, 2 for down, 3
        // for left and 4 for right. It also clears that arrow's long-press flag, so the release
        // after a click sends no stop command.
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_ptz_up) {
                isPtUpBtnLongPressed = false;
                startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=pt_move&direction=1", false, null, null, null, null);
            } else if (id == R.id.iv_ptz_down) {
                isPtDownBtnLongPressed = false;
                startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=pt_move&direction=2", false, null, null, null, null);
            } else if (id == R.id.iv_ptz_left) {
                isPtLeftBtnLongPressed = false;
                startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=pt_move&direction=3", false, null, null, null, null);
            } else if (id == R.id.iv_ptz_right) {
                isPtRightBtnLongPressed = false;
                startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=pt_move&direction=4", false, null, null, null, null);
            }
        }
    };

    // A long press starts continuous movement; it is stopped when the button is released
    View.OnLongClickListener ptLongListener = new View.OnLongClickListener() {
        // Returning true consumes the long press, so no click fires for the same touch. The flag
        // set here tells the ACTION_UP handler to send the matching stop command.
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_ptz_up) {
                isPtUpBtnLongPressed = true;
                // Up and down write to i2c id 60, and left and right to id 62. The release handler
                // sends one shared stop command per id.
                startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=60&len=3&cmd=8141C2", false, null, null, null, null);
            } else if (id == R.id.iv_ptz_down) {
                isPtDownBtnLongPressed = true;
                startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=60&len=3&cmd=810182", false, null, null, null, null);
            } else if (id == R.id.iv_ptz_left) {
                isPtLeftBtnLongPressed = true;
                startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=62&len=3&cmd=8141C2", false, null, null, null, null);
            } else if (id == R.id.iv_ptz_right) {
                isPtRightBtnLongPressed = true;
                startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=62&len=3&cmd=810182", false, null, null, null, null);
            }
            return true;
        }
    };

    View.OnTouchListener ptTouchListener = new View.OnTouchListener() {
        // Only swaps the arrow images and, on release after a long press, sends the stop command.
        // Returning false leaves the event to the click and long-click handling.
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (id == R.id.iv_ptz_up) {
                        iv_ptzUp.setImageResource(R.drawable.ptz_2u);
                    } else if (id == R.id.iv_ptz_down) {
                        iv_ptzDown.setImageResource(R.drawable.ptz_2d);
                    } else if (id == R.id.iv_ptz_left) {
                        iv_ptzLeft.setImageResource(R.drawable.ptz_2l);
                    } else if (id == R.id.iv_ptz_right) {
                        iv_ptzRight.setImageResource(R.drawable.ptz_2r);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (id == R.id.iv_ptz_up) {
                        iv_ptzUp.setImageResource(R.drawable.ptz_u);
                        if (isPtUpBtnLongPressed) {
                            isPtUpBtnLongPressed = false;
                            try {
                                // This 50 ms sleep runs on the UI thread before the stop request
                                // starts.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=60&len=3&cmd=810081", false, null, null, null, null);
                        }
                    } else if (id == R.id.iv_ptz_down) {
                        iv_ptzDown.setImageResource(R.drawable.ptz_d);
                        if (isPtDownBtnLongPressed) {
                            isPtDownBtnLongPressed = false;
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=60&len=3&cmd=810081", false, null, null, null, null);
                        }
                    } else if (id == R.id.iv_ptz_left) {
                        iv_ptzLeft.setImageResource(R.drawable.ptz_l);
                        if (isPtLeftBtnLongPressed) {
                            isPtLeftBtnLongPressed = false;
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=62&len=3&cmd=810081", false, null, null, null, null);
                        }
                    } else if (id == R.id.iv_ptz_right) {
                        iv_ptzRight.setImageResource(R.drawable.ptz_r);
                        if (isPtRightBtnLongPressed) {
                            isPtRightBtnLongPressed = false;
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startHttpGet("http://" + m_IPString + "/i2c.cgi?action=write&id=62&len=3&cmd=810081", false, null, null, null, null);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Several of these are also read as CommBaseActivity statics, so they are reset here.
        // Otherwise a previous camera's firmware values could appear in the options dialog.
        currentModel = "--";
        currentVersion = null;
        currentNumber = -1;
        New_Firmware = null;
        Url_Upgrafe = null;

        ptz_sw = (ImageButton) findViewById(R.id.PtzButton);
        View_PTZ = (LinearLayout) findViewById(R.id.PTZ_Layout);

        iv_ptzUp = (ImageView) findViewById(R.id.iv_ptz_up);
        iv_ptzRight = (ImageView) findViewById(R.id.iv_ptz_right);
        iv_ptzLeft = (ImageView) findViewById(R.id.iv_ptz_left);
        iv_ptzDown = (ImageView) findViewById(R.id.iv_ptz_down);

        // The four arrows share one listener of each kind, and each listener branches on the view
        // id.
        iv_ptzUp.setOnClickListener(ptListener);
        iv_ptzRight.setOnClickListener(ptListener);
        iv_ptzLeft.setOnClickListener(ptListener);
        iv_ptzDown.setOnClickListener(ptListener);

        iv_ptzUp.setOnLongClickListener(ptLongListener);
        iv_ptzRight.setOnLongClickListener(ptLongListener);
        iv_ptzLeft.setOnLongClickListener(ptLongListener);
        iv_ptzDown.setOnLongClickListener(ptLongListener);

        iv_ptzUp.setOnTouchListener(ptTouchListener);
        iv_ptzRight.setOnTouchListener(ptTouchListener);
        iv_ptzLeft.setOnTouchListener(ptTouchListener);
        iv_ptzDown.setOnTouchListener(ptTouchListener);

        // The pad stays hidden and the switch gone until a GUI reply reports PTZ support.
        View_PTZ.setVisibility(View.INVISIBLE);
        ptz_sw.setVisibility(View.GONE);


        // Capability flags start off and later replies turn them on. checkVDB false lets the next
        // AudioVolume reply read the dB range, and hasRunDef true makes a firmware reply open the
        // options dialog directly.
        checkVDB = false;
        hasPTZ = false;
        hasRunDef = true;
        hasColorNight = false;
        hasP2PVGASet = false;

        // While this is false, settings, audio and talk refuse with a busy toast.
        get_InitCam = false;

        // The launching intent must carry extras, and target_UID must be present, because the loop
        // below calls equals on it.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        m_IPString = b.getString("server_ip");
        m_ServPort = b.getInt("server_port");
        m_SourceType = b.getInt("source_type");
        m_targetUID = b.getString("target_UID");
        m_targetLogin = b.getString("target_Login");
        m_targetPassword = b.getString("target_Password");
        String descriptionString = b.getString("camera_description");
        SCHEDULE_URL = "http://" + m_IPString + "/schedule_record.asp";
        // This schedule request carries the Authorization header; its reply fills the schedule
        // list.
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startHttpGet(SCHEDULE_URL, false, null, null, Arrays.asList("Authorization"), Arrays.asList(m_httpAuthorizationString));
            }
        });
        MOTION_DETECTION_URL = "http://" + m_IPString + "/param.cgi?action=list&group=Root.Motion";

        // Each value in the SQLite table is compared with the target UID. A match marks the camera
        // as having notification ability.
        SQLite sql = new SQLite(this);
        ArrayList<String> set = sql.getAll();
        for (String temp : set) {
            if (m_targetUID.equals(temp)) {
                containNotiAbility = true;
                break;
            }
        }
        //check AP mode
        checkApMode(m_SourceType, m_IPString);
        final GlobalApplication theApplication = (GlobalApplication) ELCamActivity.this.getApplication();
        // The P2P connection object is shared through the application, and its connection mode
        // picks the label suffix below.
        m_DP2PInstance = theApplication.g_DP2PInstance;
        if (descriptionString == null) descriptionString = "";

        findViewById(R.id.btn_clock).setVisibility(View.INVISIBLE);


        // Connection mode 1 is relay. The clock button appears and a RelayCounter of 240000 ms
        // with 1000 ms ticks gives 240 ticks, the same 240 that BtnRelayTimeClick uses. count_sec
        // is reset before the counter starts.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
            if (m_DP2PInstance.getConnectionMode() == 1) {
                m_CameraDescription = descriptionString + " (by P2P Relay)";
                findViewById(R.id.btn_clock).setVisibility(View.VISIBLE);
                exitAct = new RelayCounter(240000, 1000);
                count_sec = 0;
                exitAct.start();
                Log.i("RelayMode", "Start .....................");

                Toast toast = Toast.makeText(ELCamActivity.this, getString(R.string.video_end_4min), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();


            } else if (m_DP2PInstance.getConnectionMode() == 0) {
                m_CameraDescription = descriptionString + " (by P2P)";
            } else {
                m_CameraDescription = descriptionString + " (unkonwn)";
            }
        } else if (m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN) {
            m_CameraDescription = descriptionString + " (by Direct)";

        } else {
            m_CameraDescription = descriptionString;
        }
        ((TextView) findViewById(R.id.textViewCameraName)).setText(m_CameraDescription);

		/* BASE64 encoding */
        if (m_targetPassword != null) {
            // The user name is fixed to "admin". With no password the string is empty rather than
            // null, so the null checks elsewhere still add an Authorization header, with an empty
            // value.
            m_httpAuthorizationString = "Basic " + LibBase64.encodeString(
                    "admin" + ":" + m_targetPassword);
        } else {
            m_httpAuthorizationString = "";
        }


        timer.schedule(new timerTask(), 1500, 1500);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperMain);

        // P2P starts on the camera child. Other sources show child 1 until the connect callback
        // switches to the camera.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P)
            mViewFlipper.setDisplayedChild(0);
        else
            mViewFlipper.setDisplayedChild(1);

        // Over P2P the talk and upload buttons are hidden and the light button starts with the
        // ir_on icon. Every source starts with shouldPlayAudio set to true.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
            ImageButton btnBrowsePhoto = (ImageButton) findViewById(R.id.browsePhotoButton);
            ImageButton btnBrowseVideo = (ImageButton) findViewById(R.id.talkButton);
            ImageButton btnSetting = (ImageButton) findViewById(R.id.uploadMP3Button);
            btnBrowseVideo.setVisibility(View.INVISIBLE);
            btnSetting.setVisibility(View.INVISIBLE);

            shouldPlayAudio = true;


            ((ImageButton) findViewById(R.id.lightButton)).setImageResource(R.drawable.ir_on);
        } else {
            shouldPlayAudio = true;
        }

        SharedPreferences scheduleSP = getSharedPreferences("Preference", MODE_PRIVATE);
        // With no stored value, all schedules are used.
        useAllSchedule = scheduleSP.getBoolean("useAllSchedule", true);
    }

    public static boolean hasUpgrade = false;

    private ImageView turboImage;

    int currentHz = -1;

    ELCamActivity.RelayCounter exitAct;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that the next VolumeDetection reply counts as the first and opens no dialog.
        isFistTimeVolumQuery = false;

        GlobalApplication theApplication = (GlobalApplication) getApplication();
        // Coming back from VideoActivity only clears this flag. The video view is not rebuilt and
        // no queries are sent again.
        if (theApplication.isBackFromVideoActivity) {
            theApplication.isBackFromVideoActivity = !theApplication.isBackFromVideoActivity;
        } else {
            // Ask the camera whether the Sub1 video stream is enabled
            startHttpGet(
                    "http://" + m_IPString
                            + "/param.cgi?action=list&group=Root.ImageSource.Sub1Enable",
                    false, null, null, null, null);
            // The display area posts the runnable, so it runs on the UI thread 50 ms later.
            FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView()
                    .findViewById(R.id.frameLayoutDisplayArea);
            // Starts a chain of requests. The profile query's reply applies the profile and calls
            // queryWifiSettingsFromCamera, and with bQuerySSIDOnly true the WiFi reply then only
            // writes the SSID into the name label.
            Runnable prepareVideoRunnable = new Runnable() {
                @Override
                public void run() {
                    ELCamActivity.this.prepareVideoGLSurfaceView();
                    bQuerySSIDOnly = true;
                    queryImageSourceProfileFromCamera();
                }
            };
            frameLayout.postDelayed(prepareVideoRunnable, 50);

            Runnable getVolumeRunnable = new Runnable() {
                @Override
                public void run() {
                    /*
                     * Send get request to get camera volume value
                     */
                    startHttpGet(
                            "http://" + m_IPString
                                    + "/param.cgi?action=list&group=Root.AudioVolume",
                            false, null, null, null, null);
                }
            };

            Runnable getSSIDRunnable = new Runnable() {
                @Override
                public void run() {
                    startHttpGet(
                            "http://" + m_IPString
                                    + "/param.cgi?action=list&group=Interface1.WiFi.SSID",
                            false, null, null, null, null);
                }
            };

            Runnable getFirmwareRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs only on the LAN outside AP mode. hasRunDef is cleared first, so the
                    // reply takes the conditional path that opens the options dialog only when an
                    // upgrade is offered.
                    if (m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN && !CommBaseActivity.apMode) {
                        hasRunDef = false;
                        startHttpGet("http://" + m_IPString
                                        + "/param.cgi?action=list&group=Root.Properties.Firmware",
                                false, null, null, null, null);
                    }

                }
            };

            Runnable getCurrentTemperatRunnable = new Runnable() {
                @Override
                public void run() {
                    startHttpGet("http://" + m_IPString
                                    + "/param.cgi?action=list&group=Root.TemperatureDetection.Enabled",
                            false, null, null, null, null);
                }
            };

            Runnable getCurrentIconRunnable = new Runnable() {
                @Override
                public void run() {
                    startHttpGet("http://" + m_IPString
                                    + "/param.cgi?action=list&group=Root.Properties.GUI",
                            false, null, null, null, null);
                }
            };

            // Polls the volume level every 100 ms and animates the vertical progress bar to it.
            Runnable getVolumeloop = new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {

                    ProgressBar volumeProgress = (ProgressBar) findViewById(R.id.volumeProgress);

                    // With the default range 35 to 100, the bar's max is 65 and a level of 60
                    // shows as 25. A level under 35 shows 0, and one above 100 is set to 100,
                    // which the bar clamps to its max of 65.
                    int vol = (int) getVolume();
                    int sVol;
                    if (cVolMax > 0 && cVolMin > 0 && cVolMax > cVolMin) {
                        int rVol = cVolMax - cVolMin;
                        volumeProgress.setMax(rVol);
                        sVol = vol;
                        if (sVol < cVolMin) {
                            sVol = 0;
                        } else if (sVol > cVolMax) {
                            sVol = cVolMax;
                        } else {
                            sVol = (sVol - cVolMin);
                        }
                    } else {
                        // Without a valid range the bar runs from 0 to 91 and is inverted, so a
                        // level of 30 shows as 61.
                        volumeProgress.setMax(91);
                        sVol = 91 - vol;
                    }
                    // ObjectAnimator exists from API 11. Older devices set the progress directly
                    // without animation.
                    if (Build.VERSION.SDK_INT >= 11) {
                        ObjectAnimator animation = ObjectAnimator.ofInt(volumeProgress, "progress",
                                sVol);
                        animation.setDuration(100);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.start();
                    } else {
                        volumeProgress.setProgress(sVol);
                    }
                    // Posting itself again keeps the poll running until onDestroy clears the
                    // handler.
                    handler.postDelayed(this, 100);
                }
            };

            Runnable getCurrentVolumeNotiNumberRunnable = new Runnable() {
                @Override
                public void run() {
                    getCurrentVolumeNotiNumber();
                }
            };
            // The transparent drawable leaves only the thumb visible. The activity is the bar's
            // listener, so releasing it sends the threshold through setVolumeNotiNumber.
            VerticalSeekBar volumeSeekBar = (VerticalSeekBar) findViewById(R.id.MseekBarVDT);
            volumeSeekBar.setProgressDrawable(new ColorDrawable(android.R.color.transparent));
            volumeSeekBar.setOnSeekBarChangeListener(this);

            // Over P2P both posts wait 3 s longer: camera information at 5000 ms and the volume
            // loop at 5300 ms, instead of 2000 and 2300.
            int set_delay = 0;
            if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
                set_delay = 3000;
            }
            handler.postDelayed(getCameraInformation_r, 2000 + set_delay);
            handler.postDelayed(getVolumeloop, 2300 + set_delay);

        }

    }

    private boolean isNeedOTAFWModel(String model) {
        // Only exact, case-sensitive version strings match, and null returns false.
        String ModelList[] = {
                "1.8.0",
                "1.8.0r1",
                "1.8.0r2",
        };
        boolean isNeedOTA_FW = false;
        if (model == null) {
            return false;
        }
        String ver_str = null;
        // The loop does not stop at a match, but the result is the same either way.
        for (int i = 0; i < ModelList.length; i++) {
            ver_str = ModelList[i];
            if (model.equals(ver_str)) {
                isNeedOTA_FW = true;
            }
        }
        return isNeedOTA_FW;
    }

    private void openOptionsDialog() {
        // hasUpgrade is recomputed on every open. It is static, so other code sees the value from
        // the last open.
        hasUpgrade = false;
        // An upgrade is offered only on the LAN outside AP mode with a known version. OTA models
        // also need both Url_Upgrafe and New_Firmware, and other models need the version to be
        // exactly "1.8.0r7".
        if (!apMode && m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN && currentVersion != null) {

            if (test_run.isSupportOTA(currentModel)) {
                if (Url_Upgrafe != null && New_Firmware != null) {
                    hasUpgrade = true;
                }
            } else {
                if (currentVersion.equals("1.8.0r7")) {
                    hasUpgrade = true;
                }
            }
        }
        // ELPortalActivity is instantiated here only to call getVerName with this activity as the
        // context.
        ELPortalActivity PortalActibvity = new ELPortalActivity();
        String Ver = getString(R.string.app_name);
        String APPVER = PortalActibvity.getVerName(this);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutVer = mInflater.inflate(R.layout.version_info, null);

        TextView tv_verTitle = (TextView) layoutVer.findViewById(R.id.tv_verTitle);
        TextView tV_showMsg = (TextView) layoutVer.findViewById(R.id.tV_showMsg);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        tv_verTitle.setText(Ver);

        builder.setView(layoutVer);

        // With an app name "Cam" and version "2.0", the title becomes "Cam ( v2.0 )". If either
        // value is null, the plain name is kept.
        if (APPVER != null && Ver != null)
            Ver += " ( v" + APPVER + " )";
        tv_verTitle.setText(Ver);

        if (hasUpgrade) {

            // The OTA path asks for confirmation and then sends a GET to the upgrade URL. The
            // other path uploads a patch file with a POST.
            if (test_run.isSupportOTA(currentModel)) {
                tV_showMsg.setText("\n" + getString(R.string.release_date) + currentBTime + "\n"
                        + getString(R.string.firmware_version) + currentVersion + "\n\n"
                        + getString(R.string.update_message) + "\n");

                // Close is the positive button and Upgrade the negative one, so Upgrade takes the
                // negative button's place.
                builder.setPositiveButton(getString(R.string.close), null);
                builder.setNegativeButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInterface.OnClickListener UpgradeClick = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<String> extraHeaderFields = new ArrayList<String>();
                                ArrayList<String> extraHeaderValues = new ArrayList<String>();
                                extraHeaderFields.add("Authorization");
                                extraHeaderValues.add(m_httpAuthorizationString);

                                // A progress dialog is shown while the upgrade request runs, and
                                // the request carries the Authorization header.
                                startHttpGet(
                                        "http://" + m_IPString + CommBaseActivity.Url_Upgrafe,
                                        true, null, "Setting Camera Update Message...",
                                        extraHeaderFields, extraHeaderValues);
                                // Clearing the version makes the next info press query the
                                // firmware again instead of showing values from before the
                                // upgrade.
                                CommBaseActivity.currentVersion = null;
                            }
                        };

                        DialogInterface.OnClickListener UpgradeClose = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
                        builder.setTitle("Are you sure to upgrade the camera to \n"
                                + CommBaseActivity.New_Firmware + ".");
                        // Here OK is the negative button and Cancel the positive one. Only OK
                        // sends the upgrade request.
                        builder.setNegativeButton("OK", UpgradeClick);
                        builder.setPositiveButton("Cancel", UpgradeClose);

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                });
            } else {
                tV_showMsg.setText("\n" + getString(R.string.release_date) + currentBTime + "\n"
                        + getString(R.string.firmware_version) + currentVersion + "\n"
                        + getString(R.string.update_message) + "\n");
                builder.setPositiveButton(getString(R.string.close), null);
                builder.setNegativeButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> extraHeaderFields = null;
                        ArrayList<String> extraHeaderValues = null;
                        if (m_httpAuthorizationString != null) {
                            extraHeaderFields = new ArrayList<String>();
                            extraHeaderValues = new ArrayList<String>();
                            extraHeaderFields.add("Authorization");
                            extraHeaderValues.add(m_httpAuthorizationString);
                        }
                        ELPortalActivity PortalActibvity = new ELPortalActivity();
                        // Posts the patch file named by getPatchName to audio.upload with
                        // format=fw. The result comes back through didFinishWithPostRequest or
                        // didFailWithPostRequest.
                        startHttpPostFile("http://" + m_IPString + "/audio.upload?format=fw",
                                false, getString(R.string.upload_mp3),
                                getString(R.string.upload),
                                PortalActibvity.getPatchName(ELCamActivity.this),
                                extraHeaderFields, extraHeaderValues);
                    }
                });
            }

        } else {
            // Without both a build date and a version, the dialog shows "---" for each.
            if (currentBTime != null && currentVersion != null) {
                tV_showMsg.setText("\n" + getString(R.string.firmware_version) + currentVersion
                        + "\n" + getString(R.string.release_date) + currentBTime + "\n");
            } else {
                tV_showMsg.setText("\n" + getString(R.string.firmware_version) + "---\n"
                        + getString(R.string.release_date) + "---\n");
            }
            builder.setNeutralButton(getString(R.string.button_ok), null);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opened from the LightBand reply, after currentHz has been set from it. OK and Cancel both
     * return to the settings dialog.
     */
    private void openFrequencyDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.hz_choose, (ViewGroup) findViewById(R.id.hzLayout));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getString(R.string.frequency_setting));

        // A currentHz of 0 checks 50 Hz and 1 checks 60 Hz. Any other value, including -1 before a
        // reply, leaves both unchecked.
        RadioGroup rg = (RadioGroup) layout.findViewById(R.id.radioGroup1);
        if (currentHz == HZ_50) {
            rg.check(R.id.radio0);
        } else if (currentHz == HZ_60) {
            rg.check(R.id.radio1);
        }

        final RadioButton radio50Hz = (RadioButton) layout.findViewById(R.id.radio0);
        final RadioButton radio60Hz = (RadioButton) layout.findViewById(R.id.radio1);
        final Button OKBtn = (Button) layout.findViewById(R.id.btnOK);
        final Button cancelBtn = (Button) layout.findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                showSettingDialogs();
            }
        });

        OKBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int currentSelection = -1;
                if (radio50Hz.isChecked()) {
                    currentSelection = HZ_50;
                }
                if (radio60Hz.isChecked()) {
                    currentSelection = HZ_60;
                }

                // A request is sent only when the choice differs from currentHz. For example,
                // picking 60 Hz while currentHz is 0 sends LightBand=1 with the Authorization
                // header.
                if (currentSelection != currentHz) // has changed
                {
                    ArrayList<String> extraHeaderFields = new ArrayList<String>();
                    ArrayList<String> extraHeaderValues = new ArrayList<String>();
                    extraHeaderFields.add("Authorization");
                    extraHeaderValues.add(m_httpAuthorizationString);

                    startHttpGet("http://" + m_IPString
                                    + "/param.cgi?action=update&ImageSource.I0.LightBand="
                                    + String.valueOf(currentSelection), true, null,
                            "Setting camera Hertz...", extraHeaderFields, extraHeaderValues);

                    // currentHz is updated as soon as the request starts, not from a reply.
                    currentHz = currentSelection;
                }
                alertDialog.dismiss();
                showSettingDialogs();
            }
        });

        alertDialog.show();
    }

    /*
     * Reset camera
     */
    private void openAlertResetDialog() {
        // Back cannot cancel the dialog, so Yes or No must be chosen. Both return to the settings
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // set title
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.warning));
        // and set message content
        dialog.setMessage(getString(R.string.msg_reset_default));
        // yes
        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<String> extraHeaderFields = null;
                ArrayList<String> extraHeaderValues = null;
                if (m_httpAuthorizationString != null) {
                    extraHeaderFields = new ArrayList<String>();
                    extraHeaderValues = new ArrayList<String>();
                    extraHeaderFields.add("Authorization");
                    extraHeaderValues.add(m_httpAuthorizationString);
                }

                // The factory_default reply is handled in didFinishWithGetRequest, which reads the
                // default SSID and key from it.
                startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=factory_default", false,
                        null, null, extraHeaderFields, extraHeaderValues);
                dialog.cancel();
                showSettingDialogs();
            }
        });
        // no
        dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                showSettingDialogs();
            }
        });

        dialog.show();
    }

    public boolean onKeyDown(int _iKeyCode, KeyEvent _evnt) {

        boolean bRet = true;

        // && binds tighter than ||, so the test reads as back with no repeat, or home with no
        // repeat.
        if (_iKeyCode == KeyEvent.KEYCODE_BACK && _evnt.getRepeatCount() == 0
                || _iKeyCode == KeyEvent.KEYCODE_HOME && _evnt.getRepeatCount() == 0) {
            if (cameraView != null) {
                // A running recording is stopped through its button handler and given 100 ms
                // before the app exits.
                if (this.isRecording()) {
                    this.recordButtonOnClick(null);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (m_SourceType != SourceType.SOURCE_TYPE_P2P) {

                    try {
                        // test_run.getCmd sends the stop request on this thread; any exception is
                        // only printed.
                        test_run.getCmd(m_IPString, "/ioctl.cgi?action=stop_mp3&item=send");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // finish followed by System.exit ends the whole process, not only this screen.
            finish();
            System.exit(0);
        } else
            bRet = super.onKeyDown(_iKeyCode, _evnt);

        return bRet;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Recording is stopped first so that it ends before the screen does, with a 100 ms pause
        // on the UI thread.
        if (this.isRecording()) {
            this.recordButtonOnClick(null);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Setting the stop flag lets the playback loop in mSamples leave and release its track.
        mStopAudioThreads = true;
        if (m_SourceType != SourceType.SOURCE_TYPE_P2P) {
            // Over the LAN, any mp3 being sent to the camera is stopped as well.
            startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=stop_mp3&item=send", false, "",
                    "", null, null);
        }

        // The relay countdown is cancelled so that its onFinish cannot run later.
        if (exitAct != null)
            exitAct.cancel();
        // Finishing here means leaving the screen always ends it instead of pausing it.
        this.finish();
    }

    public void onDestroy() {
        super.onDestroy();
        // The volume loops and the timer end with the screen.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    /*
     * Turbo shining
     */
    public void turboShining() {
        // Both images are shown at once, and showTime's first toggle comes 500 ms later.
        turboImage.setVisibility(ImageView.VISIBLE);
        turboImage_2.setVisibility(ImageView.VISIBLE);
        handler.postDelayed(showTime, 500);
    }

    public void turboStopShining() {
        turboImage.setVisibility(ImageView.INVISIBLE);
        turboImage_2.setVisibility(ImageView.INVISIBLE);
        // Removing showTime stops it posting itself again, so the images stay hidden.
        handler.removeCallbacks(showTime);
    }

    public void OkMethod(View v) {
    }

    public void BtnRelayTimeClick(View v) {
        // With count_sec at 100, 140 seconds remain: 140 / 60 gives 2 minutes and 140 % 60 gives
        // 20 seconds.
        int minuteToLeft = (240 - count_sec) / 60;
        int secondToLeft = (240 - count_sec) % 60;
        String message = "This video session would be end after " + minuteToLeft + " minute "
                + secondToLeft + " second";
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void BtnInfoClick(View v) {
        // With no version known, the firmware is queried and its reply opens the dialog while
        // hasRunDef is set. Otherwise the dialog opens at once.
        if (currentVersion == null) {
            getCurrentVersion();
        } else {
            openOptionsDialog();
        }
    }

    public void settingButtonOnClick(View v) {
        // Blocked until the base class reports the camera initialised.
        if (!get_InitCam) {
            Toast.makeText(this, getString(R.string.busy), Toast.LENGTH_SHORT).show();
            return;
        }
        Runnable getCurrentWPAPSK = new Runnable() {
            @Override
            public void run() {
                queryWifiSettingsFromCamera(false);
            }
        };
        // Over P2P with no key known, the Wi-Fi settings are queried first, and the reply branch
        // opens the password dialog when it finds a WPAPSK. Otherwise the dialog opens now.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P && currentWPAPSK == null) {
            handler.post(getCurrentWPAPSK);
        } else {
            showPasswordDialog();
        }
    }

    /**
     * Protects the settings dialog with the camera's Wi-Fi key. It opens the settings only on an
     * exact match.
     */
    private void showPasswordDialog() {

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutPW = mInflater.inflate(R.layout.camera_password_dialog, null);
        final EditText et_PW = (EditText) layoutPW.findViewById(R.id.et_cameraPW);

        AlertDialog.Builder builderPW = new AlertDialog.Builder(this);
        builderPW.setView(layoutPW);
        final AlertDialog alertDialogPW = builderPW.create();
        alertDialogPW.setCanceledOnTouchOutside(false);
        alertDialogPW.setTitle(getString(R.string.camera_password));
        alertDialogPW.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogPW.dismiss();
                    }
                });

        alertDialogPW.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entered text must equal the camera's Wi-Fi key exactly. While
                        // currentWPAPSK is null, no entry matches.
                        if (et_PW.getText().toString().equals(currentWPAPSK)) {
                            showSettingDialogs();
                        } else {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                            mBuilder.setMessage(getString(R.string.wrong_password))
                                    .setNeutralButton(getString(R.string.button_ok), null).show();
                        }
                        // The password dialog closes after either outcome.
                        alertDialogPW.dismiss();
                    }
                });

        alertDialogPW.show();
    }

	/**
	 * Static list shared by the record browser levels. Each level's reply replaces it, and the
	 * click handlers read it by position when clicked, so they see the list from the latest reply.
	 */
	private static ArrayList<String> objects = null;

	private void showSettingDialogs() {

		Log.i("bird", "vol = " + String.valueOf(getVolume()));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.settings_dialog,
				(ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
		// Kept so that the LightBand reply can dismiss it.
		settingAlertView = alertDialog;

		// The Close button only dismisses the dialog.
		DialogInterface.OnClickListener CloseClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		// The two-argument setButton sets the positive button.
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

		// Over P2P, the Wi-Fi, join-AP and reset entries are hidden, and camera
		// settings appear only when hasP2PVGASet is set.
		if (ELCamActivity.this.m_SourceType == SourceType.SOURCE_TYPE_P2P) {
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

		// On the LAN, the upload and night-light buttons are made visible only when their
		// feature flags are set. Otherwise they keep the visibility given in the layout.
		if (ELCamActivity.this.m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN) {
			if (hasPTZ) {
				uploadMP3Btn.setVisibility(View.VISIBLE);
			}
			
			if (hasColorNight) {
				nightLightBtn.setVisibility(View.VISIBLE);
			}
		}

		View.OnClickListener ClickWifiSetting = new View.OnClickListener() {
			public void onClick(View v) {
				// Cleared so that the WiFi reply opens the Wi-Fi setting dialog instead of only
				// updating the label.
				bQuerySSIDOnly = false;
				queryWifiSettingsFromCamera(true);
				alertDialog.dismiss();
			}
		};

		View.OnClickListener ClickJoinHomeAPSetting = new View.OnClickListener() {
			public void onClick(View v) {
				// The serial-number reply then runs queryHomeAPsFromCamera, because
				// isCameraSetting is false on this path.
				queryUIDFromCamera();
				alertDialog.dismiss();
			}
		};
		
		View.OnClickListener ClickCameraDetailSetting = new View.OnClickListener() {
			public void onClick(View v) {
				// Over P2P the P2P settings dialog is shown. Otherwise the serial
				// number is requested and the detail dialog is opened right away, without waiting
				// for the reply.
				if (ELCamActivity.this.m_SourceType == SourceType.SOURCE_TYPE_P2P) {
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
				// The reply, matched on Root.Motion, is parsed into motion areas for
				// addRectangleFrame.
				startHttpGet(MOTION_DETECTION_URL, false, null, null, null, null);
			}
		};

		View.OnClickListener ClickNotification = new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the menu that picks motion, temperature or volume detection.
				launchTimeIntervalDialog();
				alertDialog.dismiss();
			}
		};

		View.OnClickListener ClickNightLight = new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				// The ColorLight reply loads the CGI night-light values and opens the night-light
				// dialog with update true.
				startHttpGet("http://" + m_IPString
						+ "/param.cgi?action=list&group=ColorLight", true,
						null, getString(R.string.querying_), null, null);
			}
		};

		View.OnClickListener ClickUploadMP3 = new View.OnClickListener() {
			public void onClick(View v) {
				// false selects the file_mp3 upload and makes the picker's Close return to
				// settings.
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
			// The overlay and crop view take the video view's size and sit at the left. The OK
			// button sits at the right edge of the overlay.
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
			
			// The crop view is given the same list object as the field, so both refer to one set
			// of areas.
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
	
	/**
	 * Fills allSong, fullsongpath, allBytes and allArtist from the media store, drops tracks over
	 * 5 MiB, and falls back to a fixed directory when nothing is left.
	 */
	public void getAllSongs() {
		// This is the external audio collection. The selection below keeps only rows flagged as
		// music.
		Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC  + " != 0"; 

		// managedQuery runs on the calling thread. A null cursor skips straight to the size
		// filter.
		Cursor cursor = managedQuery(allsongsuri, null, selection, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The loop starts at the first row and continues while moveToNext finds another.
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
	
	/**
	 * Clears the lists, reloads the tracks and shows them. A pick uploads the chosen file, and the
	 * launch path decides how.
	 */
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
		
		
		// Each row map holds a track name and its size text for the mp3cell layout. The row's
		// position equals the track's index in allSong, allBytes and fullsongpath.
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
		// Lets the list filter rows by typed text.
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
				// handleTalkAudioAction flips shouldPlayAudio and isAudioRecording back. Starting
				// from true and false, a pick ends with shouldPlayAudio true and isAudioRecording
				// false, so live playback is started again and no talk upload begins.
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
				
				// Stops the mp3 the camera is playing. The request carries the Authorization
				// header when credentials exist.
				startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=stop_mp3", false, "",
						"", extraHeaderFields, extraHeaderValues);
				alertDialog.dismiss();
			}
		};
		// setButton sets the positive button and setButton2 the negative one.
		alertDialog.setButton(getString(R.string.close), CLOSEClick);
		// The stop button is offered only for the upload-to-play path.
		if (isUploadToPlay)
			alertDialog.setButton2(getString(R.string.stop_mp3), StopClick);
		alertDialog.setTitle(""); // title
		alertDialog.show();
    	
    }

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
	/**
	 * The fields are static, so the values are shared by every instance of the activity. Each
	 * plain field is the working value and its CGI twin is the one copied in on update. The
	 * defaults are colour 4 (blue) and a 5 minute timer.
	 */
	private static int nightLightStatus = NightLightColor.NIGHT_LIGHT_BLUE, nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_BLUE;
	private static boolean isBreathingLight = false, isBreathingLightCGI = false;
	private static boolean isNightLight = false, isNightLightCGI = false;
	private static int nightLightTimer = 5, nightLightTimerCGI = 5;
	private Bitmap bmpBlue,bmpYellow,bmpPurple,bmpGreen,bmpRed;
	private ImageView ivBlue, ivYellow, ivPurple, ivGreen, ivRed;
	  
	/**
	 * Shows which colour is current and attaches a pixel hit test to each colour image. A hit
	 * stores the colour and sends the full night-light setting.
	 */
	public void showNightLightColorSelect(View v, boolean update) {
		// Both fields are set again each time the dialog is built. llNightLight's width is read on
		// every touch to centre the hit test.
		llNightLight = (LinearLayout) v.findViewById(R.id.LinearLayoutNightLightColorSet);
		ivNLFocus = (ImageView) v.findViewById(R.id.ivNightLightFocus);
		
		// | Hardware | Blue  | Yellow | Purple |  Green  |  Red |  OFF |
		// | Value    |   4   |   3    |    2   |    1    |   0  |  OFF |
		
		if (update)
			nightLightStatus = nightLightStatusCGI;

		// Initial
		if (nightLightStatus == NightLightColor.NIGHT_LIGHT_BLUE)
			ivNLFocus.setImageResource(R.drawable.blue_focus);
		else if (nightLightStatus == NightLightColor.NIGHT_LIGHT_YELLOW)
			ivNLFocus.setImageResource(R.drawable.yellow_focus);
		else if (nightLightStatus == NightLightColor.NIGHT_LIGHT_PURPLE)
			ivNLFocus.setImageResource(R.drawable.purple_focus);
		else if (nightLightStatus == NightLightColor.NIGHT_LIGHT_GREEN)
			ivNLFocus.setImageResource(R.drawable.green_focus);
		else if (nightLightStatus == NightLightColor.NIGHT_LIGHT_RED)
			ivNLFocus.setImageResource(R.drawable.red_focus);
		
		
		// Color: Blue
		ivBlue = (ImageView)v.findViewById(R.id.ivNightLightBlue);
		// Each colour view must carry a BitmapDrawable, because its bitmap is taken with a cast
		// for the pixel test.
		if (ivBlue == null) {
			Log.d("ELCamActivity", "showNightLightColorSelect : (ImageView)ivBlue = null");
		} else {
			bmpBlue = ((BitmapDrawable)ivBlue.getDrawable()).getBitmap();
			// The bitmap's own width and height bound the hit test, whatever the view's size.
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
							// The colour is stored and sent together with the other three working
							// values.
							nightLightStatus = NightLightColor.NIGHT_LIGHT_BLUE;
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
						// Same centring as blue, with the offset taken from this bitmap's own
						// width.
						int bmpYellowX = (int) (event.getX() - (llWidth_Yellow - bmpYellowW) / 2);
						int bmpYellowY = (int) (event.getY());

						if( bmpYellowX >= 0 && bmpYellowX < bmpYellowW && bmpYellowY >= 0 && bmpYellowY < bmpYellowH ) {
							if (bmpYellow.getPixel(bmpYellowX, bmpYellowY) != 0) {
								// 0: Transparent area, 0xffXXXXXX : Color area
								Log.d("ELCamActivity", "[ivYellow:onTouch] bmpYellow transparent area");
								ivNLFocus.setImageResource(R.drawable.yellow_focus);
								nightLightStatus = NightLightColor.NIGHT_LIGHT_YELLOW;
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
									nightLightStatus = NightLightColor.NIGHT_LIGHT_PURPLE;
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
										nightLightStatus = NightLightColor.NIGHT_LIGHT_GREEN;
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
											nightLightStatus = NightLightColor.NIGHT_LIGHT_RED;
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
			// These calls need ivBlue to ivRed, which showNightLightColorSelect assigns only when
			// all five views are found.
			ivBlue.setVisibility(View.VISIBLE);
			ivYellow.setVisibility(View.VISIBLE);
			ivPurple.setVisibility(View.VISIBLE);
			ivGreen.setVisibility(View.VISIBLE);
			ivRed.setVisibility(View.VISIBLE);
			rbBreathingLightOn.setEnabled(true);
			rbBreathingLightOff.setEnabled(true);
			// The timer button is usable only while the night light is on.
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


	/**
	 * Builds the night-light dialog in a fixed order: colours, then switches, then the timer
	 * button. With update true the values last read from the camera become the working values.
	 */
	public void showNightLightSettingDialog(final boolean update) { // NightLight setting

		// Adjust dialog size
		Rect displayRectangle = new Rect();
		Window window = ELCamActivity.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// The dialog takes at least 90% of the visible frame. A frame 1080 wide gives 972.
		final int MinWidth = (int) (displayRectangle.width() * 0.9f);
		final int MinHeight = (int) (displayRectangle.height() * 0.9f);

		LayoutInflater inflater = (LayoutInflater) ELCamActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so its own minimum size carries the 90% sizing.
		View layout = inflater.inflate(R.layout.nightlight_setting_dialog, null);
		layout.setMinimumWidth(MinWidth);
		layout.setMinimumHeight(MinHeight);

		final AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
		builder.setView(layout);

		// The order matters: showNightLightDetailSet uses ivBlue to ivRed, which only
		// showNightLightColorSelect assigns.
		showNightLightColorSelect(layout, update);
		showNightLightDetailSet(layout, update);

		// The dialog has only Cancel, because colour taps and switch changes have already sent
		// their requests.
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
			// On update the CGI timer becomes the working timer, as the values loaded above do.
			nightLightTimer = nightLightTimerCGI;
			// A CGI timer of 15 shows "15min".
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
		nightLightStatus = NightLightColor.NIGHT_LIGHT_BLUE;
		isBreathingLight = false;
		isNightLight = false;
		nightLightTimer = 5;
	}

	/**
	 * Builds one update from the four static working values and sends it with a progress dialog.
	 */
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
		String commandString = "/param.cgi?action=update&Root.ColorLight.Enabled=" + lightEnable 
							+ "&Root.ColorLight.Color=" + nightLightStatus
							+ "&Root.ColorLight.BreathingLightEnabled=" + breathingLightEnable
							+ "&Root.ColorLight.Timer=" + nightLightTimer;
		// The request shows a progress dialog and carries no Authorization header.
		startHttpGet("http://" + m_IPString + commandString, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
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
  
  
	/**
	 * Replaces the playback area's content with a PlaybackView for the file and marks playback
	 * active.
	 */
	void playData(String pathfile) {
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				viewWidth, viewHeight, android.view.Gravity.CENTER);
		LinearLayout layout_sView = (LinearLayout) findViewById(R.id.ll_video_Layout);
		// The container is emptied first, so only one PlaybackView is shown at a time.
		layout_sView.removeAllViews();
		layout_sView.setVisibility(View.VISIBLE);
		
		// PlaybackView receives the activity context and the file path, and is sized like the live
		// view.
		PlaybackView pbView = new PlaybackView(context, pathfile);
		pbView.setLayoutParams(lp2);
		// The playback surface is drawn above the window contents, so views placed over it may be
		// hidden.
		pbView.setZOrderOnTop(true);
		layout_sView.addView(pbView);
		// PlaybackView.isPlaying is static. playRecordedButtonOnClick and recordButtonOnClick read
		// it to decide between stopping and starting.
		PlaybackView.isPlaying = true;
	}
    /**
     * Being static, the pair is shared by every instance of this activity and survives across
     * instances.
     */
    private static ArrayList<Integer> currentFrameRatePair = new ArrayList<Integer>();  // first integer is current ProfileIndex, second is FrameRate;
    /**
     * Camera Wi-Fi key from the last WiFi reply, null until one arrives. It also serves as the
     * settings password and is stored in camera database rows.
     */
    private String currentWPAPSK; // valid value: 0(Profile_A), 1(Profile_B), 2(QVGA), 3(VGA) and -1 means un-defined

    /**
     * Last light state the camera reported; false until the first report.
     */
    private boolean lastLightIsOn = false;

    /**
     * Stops playback if it is running. Otherwise it lists recorded files and plays the chosen one.
     */
    public void playRecordedButtonOnClick(View v)
    {
        final ImageButton playRecordButton = (ImageButton) findViewById(R.id.playRecordButton);
        // The same button toggles between stopping the current playback and opening the file
        // chooser.
        if(PlaybackView.isPlaying){
            onStopPlayingRecordedFile();
        }
        else{
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.playrecordeddialog, (ViewGroup) findViewById(R.id.videoChooseLayout));
            AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
            builder.setView(layout);
            final AlertDialog alertDialog = builder.create();
            // The list is rebuilt from storage on each press, which also refills
            // fullVideoPathArray.
            ArrayList<HashMap<String, String>> mList = queryRecordedVideoList();
            ListView  videoList=(ListView)layout.findViewById(R.id.videoList);
            // With no files, the toast appears only when the SD card check passes. In either case
            // the dialog is never shown, because it is shown only when the list has entries.
            if (mList.size() <= 0 && FileUtil.checkSDCard())
            {
                Toast.makeText(ELCamActivity.this, "No recorded file existed!", Toast.LENGTH_SHORT).show();
            }
            else if(mList.size() > 0)
            {
                // VideoFileListAdapter adds a delete button to each row.
                VideoFileListAdapter sAdapter = new VideoFileListAdapter(this,R.layout.videofilecell,mList);
                videoList.setAdapter(sAdapter);
                sAdapter.notifyDataSetChanged();
                videoList.setTextFilterEnabled(true);
                videoList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // An active recording is stopped through the record button's own handler
                        // before playback starts, so recording and playback never run together
                        // from this path.
                        if (isRecording())
                        {
                            recordButtonOnClick(null);
                            Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to start playing record file.", Toast.LENGTH_LONG).show();
                        }
                        // arg2 is the clicked row position, so fullVideoPathArray must hold paths
                        // in the same order as the rows in mList.
                        playData(fullVideoPathArray.get(arg2));
                        // During playback the button shows the stop icon, and the side controls,
                        // record button and camera frame are hidden.
                        playRecordButton.setImageResource(R.drawable.stop_2);
                        enableOtherButton(false);
                        alertDialog.dismiss( );

                        LinearLayout sideButtonsLayout1 = (LinearLayout) findViewById(R.id.sideButtonsLayout1);
                        LinearLayout sideButtonsLayout3 = (LinearLayout) findViewById(R.id.sideButtonsLayout3);
                        LinearLayout sideButtonsLayout4 = (LinearLayout) findViewById(R.id.sideButtonsLayout4);
                        LinearLayout sideButtonsLayout5 = (LinearLayout) findViewById(R.id.sideButtonsLayout5);
                        LinearLayout sideButtonsLayout7 = (LinearLayout) findViewById(R.id.sideButtonsLayout7);
                        ImageButton recordButton = (ImageButton)findViewById(R.id.recordButton);
                        FrameLayout sliderfamelayout = (FrameLayout)findViewById(R.id.cameraFrameLayout);
                        sideButtonsLayout1.setVisibility(View.INVISIBLE);
                        sideButtonsLayout3.setVisibility(View.INVISIBLE);
                        sideButtonsLayout4.setVisibility(View.INVISIBLE);
                        sideButtonsLayout5.setVisibility(View.INVISIBLE);
                        sideButtonsLayout7.setVisibility(View.INVISIBLE);
                        recordButton.setVisibility(View.INVISIBLE);
                        sliderfamelayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ELCamActivity.this, getString(R.string.video_play_back_start), Toast.LENGTH_LONG).show();
                    }
                    });
                DialogInterface.OnClickListener  CLOSEClick=  new DialogInterface.OnClickListener(){
                public void  onClick(DialogInterface  dialog,  int  which){
                        // Pressing Close only clears the tracked dialog reference.
                        currentVideoFileListDialog = null;
                }
                };
                alertDialog.setButton(getString(R.string.close),CLOSEClick);
                alertDialog.setTitle("");
                alertDialog.show();
                // The open dialog is tracked here and cleared when Close is pressed.
                currentVideoFileListDialog = alertDialog;
            }
        }
    }
    @Override
    public void onConnectingDevice(){

        super.onConnectingDevice();
        // The black view is shown while a connection is in progress.
        mViewFlipper.setDisplayedChild(1);

    }

    @Override
    public void onConnectedDevice(int NewDisplayMode){
        super.onConnectedDevice(NewDisplayMode);

        Log.i("ELCamActivity", "onConnectedDevice.");
        mViewFlipper.setDisplayedChild(0);

        final Runnable fixThread = new Runnable()
        {
            public void run()
            {
                String doCmdString = "http://" + m_IPString + "/param.cgi?action=list&group=Root.TemperatureDetection.Enabled";
                startHttpGet(doCmdString, false, null, null, null, null);
            }
        };
        // Only P2P schedules MSG_GET_TEMPERATURE on tmpHandler, one second after connecting.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
            tmpHandler.sendEmptyMessageDelayed(MSG_GET_TEMPERATURE, 1000);
        }

    }

    @Override
    public void onDisConnectedDevice(){

        super.onDisConnectedDevice();

        // The black view is shown again once the device disconnects.
        mViewFlipper.setDisplayedChild(1);
    }

    @Override
    public void onWillSwitchDisplayMode(int NewDisplayMode){
        super.onWillSwitchDisplayMode(NewDisplayMode);

        // The camera, loading and map modes show the flipper child of the same index. Any other
        // mode leaves the displayed view unchanged.
        if (NewDisplayMode == DisplayMode.DISPLAYMODE_LOADING)
        {
            mViewFlipper.setDisplayedChild(1);
        }
        else if (NewDisplayMode == DisplayMode.DISPLAYMODE_CAMERA)
        {
            mViewFlipper.setDisplayedChild(0);
        }
        else if (NewDisplayMode == DisplayMode.DISPLAYMODE_GMAP)
        {
            mViewFlipper.setDisplayedChild(3);
        }
    }

    @Override
    public void onUpdateLightStatus(boolean lightIsOn){
        // Source type 1 ignores light status updates.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P)
            return;
        // The button image changes only on an actual state change, so repeated reports of the same
        // state do nothing.
        if (lastLightIsOn != lightIsOn){
            lastLightIsOn = lightIsOn;
            ImageButton lightButton = (ImageButton) findViewById(R.id.lightButton);
            if (lastLightIsOn)
            {
                lightButton.setImageResource(R.drawable.ir_on);
            }
            else
            {
                lightButton.setImageResource(R.drawable.ir_off);
            }
        }
    }

    @Override
    public void onShouldDoSnapshotFromRemote()
    {
        // A remote request takes a snapshot exactly as the button does, with a null view.
        snapshotButtonOnClick(null);
    }

    @Override
    public void onUpdateEBikeInfo(EPayloadInfo UpdatedInfo)
    {
        super.onUpdateEBikeInfo(UpdatedInfo);
        if (currentDisplayMode == DisplayMode.DISPLAYMODE_GMAP)
        {
        }
    }

    void changeBatImage(int BatType, Boolean isChargeing) {
        if (isChargeing) {
            chargeBlinks++;
            if ((chargeBlinks % 2) == 1) {
                if (BatType != 0) {
                    int i = BatType - 1;
                } else {
                    int i = BatType + 1;
                }
            }
        }
    }

    /**
     * Asks for the camera's Wi-Fi group. The reply sets currentSSID and currentWPAPSK and opens
     * either the Wi-Fi dialog or only the label update.
     */
    private void queryWifiSettingsFromCamera(boolean showProgressDialog)
    {
        ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        // The Authorization header is added only when credentials exist. Otherwise both lists stay
        // null and the request goes out without extra headers.
        if (m_httpAuthorizationString != null)
        {
            extraHeaderFields = new ArrayList<String>();
            extraHeaderValues = new ArrayList<String>();
            extraHeaderFields.add("Authorization");
            extraHeaderValues.add(m_httpAuthorizationString);
        }
        // The reply is matched on the Root.Network.Interface1.WiFi group in
        // didFinishWithGetRequest.
        startHttpGet("http://" + m_IPString + "/param.cgi?action=list&group=Root.Network.Interface1.WiFi", showProgressDialog, getString(R.string.connecting_), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
    }
    /**
     * Lists nearby access points for the join-home-AP flow. Both paths end in
     * launchSiteSurveyDialog.
     */
    private void queryHomeAPsFromCamera()
    {
        ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if (m_httpAuthorizationString != null)
        {
            extraHeaderFields = new ArrayList<String>();
            extraHeaderValues = new ArrayList<String>();
            extraHeaderFields.add("Authorization");
            extraHeaderValues.add(m_httpAuthorizationString);
        }
        // En_p2pMode picks the path. On the other path, test_run.getCmd returns the reply text
        // directly.
        if(En_p2pMode()){
            // In P2P mode the survey is only triggered here. Its results are fetched 10 s later
            // from the handler, and that fetch sends no Authorization header and shows no progress
            // dialog.
            startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=do_site_survey", true, getString(R.string.querying_), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
            handler.postDelayed(new Runnable(){
                public void run(){
                    startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=return_site_survey", false, null, null, null, null);
                }
            }, 10000);
        }else{
            try {
                    Log.v("ELCamActivity", "m_IPString : " + m_IPString);
                    String cgi_data0 = test_run.getCmd(m_IPString, "/ioctl.cgi?action=return_site_survey");
                    test_run.getCmd(m_IPString, "/ioctl.cgi?action=do_site_survey");
                    Log.v("ELCamActivity", "after do_site_survey");
                    // This path blocks the calling thread: two requests, a 3.5 s sleep, then a
                    // third request. Any exception skips the dialog entirely.
                    Thread.sleep(3500);
                    String cgi_data1 = test_run.getCmd(m_IPString, "/ioctl.cgi?action=return_site_survey");

                    // The survey result read after the survey is preferred. The result read before
                    // it is the fallback. If both are null, the dialog is given a string reporting
                    // zero sites.
                    if(cgi_data1 != null){
                      launchSiteSurveyDialog(cgi_data1);
                    }else if(cgi_data0 != null){
                      launchSiteSurveyDialog(cgi_data0);
                    }else{
                      launchSiteSurveyDialog("NumberOfSiteString=0");
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reply sets currentP2PUIDString and, unless isCameraSetting is set, starts the home AP
     * survey.
     */
    private void queryUIDFromCamera()
    {
        ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if (m_httpAuthorizationString != null)
        {
            extraHeaderFields = new ArrayList<String>();
            extraHeaderValues = new ArrayList<String>();
            extraHeaderFields.add("Authorization");
            extraHeaderValues.add(m_httpAuthorizationString);
        }
        // A progress dialog is shown while the serial number is fetched.
        startHttpGet("http://" + m_IPString + "/param.cgi?action=list&group=Root.Properties.System.SerialNumber", true, getString(R.string.querying_), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
    }

    private void queryImageSourceProfileFromCamera()
    {
        // Only the LAN asks the camera for its profile. Other source types fix the profile
        // to H264 QVGA without a request.
        if (m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN)
        {
            ArrayList<String> extraHeaderFields = null;
            ArrayList<String> extraHeaderValues = null;
            if (m_httpAuthorizationString != null)
            {
                extraHeaderFields = new ArrayList<String>();
                extraHeaderValues = new ArrayList<String>();
                extraHeaderFields.add("Authorization");
                extraHeaderValues.add(m_httpAuthorizationString);
            }
            // The reply fills both profile lists and applies the chosen profile.
            startHttpGet("http://" + m_IPString + "/param.cgi?action=list&group=DvrEncChannelParam", true, "Connecting...", getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
        }
        else
            currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
    }

    /**
     * Dialog for frame rate and resolution. Its OK button applies a changed profile and records it
     * in preferences and the camera database.
     */
    private void showCameraDetailSettings()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.camera_detailsetting_dialog, ( ViewGroup )findViewById(R.id.hzLayout) );
        AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
        builder.setView(layout);
        builder.setCancelable(false);
        // The reply updates fakeFPS only later, so the check below uses the value from an earlier
        // reply.
        String doCmdString = "http://" + m_IPString + "/param.cgi?action=list&group=Root.ImageSource.Sub1Enable"; //get camera's fps info;
        startHttpGet(doCmdString, false, null, null, null, null);

        // 15 & 25 FPS setting

        if (currentFrameRatePair.size() != 0) {
            currentFrameRatePair.clear();
        }

        RadioGroup rg = (RadioGroup) layout.findViewById(R.id.RadioGroup1);
        // The current profile is added to the pair only if it is listed as available. fakeFPS 0
        // checks 15 fps and 1 checks 25 fps; any other value leaves both buttons unchecked.
        for (int i = 0; i < availableImageProfileArray.size(); i++) {
            if (availableImageProfileArray.get(i) == currentImageProfile) {
                currentFrameRatePair.add(availableImageProfileArray.get(i));
                if(fakeFPS == 0)
                    rg.check(R.id.RadioButton15fps);
                if(fakeFPS == 1)
                    rg.check(R.id.RadioButton25fps);
            }
        }

        // The listener is attached only after the saved frame rate is checked above, so restoring
        // the current choice does not send an update request to the camera.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioButton15fps:
                        // The pair is rebuilt as [profile, rate]. For example, if profile 3 is
                        // available the result is [3, 15]; if the current profile is not available
                        // the result is just [15].
                        if (currentFrameRatePair.size() != 0) {
                            currentFrameRatePair.clear();
                        }
                        for (int i = 0; i < availableImageProfileArray.size(); i++) {
                            if (availableImageProfileArray.get(i) == currentImageProfile) {
                                currentFrameRatePair.add(availableImageProfileArray.get(i));
                            }
                        }
                        currentFrameRatePair.add(15);
                        String setcmd = "http://" + m_IPString + "/param.cgi?action=update&Root.ImageSource.Sub1Enable=0"; //set camera's fps to 15(0) info;
                        startHttpGet(setcmd, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
                        break;
                    case R.id.RadioButton25fps:
                        if (currentFrameRatePair.size() != 0) {
                            currentFrameRatePair.clear();
                        }
                        for (int i = 0; i < availableImageProfileArray.size(); i++) {
                            if (availableImageProfileArray.get(i) == currentImageProfile) {
                                currentFrameRatePair.add(availableImageProfileArray.get(i));
                            }
                        }
                        currentFrameRatePair.add(25);
                        setcmd = "http://" + m_IPString + "/param.cgi?action=update&Root.ImageSource.Sub1Enable=1"; //set camera's fps to 25(1) info;
                        startHttpGet(setcmd, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
                        break;

                    default:
                        break;
                }
                // After either update request, the setting is read back so the displayed rate
                // follows the camera.
                String doCmdString = "http://" + m_IPString + "/param.cgi?action=list&group=Root.ImageSource.Sub1Enable"; //get camera's fps info;
                startHttpGet(doCmdString, false, null, null, null, null);
            }});

            boolean hasMPEG4 = false;
            boolean hasH264 = false;

            final RadioButton ra_QVGA = (RadioButton) layout.findViewById(R.id.RadioButtonQVGA);
            RadioButton button = (RadioButton) layout.findViewById(R.id.RadioButtonVGA);

            final RadioGroup rg_v = (RadioGroup) layout.findViewById(R.id.RadioGroupV);

            for (int i = 0; i < availableImageProfileArray.size(); i++) {
                int tmpType = availableImageProfileArray.get(i);

                // No other type sets either flag.
                if (tmpType == ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA || tmpType == ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA)
                    hasMPEG4 = true;
                else if (tmpType == ImageSourceProfile.SOURCE_PROFILE_H264_QVGA || tmpType == ImageSourceProfile.SOURCE_PROFILE_H264_VGA)
                    hasH264 = true;
            }

            if (currentImageProfile != ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA && currentImageProfile != ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA && !hasH264)
            {
            }

            // Both QVGA profiles select QVGA. Everything else, including an unknown profile,
            // selects VGA.
            if (currentImageProfile == ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA || currentImageProfile == ImageSourceProfile.SOURCE_PROFILE_H264_QVGA) // QVGA
            {
                rg_v.check(R.id.RadioButtonQVGA);
            }
            else  // VGA
            {
                rg_v.check(R.id.RadioButtonVGA);
            }

            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
            String date = sDateFormat.format(new Date());
            final Timer timer = new Timer();

            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            int newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;

                            // In both source types the QVGA button maps to H264 QVGA and any other
                            // choice maps to H264 VGA.
                            if (m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN) // MP4
                            {
                                if (ra_QVGA.isChecked())
                                    newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
                                else
                                    newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_VGA;
                            }
                            else  // 3GPP
                            {
                                if (ra_QVGA.isChecked())
                                    newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
                                else
                                    newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_VGA;
                            }

                            // When the profile changes, recording is stopped first. The new value
                            // is then saved to preferences before being applied to the camera
                            // view.
                            if (newImageProfile != currentImageProfile)
                            {
                                if (isRecording())
                                {
                                    recordButtonOnClick(null);
                                    Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to Video Profile is changed.", Toast.LENGTH_LONG).show();
                                }
                                currentImageProfile = newImageProfile;// valid value: 0(Profile_A), 1(Profile_B), 2(QVGA), 3(VGA) and -1 means un-defined

                                // Stored so that the next DvrEncChannelParam reply keeps this
                                // choice instead of picking one.
                                setPreferenceString("currentImageProfile", String.valueOf(currentImageProfile));
                                // The FPS table is indexed from profile 2, so profile 2 reads
                                // entry 0 and profile 3 reads entry 1. imageProfileFPSArray must
                                // therefore hold at least two entries.
                                cameraView.setImageSourceProfile(currentImageProfile, imageProfileFPSArray.get(currentImageProfile-2));
                            }

                                // This database write runs on every OK, even when the profile did
                                // not change. Every row whose sUID equals currentP2PUIDString is
                                // updated, keeping its description and notification. A new row is
                                // created only when the table is empty. If rows exist but none
                                // match, nothing is written.
                                DBforCameraList dbHelper = new DBforCameraList( ELCamActivity.this);
                                ArrayList<BaseCameraObj> channels = dbHelper.getAllCameraObjsFromDB();
                                if(currentImageProfile == ImageSourceProfile.SOURCE_PROFILE_H264_QVGA) //QVGA
                                {
                                    String currentDescription="";
                                    if(channels.size() >0) {
                                        for (int i = 0; i < channels.size(); i++) {
                                            BaseCameraObj targetCamera = channels.get(i);
                                            if(targetCamera.sUID != null && currentP2PUIDString != null) {
                                                if (targetCamera.sUID.equals(currentP2PUIDString)) {
                                                    currentDescription = targetCamera.sDescription;
                                                    dbHelper.update(targetCamera.sUniqueID, currentP2PUIDString, currentWPAPSK, currentDescription, ""+ currentImageProfile, targetCamera.sNotification);
                                                }
                                            }
                                        }
                                    }
                                    else{
                                        if(currentP2PUIDString != null) {
                                            dbHelper.create(currentP2PUIDString, currentWPAPSK, currentDescription, "" + currentImageProfile, "N");
                                        }
                                    }
                                }else if(currentImageProfile == ImageSourceProfile.SOURCE_PROFILE_H264_VGA) //VGA
                                {
                                    String currentDescription="";
                                    if(channels.size() >0) {
                                        for (int i = 0; i < channels.size(); i++) {
                                            BaseCameraObj targetCamera = channels.get(i);
                                            if(targetCamera.sUID != null && currentP2PUIDString != null)
                                            {
                                                if (targetCamera.sUID.equals(currentP2PUIDString)) {
                                                    currentDescription = targetCamera.sDescription;
                                                    dbHelper.update(targetCamera.sUniqueID, currentP2PUIDString, currentWPAPSK, currentDescription, ""+ currentImageProfile, targetCamera.sNotification);
                                                }
                                            }
                                        }
                                    }
                                    else{
                                        if(currentP2PUIDString != null) {
                                            dbHelper.create(currentP2PUIDString, currentWPAPSK, currentDescription, "" + currentImageProfile, "N");
                                        }
                                    }
                                }
                                // After OK, control returns to the settings dialogs.
                                showSettingDialogs();
                        }
            }).show();

    }

    /**
     * P2P version of the detail dialog. It offers only QVGA or VGA and applies the change
     * directly.
     */
    private void showP2PCameraDetailSettings()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.camera_detailsetting_dialog_p2p, null );
        AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
        builder.setView(layout);
        builder.setCancelable(false);

        final RadioButton ra_QVGA = (RadioButton) layout.findViewById(R.id.radioButton_p2p_cam_set_QVGA);
        RadioButton button = (RadioButton) layout.findViewById(R.id.radioButton_p2p_cam_set_VGA);
        final RadioGroup rg_v = (RadioGroup) layout.findViewById(R.id.radioGroup_p2p_cam_set);

        // Only H264 QVGA selects QVGA here. Any other value, even unknown, selects VGA.
        if (currentImageProfile == ImageSourceProfile.SOURCE_PROFILE_H264_QVGA)
        {
            rg_v.check(R.id.radioButton_p2p_cam_set_QVGA);
        }
        else
        {
            rg_v.check(R.id.radioButton_p2p_cam_set_VGA);
        }

        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        int newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;

                        if (ra_QVGA.isChecked())
                            newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
                        else
                            newImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_VGA;
                        // The P2P dialog applies the new profile at a fixed 15 fps and does not
                        // save it to preferences or the database.
                        if (newImageProfile != currentImageProfile)
                        {
                            if (isRecording())
                            {
                                recordButtonOnClick(null);
                                Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to Video Profile is changed.", Toast.LENGTH_LONG).show();
                            }
                            currentImageProfile = newImageProfile;
                            // Over P2P the profile is applied at a fixed 15 fps.
                            cameraView.setImageSourceProfile(currentImageProfile, 15);
                            // H264 VGA passes true as the first argument and H264 QVGA passes
                            // false. The second argument is always true.
                            if (currentImageProfile == ImageSourceProfile.SOURCE_PROFILE_H264_VGA)
                                DP2P_Client.setVideoQ(true, true);
                            else
                                DP2P_Client.setVideoQ(false, true);
                        }
                        // After OK, control returns to the settings dialogs.
                        showSettingDialogs();
                    }
                }).show();

    }

    /**
     * Paths of recorded files, indexed by the row position in the playback list.
     */
    ArrayList<String> fullVideoPathArray = new ArrayList<String>();
	
	/**
	 * Parallel lists: the frame rate at index i belongs to the profile code at the same index, so
	 * both must be added to and cleared together.
	 */
	private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();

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
		// Both strings must be non-null for the request branches. Otherwise only a bare
		// "AUDIO_OPEN" message is handled, which happens only when request is null.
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
					// The page is parsed together with the request URL into row groups.
					recordFiles = RecordHTMLParser.parseRecordFile(message, request);
					
					if (recordFiles.size()==0) {
						new AlertDialog.Builder(context)
						.setMessage(getString(R.string.no_record))
						.setNeutralButton(getString(R.string.button_ok), null)
						.show();
						// Returning here also skips every other check in this callback.
						return;
					}

					ListView list = new ListView(this);
					// Each row of the list is one group from recordFiles.
					list.setAdapter(new RecordListAdapter(this, this, recordFiles));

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
							// The download target is taken from the first entry of the clicked
							// row's group. When that entry's first string contains "jpg", its
							// second string is used instead.
							if(recordFiles.get(position).get(0).contains("jpg")) {
								// For a URL whose path is /record/dir/hour/minute/name, splitting
								// on "/" gives "http:", an empty string, the host, "record", dir,
								// hour, minute and name, so temp[7] is the file name. A URL with
								// fewer parts has no index 7.
								temp = recordFiles.get(position).get(1).split("/");
								targetURL = recordFiles.get(position).get(1);
							} else {
								temp = recordFiles.get(position).get(0).split("/");
								targetURL = recordFiles.get(position).get(0);
							}
							
							final File sdCardDirectory = new File(
									Environment.getExternalStorageDirectory(),
									FromCamera);

							// mkdir creates only this last level, so the storage root must already
							// exist.
							if (!sdCardDirectory.exists()) {
								sdCardDirectory.mkdir();
							}

							final File file = new File(sdCardDirectory, temp[7]);

							if (!isInsideDirectory(sdCardDirectory, file)) {
								alertDialog.dismiss();
								return;
							}

							// Assigned to the field so that the download callbacks can dismiss it.
							dialog = ProgressDialog.show(context,
									getString(R.string.querying_),
									getString(R.string.please_wait));

							// An existing file is opened directly. Otherwise the download runs on
							// a new thread so that the UI thread is not blocked.
							if (!file.exists()) {
								new Thread() {
									public void run() {
										
										// downloadMP4 writes to the file on this thread. Its
										// result arrives through downliadSucceed or
										// downloadFailed.
										downloadMP4(targetURL, file);
									};
								}.start();

							} else {
								// An existing file skips the download, and the same success path
								// dismisses the progress dialog.
								downliadSucceed(file.toString());

							}
							alertDialog.dismiss();
						}
					});
				}
			}

			// Hour level: picking an entry stores recordMinute and requests the minute page, whose
			// reply matches the branch above.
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
							// Set before the request so that the reply matches the minute URL.
							recordMinute = objects.get(position);
							alertDialog.dismiss();

							startHttpGet("http://" + m_IPString + "/record/" + recordDirectory + "/" + recordHour + "/" + recordMinute, true, getString(R.string.querying_),getString(R.string.please_wait), null, null);
						}
					});
				}
			}
			
			

			// Directory level: picking an entry sets recordHour and requests the hour page.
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

			// Top level: picking an entry sets recordDirectory and requests that directory.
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
				// Each line of the page goes to the timetable parser, which gives one rule object
				// per entry.
				scheduleObjects = BBTimeTableParser.parserTimeTable(message.split("\n"));
				// the record page's table, which updateScheduleTable refreshes after setSechdule
				record_record = new ArrayList<RecordObject>();
				for (BBTimeTableObj rule : scheduleObjects) {
					record_record.add(new RecordObject(rule.ruleIndex, rule.ruleTime, rule.ruleCommand, rule.fireUp ? "1" : "0"));
				}
				// m_adapter is kept so that updateScheduleTable can refresh this list later.
				m_adapter = new RecordAdapter(this, R.layout.record_layout, record_record);
				((ListView) findViewById(R.id.recordList)).setAdapter(m_adapter);
				ListView listView = new ListView(this);
				// The dialog list uses a ScheduleAdapter over the same parsed rules and is given
				// the camera address.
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
				
				// getItemValueWith matches keys case-insensitively, and a missing key gives null.
				String defaultWifiName = getItemValueWith("Root.Network.Interface1.WiFi.SSID",currentProfileItemsArray);
				String defaultWifiPassword = getItemValueWith("Root.Network.Interface1.WiFi.WPAPSK",currentProfileItemsArray);
				// The reply's default SSID and key are passed on as the new phone-side
				// configuration target.
				updateCurrentWifiConfiguration(defaultWifiName, defaultWifiPassword, currentWPAPSK);
				// An alert then tells the user to check the phone's Wi-Fi.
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
						// A MaxDB or MinDB that is not a plain integer throws
						// NumberFormatException here.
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
					
					// runOnUiThread runs the runnable at once when already on the UI thread, and
					// posts it otherwise.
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
						// The dialog opens first because it assigns volumSeekBar, and the next
						// line sets that bar to the value just read.
						launchMicroPhoneVolumeDialog();
						if (volumSeekBar != null)
							volumSeekBar.setProgress(currentVolum);
					}
				} else if (request.contains("AudioVolume") && request.contains(".Spk")) {
					if (message.length() != 0) {
						String targetString = message.replaceAll("\n", ""); 
						// Same single-line parse: "Root.AudioVolume.Spk=7" gives 7.
						currentSpeakerVolum = Integer.valueOf(targetString.split("=")[1]);

						launchSpeakerVolumeDialog();
						if (speakerVolumSeekBar != null)
							speakerVolumSeekBar.setProgress(currentSpeakerVolum);
					}
					
				} else {
				if (request.contains("action=list&group=Root.Network.Interface1.WiFi")) {
					String []allItemsStringArray = message.split("\n");		
					// Both values are cleared first so that only this reply's lines fill them.
					currentSSID = null;
					currentWPAPSK = null;
					// Only the first SSID and WPAPSK lines count, and the loop stops once both are
					// found. Over P2P the password dialog opens as soon as the first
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
								if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
									// Each P2P reply opens the password dialog once, at the first
									// WPAPSK line.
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
							// The label shows the camera's SSID instead of its description.
							ssidTextView.setText(currentSSID);
						}
						return;
					}
					
					if (currentSSID != null && currentWPAPSK != null) {
						// The Wi-Fi dialog needs both values. A reply missing either shows an
						// error instead.
						launchWifiSettingDialog();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.can_not_query_camera_setting));
						builder.setNeutralButton(getString(R.string.button_ok), null);
						builder.show();
					}
				}
				if (request.contains("action=list&group=DvrEncChannelParam") ) {
					
					// Both lists are cleared together so that their indexes stay aligned.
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
						// Lines for each Sub index are gathered first, so the checks below see
						// only that profile's lines.
						currentProfileItemsArray.clear();
						boolean bIsVGAMode;
						boolean bIsH264Mode;
						
						String targetProfilePrefix = "DvrEncChannelParam.Sub" +String.valueOf(i);
		                                
						for (String tmpString : allItemsStringArray) {
							if (tmpString.startsWith(targetProfilePrefix)) {
								currentProfileItemsArray.add(tmpString);
							}
						} 

						// Whole lines are compared case-insensitively, for example
						// "DvrEncChannelParam.Sub0.Enabled=DVR_ENC_EBST_ENABLE".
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
							
							// A frame rate that is not a plain integer throws
							// NumberFormatException in the adds below.
							String fpsString = getItemValueWith(targetProfilePrefix + ".Enc.FrameRate", currentProfileItemsArray);

							if (!bIsH264Mode) {
								int resultProfileType;
								if (!bIsVGAMode)
									resultProfileType = ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA;
								else
									resultProfileType = ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA;
									
								availableImageProfileArray.add(resultProfileType);	
								if (fpsString != null)
									imageProfileFPSArray.add(Integer.valueOf(fpsString));
								else 
									imageProfileFPSArray.add(15);
							} else {
								int resultProfileType;
								if (!bIsVGAMode)
									resultProfileType = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
								else
									resultProfileType = ImageSourceProfile.SOURCE_PROFILE_H264_VGA;
									
								availableImageProfileArray.add(resultProfileType);								
								if (fpsString != null)
									imageProfileFPSArray.add(Integer.valueOf(fpsString));
								else 
									imageProfileFPSArray.add(15);
							}
						}
					}
					
					// With no stored choice, the first available code in the order H264 QVGA, H264
					// VGA, MPEG4 QVGA, MPEG4 VGA is taken, or H264 QVGA when the camera reports none.
					// The result is stored so later replies reuse it.
					String profileSettingsInPreference = getPreferenceString("currentImageProfile");

					if (profileSettingsInPreference == null || profileSettingsInPreference.length() == 0) {
						if (availableImageProfileArray.size() > 0) {
							if (availableImageProfileArray.contains(ImageSourceProfile.SOURCE_PROFILE_H264_QVGA)) {
								currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
							} else if (availableImageProfileArray.contains(ImageSourceProfile.SOURCE_PROFILE_H264_VGA)) {
								currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_VGA;
							} else if (availableImageProfileArray.contains(ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA)) {
								currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA;
							} else if (availableImageProfileArray.contains(ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA)) {
								currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA;
							}
							
						} else { //if profile none
							currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
						}
						setPreferenceString("currentImageProfile", String.valueOf(currentImageProfile));
					} else {
						currentImageProfile = Integer.valueOf(profileSettingsInPreference);
					}

					Integer targetFPS = 25;
				
					// When only one encoder is offered, the code is moved to that encoder while
					// keeping the width: a QVGA code becomes its QVGA code, anything else its VGA
					// code. For example, a stored MPEG4 VGA with only H264 present becomes H264 VGA.
					if (!hasMPEG4 & hasH264) {
						if ( (currentImageProfile != ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA) && (currentImageProfile != ImageSourceProfile.SOURCE_PROFILE_H264_QVGA) )
							currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_VGA;
						else
							currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_H264_QVGA;
					}
					else if (!hasH264 & hasMPEG4) {
						if ( (currentImageProfile != ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA) && (currentImageProfile != ImageSourceProfile.SOURCE_PROFILE_H264_QVGA) )
							currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA;
						else
							currentImageProfile = ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA;
					}

					// indexOf compares the boxed values with equals, so it finds the int code.
					Integer targetProfileIndex = availableImageProfileArray.indexOf(currentImageProfile);
					
					// The chosen code is not among the profiles just parsed: the stored choice is
					// dropped and, when the camera offers any profile, the query is sent again to
					// choose one of them. Nothing is applied yet.
					if (targetProfileIndex == -1) {
						
						Log.i("camdev", "use imageProfileFPSArray too early...do it again");
						setPreferenceString("currentImageProfile", "");
						if (availableImageProfileArray.size() > 0)
							queryImageSourceProfileFromCamera();
						return;
					}
					
				
					
					Log.i("camdev", "pass stage,target targetProfileIndex =  " + targetProfileIndex);
					// The frame rate is read at the same index as the profile.
					targetFPS = imageProfileFPSArray.get(targetProfileIndex);

					// The profile is applied, and the Wi-Fi query then continues the startup
					// chain.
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
						// A value that is not an integer throws NumberFormatException here.
						fakeFPS = Integer.parseInt(result);
					}

				}
				if (request.contains("action=do_site_survey")) {
					
				}
				if (request.contains("action=return_site_survey")) { 
					
					// On the P2P path this reply is requested 10 s after the survey was triggered.
					launchSiteSurveyDialog(message);
				}
				if (request.contains("action=list&group=Root.Properties.System.SerialNumber")) {
					
					String []allItemsStringArray = message.split("\n");		
					// The exact key with "=" is matched case-sensitively, and a missing key leaves
					// the UID null.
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
					// The key is matched case-insensitively. A missing key keeps the previous
					// SSID.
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
					// Integer.valueOf needs the rest of the reply to be a plain integer.
					currentHz = Integer.valueOf(targetHzCode.replace("\n", "").trim());
					openFrequencyDialog();
					// settingAlertView must already hold a dialog, which is the case once
					// showSettingDialogs has run.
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
                    	// trim removes surrounding spaces before the conversion.
                    	currentNumber = Integer.valueOf(NumberString.trim());
                    }
                    
                 	if(BuildDateString != null)
                 		currentBTime = BuildDateString;
                	if(ModelString != null) {
                		currentModel = ModelString;
            			// The model selects the default camera description used for new database
            			// rows.
            			defaultCameraName = test_run.get_MapDESCRIPT(currentModel);
                	}
                	if(versionString != null) {
                		currentVersion = versionString;
                	}
                	                	                	
                	// This runs before the checks below read Url_Upgrafe and New_Firmware.
                	GetVersionUpgradeUrl();
			  		// The first firmware reply sets hasRunDef. It opens the options dialog only
			  		// on the LAN outside AP mode, and only when an upgrade URL and new
			  		// firmware are known on OTA models, or when the version is "1.8.0r7" on other
			  		// models. Every later firmware reply opens it unconditionally.
			  		if (hasRunDef) {
		                   openOptionsDialog();
				 	}else{
				 		 hasRunDef = true;
						 if((m_SourceType == SourceType.SOURCE_TYPE_LOCALLAN)&&(!apMode)&&(currentVersion != null)){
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
					    
					    // The UI runnable reads this field again when it runs.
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
					// An empty VolumeDetection reply greys out the vertical bar and returns, so no
					// later check runs for that reply.
					volumeSeekBar.setEnabled(false);
					volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb_gray));		
					hasVolume=false;
					return;
				}						    

	        }
				if (request.contains("param.cgi?action=list&group=Root.Motion")) {
				    ArrayList<MotionDetectionObject> objects;
				    // The group page is parsed into motion areas for the editor overlay.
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
				    // Both keys must be present and numeric, or parseInt throws
				    // NumberFormatException.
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
				    int tempDuration = 0;
				    int tempThresholdHi=40;
				    int tempThresholdLow=0;
				    if (tempStr.length >= 4) {
				    	try {
					    String thresholdHi[] = tempStr[1].split("=");
					    String thresholdLow[] = tempStr[2].split("=");
					    String duration[] = tempStr[3].split("=");
					    tempDuration = Integer.valueOf(duration[1]);
					    tempThresholdHi = Integer.valueOf(thresholdHi[1]);
					    tempThresholdLow = Integer.valueOf(thresholdLow[1]);
				    	} catch (Exception e) {
				    		tempDuration = 0;
				    		tempThresholdHi=40;
				    	}	
				    }
				    // The dialog opens with whatever was parsed, defaults included.
				    launchTemperatureTimeInterval(tempDuration, tempThresholdHi,tempThresholdLow);
	        }
				if (request.contains("/param.cgi?action=list&group=ColorLight")) {
                    
                    String []allItemsStringArray = message.split("\n");		
    				ArrayList<String> currentProfileItemsArray = new ArrayList<String>();		
    				for (int i = 0; i < allItemsStringArray.length; i ++) {
    					currentProfileItemsArray.add(allItemsStringArray[i]);
    				} 
    				
    				// "1" turns the light on and any other value turns it off. A missing key keeps
    				// the old value.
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
    						nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_RED;
    					} else if (s_color.equals("1")) {
    						nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_GREEN;
    					} else if (s_color.equals("2")) {
    						nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_PURPLE;
    					} else if (s_color.equals("3")) {
    						nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_YELLOW;
    					} else if (s_color.equals("4")) {
    						nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_BLUE;
    					} else {
    						nightLightStatusCGI = NightLightColor.NIGHT_LIGHT_BLUE;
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
                    
                    // With update true, these CGI values are copied into the working fields while
                    // the dialog is built.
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
				// Over P2P, a completed Motion.M0 update is followed immediately by
				// command2.
				if (m_SourceType == SourceType.SOURCE_TYPE_P2P) { 
				    if (request.contains("action=update&Motion.M0")) 
					    startHttpGet(command2, false, null, null, null, null);
			     } 
				}
            }			    	
		} else if (message != null && message.equals("AUDIO_OPEN")) {
			    Runnable startAudioPlaybackRunnable = new Runnable() {
			    	@Override
				    public void run() {
				        // Starts the playback thread after a 50 ms delay on the handler.
				        RunAudioThreads();
				    }
			    };
		
		    handler.postDelayed(startAudioPlaybackRunnable, 50);
		}
	}
    /**
     * Case-insensitive match of the whole "prefix=value" line, so "AuthMode=WEP" does not match
     * "AuthMode=WEPAUTO".
     */
    private Boolean isItemMatchedWith(String targetItemPrefix,String targetValue, ArrayList<String> sourceProfileItemsArray)
    {
        Boolean matched = false;
        // With prefix "Sub0.Enabled" and value "YES", only the line "Sub0.Enabled=YES" matches, in
        // any letter case.
        String targetString = targetItemPrefix+"="+targetValue;
        for (String tmpString : sourceProfileItemsArray) 
        {
            if (tmpString.equalsIgnoreCase(targetString)) 
            {
                matched = true;
                break;
            }
        }
        
        return matched;
    }
    
    /**
     * Returns the value of the first line whose key starts with the prefix, ignoring case, or
     * null.
     */
    private String getItemValueWith(String targetItemPrefix, ArrayList<String> sourceProfileItemsArray)
    {
        String value = null;
        String targetString = targetItemPrefix+"=";
        for (String tmpString : sourceProfileItemsArray) 
        {
            String tmpUpperString = tmpString.toUpperCase();
            if (!tmpUpperString.startsWith(targetString.toUpperCase())) 
            {
                continue;
            }
            // Same rule as getItemValueOfKey, but case-insensitive: the line "ssid=Home" matches
            // prefix "SSID" and returns "Home". An empty value or one containing "=" returns null.
            String[] seperateStrings= tmpString.split("=");
            if (seperateStrings.length == 2) 
            {
                value = seperateStrings[1];
            }
            break;
        }
        
        return value;
    }
    
    /**
     * Builds the site list from the NbrOfSite and SiteN keys of a survey reply. Both the P2P fetch
     * and the direct LAN path lead here.
     */
    private void launchSiteSurveyDialog(String resultString)
    {
        String[] allItemsStringArray= resultString.split("\n");
        // A missing count leaves TotalSites at 0 and shows an empty list. The value must be a
        // plain integer, or Integer.valueOf throws NumberFormatException.
        final String NumberOfSiteString = getItemValueOfKey("NbrOfSite", allItemsStringArray);
        int TotalSites = 0;
        if (NumberOfSiteString != null) 
        {
            TotalSites = Integer.valueOf(NumberOfSiteString);
        }
        Log.i("SiteSurvey", "Total Sites:"+String.valueOf(TotalSites));
        
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View layout=inflater.inflate(R.layout.sitesurveydialog, (ViewGroup)findViewById(R.id.siteSurveyLayout));
        final ListView osdItemList=(ListView)layout.findViewById(R.id.listViewSiteSurvey);
        AlertDialog.Builder builder=new AlertDialog.Builder(this); 
        final ArrayList<WifiSiteInfo> sitesInfoArray = new ArrayList<WifiSiteInfo>();
        for (int siteIndex=0; siteIndex < TotalSites; siteIndex++) 
        {
            String SSIDString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".SSID", allItemsStringArray);
            String AuthModeString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".AuthMode", allItemsStringArray);
            String EncrypTypeString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".EncrypType", allItemsStringArray);
            String ChannelString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".Channel", allItemsStringArray);
            String SignalString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".Signal", allItemsStringArray);
            //There are two different parameter for signal strength ".Signal" of some firmware, ".Siganl" of others.
            if (SignalString == null) 
            {
                SignalString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".Siganl", allItemsStringArray);
            }
            // Entries without an SSID are skipped, so a list position indexes sitesInfoArray, not
            // the camera's site number.
            if (SSIDString != null) 
            {
                WifiSiteInfo tmpInfo = new WifiSiteInfo();
                tmpInfo.sSSID = SSIDString;
                tmpInfo.sAuthMode = AuthModeString;
                tmpInfo.sEncrypType = EncrypTypeString;
                tmpInfo.sChannel = ChannelString;
                tmpInfo.sSignal = SignalString;
                sitesInfoArray.add(tmpInfo);
            }
        }
        // Each row shows the SSID, a lock icon and signal bars from sitesInfoArray.
        WifiSiteListAdapter m_adapter = new WifiSiteListAdapter(this, R.layout.sitesurveylistcell, sitesInfoArray);
        osdItemList.setAdapter(m_adapter);
        builder.setView(layout);
        final AlertDialog alertDialog=builder.create();
        // Touching outside does not close the dialog. The user leaves only through Cancel (back to
        // settings), Refresh (new survey) or a site row.
        alertDialog.setCanceledOnTouchOutside(false);
        DialogInterface.OnClickListener okClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                alertDialog.dismiss();
                showSettingDialogs();
            }
        };
        DialogInterface.OnClickListener refreshClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                alertDialog.dismiss();
                queryHomeAPsFromCamera();
            }
        };
        alertDialog.setTitle(getString(R.string.site_survey));
        alertDialog.setButton(getString(R.string.cancel), okClick); 
        alertDialog.setButton2(getString(R.string.refresh), refreshClick);
        // The row listener is attached after show.
        alertDialog.show();
        osdItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) 
            {
                final WifiSiteInfo targetSite = sitesInfoArray.get(position);
                alertDialog.dismiss();
                confirmJoinWithWifiSiteInfo(targetSite);
            }
        });
    }
    
    /**
     * Shows one site's details, then builds the WiFi_Infra update from its auth mode, encryption
     * and the entered key.
     */
    private void confirmJoinWithWifiSiteInfo(WifiSiteInfo theTargetSite)
    {
        final WifiSiteInfo targetSite = theTargetSite;
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View layout=inflater.inflate(R.layout.joinsitedialog, (ViewGroup)findViewById(R.id.joinSiteLayout));
        TextView textViewSSID = (TextView)layout.findViewById(R.id.textViewSSID);
        TextView textViewSignal = (TextView)layout.findViewById(R.id.textViewSignal);
        TextView textViewSecurity = (TextView)layout.findViewById(R.id.textViewSecurity);
        final EditText editTextPassword = (EditText)layout.findViewById(R.id.editTextPassword);
        final RadioButton radioButtonOpen = (RadioButton)layout.findViewById(R.id.radioOpen);
        CheckBox checkBoxShowPassword=(CheckBox)layout.findViewById(R.id.checkBoxShowPassword);
        LinearLayout layoutPassword=(LinearLayout)layout.findViewById(R.id.layoutPassword);
        LinearLayout layoutShowPassword = (LinearLayout)layout.findViewById(R.id.layoutShowPassword);
        LinearLayout layoutAuthMode = (LinearLayout)layout.findViewById(R.id.layoutAuthType);
        textViewSSID.setText(targetSite.sSSID);
        // The signal is shown with a percent sign, so "75" becomes "75%".
        textViewSignal.setText(targetSite.sSignal+"%");
        textViewSecurity.setText(targetSite.sEncrypType);
        checkBoxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
            {
                if (isChecked) 
                {
                    // Plain text input shows the password, and adding the password variation masks
                    // it again.
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }       
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(this); 
        builder.setView(layout);
        final AlertDialog alertDialog=builder.create();
        // Same rule: only Cancel, which returns to settings, or Join closes this dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        DialogInterface.OnClickListener cancelClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                alertDialog.dismiss();
                showSettingDialogs();
            }
        };
        
        DialogInterface.OnClickListener submitClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                //1. ready variables for command string
                String inputedPassword = editTextPassword.getText().toString();
                // An empty password on a secured network shows a warning and returns to the site
                // survey instead of sending a request.
                if (!targetSite.sAuthMode.equalsIgnoreCase("OPEN") && !targetSite.sAuthMode.equalsIgnoreCase("NONE") && inputedPassword.length() == 0)
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this);
                    builder.setTitle(getString(R.string.input_password));
                    builder.setNeutralButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            queryHomeAPsFromCamera();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    
                }
                else 
                {
                    if (targetSite.sAuthMode.equalsIgnoreCase("NONE") || targetSite.sAuthMode.equalsIgnoreCase("OPEN"))
                    {
                        // Open networks still send a password field, filled with the literal
                        // "NONE".
                        inputedPassword = "NONE";
                    }
                    
                    String AuthModeString = null;
                    String encryptTypeString = null;
                    String keyTypeString = null;
                    
                    // AES is tested first, so a mixed value such as "TKIPAES" is sent as AES. An
                    // unrecognised value is passed through unchanged.
                    if (targetSite.sEncrypType.contains("AES"))
                    {
                        encryptTypeString = "AES";
                    }
                    else if (targetSite.sEncrypType.contains("TKIP")) 
                    {
                        encryptTypeString = "TKIP";
                    }
                    else if (targetSite.sEncrypType.contains("WEP")) 
                    {
                        encryptTypeString = "WEP";
                    }
                    else if (targetSite.sEncrypType.contains("NONE")) 
                    {
                        encryptTypeString = "NONE";
                    }
                    else
                    {
                        encryptTypeString = targetSite.sEncrypType;
                    }
                    
                    // Order matters because these are substring tests. "WPAPSKWPA2PSK" must be
                    // tried before "WPA2PSK" and "WPAPSK", and "WEPAUTO" before "WEP", or a mixed
                    // mode would map to the weaker one. A value such as "WPA1PSKWPA2PSK" already
                    // matches the "WPA2PSK" branch and becomes WPA2PSK.
                    if (targetSite.sAuthMode.contains("WPAPSKWPA2PSK")) 
                    {
                        AuthModeString = "WPA2PSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPA2PSK"))
                    {
                        AuthModeString = "WPA2PSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPA1PSK"))
                    {
                        AuthModeString = "WPA1PSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPAPSK"))
                    {
                        AuthModeString = "WPAPSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPANONE"))
                    {
                        AuthModeString = "WPANONE";
                    }
                    
                    else if (targetSite.sAuthMode.contains("WEPAUTO"))
                    {
                        AuthModeString = "WEPAUTO";
                    }
                    else if (targetSite.sAuthMode.contains("WEP"))
                    {
                        AuthModeString = "WEP";
                    }
                    else if (targetSite.sAuthMode.contains("SHARED"))
                    {
                        AuthModeString = "SHARED";
                    }
                    else if (targetSite.sAuthMode.contains("OPEN"))
                    {
                        AuthModeString = "OPEN";
                    }
                    else if (targetSite.sAuthMode.contains("NONE"))
                    {
                        AuthModeString = "NONE";
                    }
                    else if (targetSite.sAuthMode.contains("WPA1PSKWPA2PSK"))
                    {
                        AuthModeString = "WPA2PSK";
                    }
                    else
                    {
                        AuthModeString = targetSite.sAuthMode;
                    }
                    
                    // For WEP, the radio choice replaces the mapped mode with OPEN or SHARED, and
                    // the encryption is forced to WEP below. Keys of 5 or 13 characters send
                    // Key1Type=1, and keys of 10 or 26 send Key1Type=0; these are the character
                    // and hex lengths of 64- and 128-bit WEP keys. Any other length stops here
                    // before a request is sent, and OK reopens the site survey.
                    if (targetSite.sAuthMode.contains("WEPAUTO") || targetSite.sAuthMode.contains("WEP"))
                    {
                        if (radioButtonOpen.isChecked()) 
                        {
                            AuthModeString = "OPEN";
                        }
                        else
                        {
                            AuthModeString = "SHARED";
                        }
                        if (inputedPassword.length() == 5 || inputedPassword.length() == 13) 
                        {
                            keyTypeString = "&WiFi_Infra.Key1Type=1";
                        }
                        else if (inputedPassword.length() == 10 || inputedPassword.length() == 26) 
                        {
                            keyTypeString = "&WiFi_Infra.Key1Type=0";
                        }
                        else
                        {
                            AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this);
                            builder.setTitle("Incorrect password length.");
                            builder.setNeutralButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() 
                            {
                                public void onClick(DialogInterface dialog, int whichButton) 
                                {
                                    queryHomeAPsFromCamera();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            return;
                        }
                        encryptTypeString = "WEP";
                    }
                    // WPA passphrases must be 8 to 63 characters. A failed check returns before
                    // any request, and OK reopens the site survey.
                    if ((targetSite.sAuthMode.contains("WPAPSKWPA2PSK")
                            || targetSite.sAuthMode.contains("WPA2PSK")
                            || targetSite.sAuthMode.contains("WPA1PSK")
                            || targetSite.sAuthMode.contains("WPAPSK")
                            || targetSite.sAuthMode.contains("WPANONE")
                            ) && !(inputedPassword.length() >= 8 && inputedPassword.length() <= 63))
                    {
                        //Check password length
                        AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this); 
                        builder.setTitle("Incorrect password length.");
                        builder.setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() 
                        {
                            public void onClick(DialogInterface dialog, int which) 
                            {
                                queryHomeAPsFromCamera();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                    
                    String sSSID = targetSite.sSSID;
                    String encodedString;
                    String encodedPassword;
                    try 
                    {
                        // SSIDs and keys may hold "&", "=" or spaces, which would break the query
                        // string unless encoded. UTF-8 is always supported in Java, so the raw
                        // fallback is not expected to run.
                        encodedString = URLEncoder.encode(targetSite.sSSID, "utf-8");
                        encodedPassword = URLEncoder.encode(inputedPassword, "utf-8");
                    } catch (UnsupportedEncodingException e) 
                    {
                        e.printStackTrace();
                        encodedString = targetSite.sSSID;
                        encodedPassword = inputedPassword;
                    }
                    // The same key goes to both WPAPSK and Key1Str, so one command covers WEP and
                    // WPA networks.
                    String commandString = "http://"+m_IPString+"/param.cgi?action=update&WiFi_Infra.SSID="+encodedString+"&WiFi_Infra.WPAPSK="+encodedPassword+"&WiFi_Infra.Key1Str="+encodedPassword+"&WiFi_Infra.AuthMode="+AuthModeString+"&WiFi_Infra.EncrypType="+encryptTypeString;
                    // Only the WEP path adds the key type parameter.
                    if (keyTypeString != null) 
                    {
                        commandString = commandString + keyTypeString;
                    }
                    // The command carries the Wi-Fi key, so only non-secret parts are logged
                    Log.i("ELCamActivity", "Join Home AP Command: SSID="+encodedString+", AuthMode="+AuthModeString+", EncrypType="+encryptTypeString);
                    ArrayList<String> extraHeaderFields = null;
                    ArrayList<String> extraHeaderValues = null;
                    // The Authorization header is added only when credentials exist; otherwise
                    // both header lists stay null.
                    if (m_httpAuthorizationString != null) 
                    {
                        extraHeaderFields = new ArrayList<String>();
                        extraHeaderValues = new ArrayList<String>();
                        extraHeaderFields.add("Authorization");
                        extraHeaderValues.add(m_httpAuthorizationString);
                    }
                    // A progress dialog is shown while the request runs.
                    startHttpGet(commandString, true, "Setting to Camera...", getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
                    // The request is started first; the settings dialogs and then the confirmation
                    // dialog are opened on top while it runs.
                    alertDialog.dismiss();
                    showSettingDialogs();
                    
                    DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.dismiss();
                            
                            // Every stored entry with this camera's UID is deleted before one is
                            // created, so at most one row per UID remains. With no UID, nothing is
                            // deleted or created. The image profile is stored as text, "-1" when
                            // none was chosen.
                            DBforCameraList dbHelper = new DBforCameraList(ELCamActivity.this);
                            ArrayList<BaseCameraObj> channels = dbHelper.getAllCameraObjsFromDB();
                            for(int i=0; i < channels.size(); i++)
                            {
                                BaseCameraObj targetCamera = channels.get(i);
                                // drop existing entries of the current camera before re-adding it
                                if(targetCamera.sUID != null
                                        && currentP2PUIDString != null
                                        && targetCamera.sUID.equals(currentP2PUIDString))
                                {
                                    dbHelper.delete(targetCamera.sUniqueID);
                                }
                            }
                            
                            if(currentP2PUIDString != null)
                                dbHelper.create(currentP2PUIDString,currentWPAPSK,defaultCameraName,currentImageProfile+"","N");
                            
                            dbHelper.closeDB();
                        }
                    };
                    AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this);
                    builder.setTitle(getString(R.string.registered_AP_switch_link));
                    builder.setNeutralButton(getString(R.string.button_ok), okClick);
                    AlertDialog alert = builder.create();
                    alert.show();
                    
                }
            }
        };
        alertDialog.setTitle(getString(R.string.join_wifi));
        // Open networks hide every password control. The WEP auth-type choice is shown only when
        // the mode is exactly WEP or WEPAUTO, ignoring case.
        if (targetSite.sAuthMode.equalsIgnoreCase("NONE") || targetSite.sAuthMode.equalsIgnoreCase("OPEN")) 
        {
            alertDialog.setTitle(getString(R.string.join_wifi));
            layoutPassword.setVisibility(View.GONE);
            layoutShowPassword.setVisibility(View.GONE);
            layoutAuthMode.setVisibility(View.GONE);
        }
        
        else 
        {
            if (targetSite.sAuthMode.equalsIgnoreCase("WEPAUTO") || targetSite.sAuthMode.equalsIgnoreCase("WEP"))
            {
                layoutAuthMode.setVisibility(View.VISIBLE);
            }
            else
            {
                layoutAuthMode.setVisibility(View.GONE);
            }
        }
        // setButton makes Cancel the positive button, and setButton2 makes Join the negative one.
        alertDialog.setButton(getString(R.string.button_cancel), cancelClick); 
        alertDialog.setButton2(getString(R.string.join), submitClick);
        alertDialog.show();
    }
    
    /**
     * Used where keys are exact, such as site survey lines and the serial number.
     */
    private String getItemValueOfKey(String keyString, String[] sourceItemsArray)
    {
        String value = null;
        for (String tmpString : sourceItemsArray) 
        {
            // The key is matched together with its "=", so "Site1.SSID" never matches a
            // "Site10.SSID=..." line. Only the first matching line counts, and the match is
            // case-sensitive.
            if (!tmpString.startsWith(keyString+"=")) 
            {
                continue;
            }
            // A value that is empty or itself contains "=" does not split into exactly two parts.
            // So "Site0.SSID=a=b" and "Site0.SSID=" both yield null, and the search still stops at
            // that line.
            String[] keyAndValueArray= tmpString.split("=");
            if (keyAndValueArray.length == 2) 
            {
                value = keyAndValueArray[1];
            }
            break;
        }
        return value;
    }
    @Override
    public void didFailWithGetRequest(String requestString) {
        // A failed frame-rate update still triggers a codec restart, and a failed codec restart
        // still applies the new rate locally.
        if (requestString.contains("action=update") || requestString.contains("action=restart"))
        {
            // A failed frame-rate update triggers a codec restart request with a progress dialog.
            if (requestString.contains("action=update&Sub0.Enc.FrameRate=")) 
            {
                String commandString = "http://"+m_IPString+"/ioctl.cgi?action=restart_codec";
                startHttpGet(commandString, true, getString(R.string.please_wait), getString(R.string.change_framerate), null, null);
            }
            if (requestString.contains("action=restart_codec")) 
            {
                // currentFrameRatePair is read as profile then frame rate, so it must hold at
                // least two entries here. It is static and shared by every instance of this
                // activity.
                cameraView.setImageSourceProfile(currentFrameRatePair.get(0), currentFrameRatePair.get(1));
                // The toast ends with the rate, for example 25.
                Toast.makeText(this, getString(R.string.framerate_change_to)+String.valueOf(currentFrameRatePair.get(1)), Toast.LENGTH_LONG).show();
                // Each slot up to the number of available profiles is replaced with the new rate.
                // imageProfileFPSArray must be at least that long, or remove throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < availableImageProfileArray.size(); i++) 
                {
                    imageProfileFPSArray.remove(i);
                    imageProfileFPSArray.add(i, currentFrameRatePair.get(1));
                }
            }
        }
        // Over P2P, a failed motion update is followed by command2.
        if (m_SourceType == SourceType.SOURCE_TYPE_P2P && requestString.contains("action=update&Motion.M0")) 
        {
            startHttpGet(command2, false, null, null, null, null);
        }
        // The Wi-Fi warning for a failed list request is not shown when the source type is 1.
        if(requestString != null
                && requestString.contains("action=list")
                && m_SourceType != SourceType.SOURCE_TYPE_P2P)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.can_not_connect_camera_check_wifi));
            builder.setNeutralButton(getString(R.string.button_ok), null);
            builder.show();
        }
    }
    
    /**
     * Temperature range dialog with two bars from 0 to 5. Its OK button only closes it.
     */
    private void launchtemperatureIntervalDialog()
    {
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.temperature_setting_dialog, (ViewGroup)findViewById(R.id.layout_root));
        AlertDialog.Builder builder=new AlertDialog.Builder(this); 
        
        builder.setView(layout);
        final AlertDialog tempertureIntervalDialog=builder.create();
        
        final SeekBar maxTempertureSeekBar = (SeekBar) layout.findViewById(R.id.SeekBarMax);
        final SeekBar minTempertureSeekBar = (SeekBar) layout.findViewById(R.id.SeekBarMin);
        
        // Both bars run from 0 to 5.
        maxTempertureSeekBar.setMax(5);
        minTempertureSeekBar.setMax(5);
        
        Button tempertureOkBtn = (Button) layout.findViewById(R.id.btn_tempertureOK);
        
        // OK only closes the dialog; the bar positions are not read.
        tempertureOkBtn.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                tempertureIntervalDialog.dismiss();
            }
        });
        tempertureIntervalDialog.show();
    }
	/**
	 * The defaults satisfy the guard in the volume dialog (both positive, max above min), so the
	 * linear threshold scale is used unless these change.
	 */
	private int cVolMax = 100, cVolMin = 35;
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
                String commandString = "/param.cgi?action=list&group=Motion";
				// The reply is matched on "/param.cgi?action=list&group=Motion" and opens
				// launchMotionTimeInterval.
				startHttpGet("http://" + m_IPString + commandString,true, null, getString(R.string.querying_), null, null);
            }
        });
        btn_TemperatureDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeIntervalDialog.dismiss();
                String commandString = "/param.cgi?action=list&group=TemperatureDetection";
				// The reply opens launchTemperatureTimeInterval with the parsed thresholds.
				startHttpGet("http://" + m_IPString + commandString,true, null, getString(R.string.querying_), null, null);
            }
        });
        btn_VolumDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeIntervalDialog.dismiss();
                String commandString = "/param.cgi?action=list&group=VolumeDetection";
				// This reply passes through two branches of didFinishWithGetRequest. The request
				// branch updates the bar, and the message branch opens the dialog after the first
				// reply since resume.
				startHttpGet("http://" + m_IPString + commandString,true, null, getString(R.string.querying_), null, null);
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
	/**
	 * Shows the duration bar and sensitivity radio group filled from the camera's values. Its OK
	 * button sends both.
	 */
	private void launchMotionTimeInterval(int duration , int sensitivity){
		Rect displayRectangle = new Rect();
		Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.time_interval_motion_dialog,null);
        // The dialog is sized from the visible window frame: a 1080 px wide frame gives a minimum
        // width of 972.
        layout.setMinimumWidth((int)(displayRectangle.width() *  0.9f));
        // This dialog uses 80% of the height, where the other detection dialogs use 90%.
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.8f));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog motionTimeIntervalDialog = builder.create();
        motionTimeIntervalDialog.setCanceledOnTouchOutside(false);
        final TextView tv = (TextView) layout.findViewById(R.id.tv_motionDuration);
        // The label starts with the camera's value and follows the bar from then on.
        tv.setText(""+duration);
        final SeekBar skBar = (SeekBar) layout.findViewById(R.id.seekBar_motion);
        // Durations start at 3. Progress is the duration minus 3, so 10 sits at 7, and the label
        // adds 3 back.
        final int theSeekMinValue = 3;
        // A duration of 3 sits at 0. A duration under 3 gives negative progress, which ProgressBar
        // clamps to 0, while the label still shows the original number.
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
				
		// The static field follows each change so that OK sends the latest choice.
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
						String commandString = "/param.cgi?action=update&Motion.TriggeredDuration="+tv.getText().toString()+"&Motion.Sensitivity="+motion_sensitivity;
						startHttpGet("http://" + m_IPString + commandString, true, getString(R.string.please_wait), getString(R.string.setting),null,null);
						showSettingDialogs();
					}
				});
                
        motionTimeIntervalDialog.show();
	}
	/**
	 * Shows duration and threshold bars plus a live level meter. Its OK button sends threshold,
	 * duration and an enable flag.
	 */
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
        // Uses the same offset of 3 as the motion dialog.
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
				// A threshold above cVolMax sets progress to cVolMax, which the bar clamps to its
				// max. With the defaults, 120 gives 100, shown as 65.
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
        // The first poll comes 500 ms after opening, then one every 300 ms.
        handler.postDelayed(gettingVolumeRunnableInDialog, 500L);
        volumeTimeIntervalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener removes the poller however the dialog closes.
                handler.removeCallbacks(gettingVolumeRunnableInDialog);
            }
        });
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
						String commandString = "/param.cgi?action=update&VolumeDetection.Threshold="+thresholdValue+"&VolumeDetection.TriggeredDuration="+tv.getText().toString()+enable;
						startHttpGet("http://" + m_IPString + commandString, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
						// The UI is updated with the value that was sent, so with the default
						// bounds a full bar shows 100.
						setVolumeNotiNumberUI(thresholdValue);
						showSettingDialogs();
					}
				});
                
        volumeTimeIntervalDialog.show();
	}
	/**
	 * Shows the duration bar, separate high and low bars and a range bar. OK sends the three label
	 * texts.
	 */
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
        // Duration progress uses the same offset of 3 as the other dialogs.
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
        // A high threshold below 26 gives negative progress, which ProgressBar clamps to 0.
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
        // The range bar replaces whatever the layout placed in seekBarT.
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
						String commandString = "/param.cgi?action=update&TemperatureDetection.ThresholdHi="+tv_max.getText().toString()+"&TemperatureDetection.ThresholdLow="+tv_min.getText().toString()+"&TemperatureDetection.TriggeredDuration="+tv.getText().toString();
						startHttpGet("http://" + m_IPString + commandString, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
						showSettingDialogs();
					}
				});
                
        volumeTimeIntervalDialog.show();
	}
	
	/**
	 * Spinner for 15 or 25 fps. OK sends Sub1Enable and completes currentFrameRatePair.
	 */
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
	        		// The rate completes the pair after the profile added on open. If no profile
	        		// matched, the pair holds only the rate.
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
	}  // Audio Thread
	private  SeekBar volumSeekBar = null;  //Audio Sample
    
	private String currentSSID;
	
	/**
	 * Lists the available profiles in a spinner whose positions follow availableImageProfileArray.
	 */
	private void launchVideoSettingDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.video_setting_dialog, (ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		final AlertDialog alertDialog = builder.create();

		ArrayList<String> profilesArray = new ArrayList<String>();
		// The first entry stays selected when the current profile is not listed.
		int nSelectedIndex = 0;
		for (int i = 0; i < availableImageProfileArray.size(); i ++) {
			String resultString;
			int tmpType = availableImageProfileArray.get(i);
			// image source profile codes
			switch (tmpType) {
			case ImageSourceProfile.SOURCE_PROFILE_MPEG4_QVGA:
				resultString = "MPEG4 QVGA";
				break;
			case ImageSourceProfile.SOURCE_PROFILE_MPEG4_VGA:
				resultString = "MPEG4 VGA";
				break;
			case ImageSourceProfile.SOURCE_PROFILE_H264_QVGA:
				resultString = "H264 QVGA";
				break;
			case ImageSourceProfile.SOURCE_PROFILE_H264_VGA:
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
				// The spinner position maps back to the profile code, and the frame rate is read
				// at the same position.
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

	/**
	 * Wi-Fi dialog for the camera's SSID and a new password. It validates both, sends the update
	 * and closes this screen.
	 */
	private void launchWifiSettingDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.wifi_setting_dialog, (ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);

		EditText editTextSSID = (EditText) layout.findViewById(R.id.editTextSSID);
		// The SSID field starts with the camera's current SSID.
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


		// Replacing the positive button's listener after show keeps the dialog open when a check
		// fails, because the default handler would dismiss it.
		Button theButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		theButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText editTextSSID = (EditText) alertDialog.findViewById(R.id.editTextSSID);
				EditText editTextNewPassword1 = (EditText) alertDialog.findViewById(R.id.editTextNewPassword1);
				EditText editTextNewPassword2 = (EditText) alertDialog.findViewById(R.id.editTextNewPassword2);

				// Checks run in order: an SSID, both password fields filled, the two equal, then
				// exactly 8 characters.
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
				// Both fields empty is refused too, so a new password is always required.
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

					// Only exactly 8 characters pass, for example "abcd1234".
					if (editTextNewPassword1.getText().toString().length() != 8) {
						AlertDialog.Builder builder;
						builder = new AlertDialog.Builder(ELCamActivity.this);
						builder.setMessage(getString(R.string.new_password_length_8char));
						builder.setNeutralButton(getString(R.string.button_ok), null);
						builder.show();
						return;
					}
				}

				// The dialog closes and the settings reopen before the update is sent.
				alertDialog.dismiss();
				showSettingDialogs();

				// update camera password
				String newPassword = editTextNewPassword1.getText().toString();
				// After the checks above the password has 8 characters, so this keeps it.
				if (newPassword.length() < 8 || newPassword.length() > 32)
					newPassword = null;

				String encodedString = "";
				try {
					encodedString = URLEncoder.encode(editTextSSID.getText().toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// URLEncoder turns a space into "+", so "My Cam" becomes "My+Cam" and then
				// "My%20Cam".
				encodedString = encodedString.replaceAll("\\+", "%20");
				// The SSID passed on is already encoded, and updateCurrentWifiConfiguration puts
				// it into the URL as given.
				updateCurrentWifiConfiguration(encodedString, newPassword, currentWPAPSK);

				// save to database: this only changes the password
				DBforCameraList tmpDB = new DBforCameraList(ELCamActivity.this);
				ArrayList<BaseCameraObj> channels = tmpDB.getAllCameraObjsFromDB();
				for (int i=0; i<channels.size(); i++) {
					BaseCameraObj targetCamera = channels.get(i);
					// Every row whose UID equals the target UID gets the new password and keeps
					// its other fields. Each row needs a non-null sUID for this equals.
					if (targetCamera.sUID.equals(m_targetUID)) {
						tmpDB.update(targetCamera.sUniqueID, targetCamera.sUID, newPassword, targetCamera.sDescription, targetCamera.sQuality, targetCamera.sNotification);
					}
				}
				// The screen closes once the update has started.
				finish();
			}
		});
	}

	// =============================================================================
	void updateCurrentWifiConfiguration(String newSSID, String newPassword, String oldPassword) {
		// The phone's current connection decides which saved network is searched for.
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Log.d("wifiInfo", wifiInfo.toString());
		Log.d("BSSID", String.valueOf(wifiInfo.getBSSID()));

		String currentConnectedBSSID = wifiInfo.getBSSID();
		// The SSID is wrapped in quotes to match the quoted form that WifiConfiguration.SSID uses.
		String currentConnectedSSID = "\"" + wifiInfo.getSSID() + "\"";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// From API 17, getSSID already returns quotes. A value "Home" in quotes is wrapped to
			// doubled quotes and collapsed back to a single pair.
			if (currentConnectedSSID.contains("\"\"")) {
				currentConnectedSSID = currentConnectedSSID.replace("\"\"", "\"");
			}
		}


		List<WifiConfiguration> allWifiConfigurations = wifiManager.getConfiguredNetworks();

		WifiConfiguration targetConfiguration = null;
		// The first saved network that matches either the quoted SSID or the BSSID is taken.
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
				if (tmpItem.BSSID.equals(currentConnectedBSSID)) {
					targetConfiguration = tmpItem;
					break;
				}
			}
		}

		// Without a matching saved network no request is sent.
		if (targetConfiguration == null) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.fail_find_wifi_conf));
			builder.setNeutralButton(getString(R.string.button_ok), null);
			builder.show();
		}
		else {
			// The password is Uri-encoded here, and the SSID is used as passed in.
			String httpGetString = "http://" + m_IPString + "/param.cgi?action=update&WiFi.SSID=" + newSSID;
			if (newPassword != null)
				httpGetString += "&WiFi.WPAPSK=" + Uri.encode(newPassword);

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
		// Builds a hidden, initially disabled WEP configuration that allows both open and shared
		// authentication.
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
		// addNetwork returns -1 on failure, and the calls that follow then act on that id.
		int res = wifi.addNetwork(wc);
		Log.d("WifiPreference", "add Network returned " + res);
		boolean saved = wifi.saveConfiguration();
		Log.d("WifiPreference", "saveConfiguration returned " + saved);
		// The true argument asks the system to connect to this network, disabling the others.
		boolean enabled = wifi.enableNetwork(res, true);
		Log.d("WifiPreference", "enableNetwork returned " + enabled);
	}

	// =============================================================================

	public void ptzButtonOnClick(View v) {
		// Ignored until a GUI reply sets hasPTZ.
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
		// The flag is flipped first, so the checks below see the new state.
		setShowVedioButtonImageAndValue();
		if (bShowVideo) {
			cameraCoverView.setVisibility(View.INVISIBLE);
			fpsTextView.setVisibility(View.VISIBLE);
			// The temperature icon appears only for cameras with temperature support.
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
		// While video shows, the button carries the video_off icon.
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

		// The flag is forced true so that handleTalkAudioAction turns it off. The audio button
		// therefore always ends any talk and flips live playback.
		if (!isAudioRecording) {
			isAudioRecording = true;
		}
		handleTalkAudioAction();
	}
 
	/**
	 * Retries playback after the given delay until audio becomes available or playback is no
	 * longer wanted.
	 */
	private void tryToPlayAudioWithDurationTime(final double seconds) {
		// Asks again after the given time, until the camera's audio comes or Listen is off.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!shouldPlayAudio) {
					return;
				}
				if (canplayAudio()) {
					playAudioFromCamera();
				} else {
					tryToPlayAudioWithDurationTime(seconds);
				}
			}
		}, (long) (seconds * 1000));
	}
	/**
	 * Playback goes straight to RunAudioThreads.
	 */
	private void playAudioFromCamera() {
     	
		 RunAudioThreads();
		
		 
	 }
	 void RunAudioThreads(){
	    	// Run Audio
	        mStopAudioThreads = false;
	        // Each call starts a new thread running mSamples.
	        mSampleThread = new Thread(mSamples);
	        mSampleThread.start();
	    }
	 
	 void StopAudioThreads(){  
		 mStopAudioThreads = true;
	    	// join waits on the calling thread until the playback loop ends. Before any
	    	// RunAudioThreads call the thread is null, and the catch absorbs the resulting
	    	// NullPointerException.
	    	try {
					mSampleThread.join();
				} catch (Exception ex) {
					ex.printStackTrace();
				}	    	
	    }
	 
	/**
	 * Flips both playback and talk, updates both icons, starts or stops playback, and off P2P
	 * starts the talk upload when talk turns on.
	 */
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
		 
		// Both icons follow the new flag values.
		updateAudioButtonImage();
		updateTalkButtonImage();

		if (shouldPlayAudio) {
			if (canplayAudio()) {
			     playAudioFromCamera();
			} else {
				// Retries every 0.1 s until audio is available or playback is turned off.
				double howLongSec = 0.1;
				tryToPlayAudioWithDurationTime(howLongSec);
			}
		} else {
			StopAudioThreads();
		}

		if (m_SourceType != SourceType.SOURCE_TYPE_P2P) {
			if (isAudioRecording) {
		    	ArrayList<String> extraHeaderFields = null;
		    	ArrayList<String> extraHeaderValues = null;
		    	if (m_httpAuthorizationString != null) {
		    		extraHeaderFields = new ArrayList<String>();
		    		extraHeaderValues = new ArrayList<String>();
		    		extraHeaderFields.add("Authorization");
		    		extraHeaderValues.add(m_httpAuthorizationString);
		    	}

				// The upload runs on its own thread because talkProcess blocks until recording
				// stops.
				Runnable theRunnable = new Runnable()
				{
					public void run()
					{
						try
						{
							if ( m_SourceType == SourceType.SOURCE_TYPE_P2P) {
								m_DP2PInstance.avTalkStart(30);
								p2pTalkProcess();
							}else
								talkProcess();
						}
						catch(final Throwable e)
						{
							Log.e("Voice Rcording", String.valueOf(e.getMessage()));
							// the talk has ended: the buttons show it as the talk button would
							runOnUiThread(new Runnable() {
								public void run() {
									// If talk still shows as active, the same toggle turns it off
									// and flips playback back.
									if (isAudioRecording) handleTalkAudioAction();
								}
							});
						}

					}
				};

				Thread thread = new Thread(null, theRunnable, "TalkBackground");
				thread.start();

			} else {
				if ( m_SourceType == SourceType.SOURCE_TYPE_P2P)  { 
					m_DP2PInstance.avTalkStop();  
					}
			}
		}
	}
 
	private void updateAudioButtonImage() {
		ImageButton audioButton = (ImageButton) findViewById(R.id.audioButton);
		if (shouldPlayAudio) {
			// audio_zz is shown while live audio plays.
			audioButton.setImageResource(R.drawable.audio_zz);
		} else
			audioButton.setImageResource(R.drawable.audio_on);
	}
	
	private void updateTalkButtonImage() {
		ImageButton talkButton = (ImageButton) findViewById(R.id.talkButton);
		if (isAudioRecording) {
			// talk_off is shown while talk is active.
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
		// The Spk reply branch opens launchSpeakerVolumeDialog and sets its bar.
		querySpkVolumeValue();
	}
	 
	/**
	 * Volume dialog whose bar sends AudioVolume.Mic when released. OK clears volumSeekBar and
	 * closes the dialog.
	 */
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
			
		// The volume runs from 0 to 10.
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
				  
					// The value is sent when the thumb is released, not on each change.
					startHttpGet("http://" + m_IPString + "/param.cgi?action=update&AudioVolume.Mic=" + String.valueOf( seekBar.getProgress()) , false, null, null, extraHeaderFields, extraHeaderValues);

				
			}
		});

		volumOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					// Cleared on close so that the field holds a bar only while a dialog is open.
					volumSeekBar = null;
					alertDialog.dismiss();
			}
		});
	}

	public void volumBtnOnClick(View v) {
		// The Mic reply branch opens launchMicroPhoneVolumeDialog and sets its bar.
		queryMicVolumeValue();
	}//用于获取定时录像中的每个记录
	RecordAdapter m_adapter=null;

	/**
	 * 掃描多媒體*
	 */
	public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			// The scan can only start once the connection reports connected, and it disconnects
			// after the single scan completes.
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			// A null MIME type lets the scanner infer the type from the file extension.
			mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			mMs.disconnect();
		}

	}
	
	/**
	 * Speaker version of the volume dialog. Its bar sends AudioVolume.Spk when released.
	 */
	private void launchSpeakerVolumeDialog() {
		LayoutInflater factory =(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.volumdialog,(ViewGroup)findViewById(R.id.volumLayout));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(textEntryView);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		ImageView headImage = (ImageView)textEntryView.findViewById(R.id.Volum_head_Image);
		headImage.setImageResource(R.drawable.microphone);
		alertDialog.show();

		final SeekBar d_volumSeekBar = (SeekBar)textEntryView.findViewById(R.id.volumSeekBar);
		// Kept so that the Spk reply can set this bar right after opening it.
		speakerVolumSeekBar = d_volumSeekBar;
		
		Button volumOkBtn = (Button)textEntryView.findViewById(R.id.volumOkBtn);

		d_volumSeekBar.setMax(10);
		
		d_volumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
	            ArrayList<String> extraHeaderFields = null;
	            ArrayList<String> extraHeaderValues = null;
	            if(m_httpAuthorizationString != null){
		            extraHeaderFields = new ArrayList<String>();
		            extraHeaderValues = new ArrayList<String>();
		            extraHeaderFields.add("Authorization");
		            extraHeaderValues.add(m_httpAuthorizationString);
		        }
				// Sent on release with the bar's value.
				startHttpGet("http://"+m_IPString+"/param.cgi?action=update&AudioVolume.Spk="+String.valueOf(d_volumSeekBar.getProgress()),false,null,null,extraHeaderFields,extraHeaderValues);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
			}
		});

		volumOkBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				speakerVolumSeekBar = null;
				alertDialog.dismiss();
			}
		});
	}

	public void talkButtonOnClick(View v)//会话按钮的点击函数响应函数
	{
		if(get_InitCam == false)//摄像头初始化未成功
		{
			Toast.makeText(this,getString(R.string.busy), Toast.LENGTH_SHORT).show();	//Toast提示“摄像头正忙”
		}
		else //摄像头初始化成功后，点击按钮时会话功能正常
		{
			// With both off, playback is switched on first, so the toggle ends with playback off
			// and talk on. If talk is already on, the toggle turns it off and playback back on.
			if(isAudioRecording == false && shouldPlayAudio == false)
			{
				shouldPlayAudio = true;
			}
			handleTalkAudioAction();
		}
	}
	
	/**
	 * Records microphone audio, converts it to ADPCM in 256 byte chunks and sends each chunk to
	 * the P2P talk session until isAudioRecording turns false.
	 */
	public void p2pTalkProcess() throws UnknownHostException, IOException
	{
		int sampleRate = 22050;  // 采样频率
		if(hasAudioHz == true)   //用于支持音频变频
		{
			sampleRate = SetAudioSR;//音频初始变频
		}
		int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;  //该标志表示基于单声道麦克风下音频信息的获取
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;    //该标志表示录音时的采样精度
		int bufferReadResult=0;
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);   //函数的作用返回录音对象录制结果的缓冲区大小，在这里设置为4倍的缓冲区大小
		bufferSize = bufferSize * 4;
		byte[] buffer = new byte[bufferSize];   //录制文件时的读取创建一个字节数组作为缓冲区，缓冲区的大小为上面的设置值
		byte[] pcm = null; //PCM数据
		
		AudioRecord audioRecordInst = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfiguration, audioEncoding, bufferSize);//申请一个录音对象
		audioRecordInst.startRecording();
		
		while (((bufferReadResult = audioRecordInst.read(buffer, 0, bufferSize)) != -1) && (isAudioRecording == true)) //开始录音
		{
			int loopPCM = 0;
			// One 256 byte staging array is reused for every chunk of this read.
			pcm = new byte[256];
			while (loopPCM < bufferReadResult && (isAudioRecording == true))
			{
				int PCMSize = 256;
				if(loopPCM + PCMSize > bufferReadResult)
				{
					PCMSize = bufferReadResult - loopPCM;
				}
				// The ADPCM output is a quarter of the input: 256 bytes give 64, and a last chunk
				// of 100 bytes gives 25.
				byte[] pcmOut = new byte[PCMSize/4];
				System.arraycopy(buffer, loopPCM, pcm, 0, PCMSize);
				cameraView.pcmToAdpcmConvert(pcm, PCMSize, pcmOut);

				loopPCM+=PCMSize;
				
				// Each chunk is sent before the next one is converted.
				m_DP2PInstance.sendAudioToTalkSession(pcmOut);
				
			}
		}
		
		audioRecordInst.stop();
		audioRecordInst.release();
		
		isAudioRecording = false;
	}
	
	/**
	 * Streams raw microphone audio to the camera as a multipart POST over a plain socket until
	 * isAudioRecording turns false.
	 */
	public void talkProcess() throws UnknownHostException, IOException
	{
		// The boundary separates the part header from the audio and closes the body at the end.
		String boundary = "---------------------------7db1c523809b2";
		byte[] Bound = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
		StringBuilder voiceContent = new StringBuilder();
		
		// A raw socket carries the POST so that audio is streamed while it is recorded. No
		// Content-Length is sent.
		Socket postSocket = new Socket(m_IPString, m_ServPort);
    	OutputStream postOS = postSocket.getOutputStream();
		
		// The returned rate is not stored.
		AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
		// The defaults are 44100 Hz stereo. With hasAudioHz set, SetAudioSR and mono are used
		// instead.
		int sampleRate = 44100;  // 采样频率
		int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		if(hasAudioHz == true)   //用于支持音频变频
		{
			sampleRate = SetAudioSR;//音频初始变频
			channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;  //该标志表示基于单声道麦克风下音频信息的获取
		}
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;    //该标志表示录音时的采样精度
		int bufferReadResult=0;
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);   //函数的作用返回录音对象录制结果的缓冲区大小，在这里设置为4倍的缓冲区大小
		bufferSize = bufferSize * 4;
		byte[] buffer = new byte[bufferSize];   //录制文件时的读取创建一个字节数组作为缓冲区，缓冲区的大小为上面的设置值
		
		AudioRecord audioRecordInst = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfiguration, audioEncoding, bufferSize);//申请一个录音对象
		audioRecordInst.startRecording();
		
		voiceContent.append("POST /audio.upload?format=g711 HTTP/1.1\r\n");
		//HEAD for upload voice
		voiceContent.append("Host: " + m_IPString + ":" + m_ServPort + "\r\n");
		voiceContent.append("Keep-Alive: 115\r\n");
		voiceContent.append("Connection: keep-alive\r\n");
		voiceContent.append("Referer: http://" + m_IPString + "/upload.html\r\n");
		voiceContent.append("Content-Type: multipart/form-data; boundary=" + boundary + "\r\n");
		voiceContent.append("\r\n");
		voiceContent.append("--" + boundary + "\r\n");
		voiceContent.append("Content-Disposition: form-data; name=\"file\"; filename=\"test.pcm\"\r\n");
		voiceContent.append("Content-Type: application/octet-stream\r\n");
		voiceContent.append("\r\n");
		
		try {
		// The header and part preamble go out before the first audio bytes.
		postOS.write(voiceContent.toString().getBytes("UTF-8"));
		while (((bufferReadResult = audioRecordInst.read(buffer, 0, bufferSize)) != -1) && (isAudioRecording == true)) //开始录音
		{
			postOS.write(buffer, 0, bufferReadResult);
		}
		
		// The closing boundary is written only when the loop ends without an exception.
		postOS.write(Bound);
		} finally {
    	// The finally block releases the recorder and closes the stream and socket even when a
    	// write throws.
    	audioRecordInst.stop();
		audioRecordInst.release();
		postOS.close();
    	postSocket.close();
		}
		
		isAudioRecording = false;
	}
	
	public void snapshotButtonOnClick(View v) {
		if(getExternalStorageFreeSpace()<1024*1024*1024)//截图时要求存储空间大于1GB
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);//弹窗提示内存不够
			builder.setMessage(getString(R.string.free_space_less_1024M_snapshot));
			builder.setNeutralButton(getString(R.string.button_ok), null);
			
			AlertDialog alert = builder.create();//执行弹窗
			alert.show();
		}
		else //存储空间大于1GB
		{
			if(v != null)//当截图按钮存在时，再次截图前暂时设为不可点击状态
			{
				v.setClickable(false);
			}
			
			Toast.makeText(ELCamActivity.this, getString(R.string.saving_image), Toast.LENGTH_LONG).show();//toast提示“正在截图”
			
			// A sound plays before the snapshot is taken.
			_option.playSound(ELCamActivity.this, 0);
			Bitmap tmpBitmap = cameraView.getSnapshot();//通过SDK接口(Jni)截图保存至变量Bitmap中

			if(tmpBitmap != null)
			{
				if(!FileUtil.checkSDCard())//没有检测到存储空间，提示“未找到存储卡”
				{
					Toast.makeText(ELCamActivity.this, getString(R.string.not_find_memory_card), Toast.LENGTH_LONG).show();
					if(v != null)
					{
						v.setClickable(true);
					}
					return;
				}

				String _folderPath=Environment.getExternalStorageDirectory()+"/BabyCam/";//截图文件存放路径
				// The name is the time stamp followed by a random 0 to 998 with no padding, so two
				// shots in the same second usually differ.
				String _fileName=FileUtil.getTimeName()+".jpg";//获取当前时间用于截图文件命名

				FileUtil.createFolder(_folderPath);//如果存放路径的文件夹不存在，则创建，若已存在，则忽略
				if(tmpBitmap!=null)
				{
					try
					{
						FileUtil.saveBitmap(_folderPath, tmpBitmap, _fileName);
						File file = new File(_folderPath+_fileName);
						// Scanning makes the new file visible to gallery apps.
						new SingleMediaScanner(this, file);
						Toast.makeText(ELCamActivity.this, getString(R.string.image_save_album), Toast.LENGTH_LONG).show();
					}
					catch(IOException e)
					{
						e.printStackTrace();
						Toast.makeText(ELCamActivity.this, ""+e, Toast.LENGTH_LONG).show();
					}
				}
			}
			// The button becomes clickable again after both success and failure.
			if(v != null)
			{
				v.setClickable(true);
			}
		}
	}

	public void browsePhotoButtonOnClick(View v)
	{
		if(!FileUtil.checkSDCard())
		{
			Toast.makeText(ELCamActivity.this, getString(R.string.not_find_memory_card), Toast.LENGTH_LONG).show();
			v.setClickable(true);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The gallery is started by explicit class name, and this screen then finishes.
			intent.setClassName("com.android.camera", "com.android.camera.ImageGallery");
			startActivity(intent);
			finish();
		}
	}

	public void lightButtonOnClick(View v) {
		if (m_SourceType == SourceType.SOURCE_TYPE_P2P){
			ImageButton lightButton = (ImageButton) findViewById(R.id.lightButton);
			// Over P2P only the icon and toast change; no request is sent.
			if (isLedOn == true) {//如果灯亮，再次点击时关灯
				isLedOn = false;
				lightButton.setImageResource(R.drawable.ir_on);//显示对应按钮图片
				Toast.makeText(this, "Turning light OFF.", Toast.LENGTH_LONG).show();//toast提示
			} else {
				isLedOn = true;
				lightButton.setImageResource(R.drawable.ir_off);
				Toast.makeText(this, "Turning light ON.", Toast.LENGTH_LONG).show();
			}
		}else {//灯光控制
			// The request sent depends on the last reported state, which onUpdateLightStatus keeps
			// current along with the icon.
			if (lastLightIsOn)
			{
				Toast.makeText(this, "Turning light ON.", Toast.LENGTH_LONG).show();
				ArrayList<String> extraHeaderFields = null;
				ArrayList<String> extraHeaderValues = null;
				if(m_httpAuthorizationString != null){
					extraHeaderFields = new ArrayList<String>();
					extraHeaderValues = new ArrayList<String>();
					extraHeaderFields.add("Authorization");
					extraHeaderValues.add(m_httpAuthorizationString);
				}
				startHttpGet("http://"+m_IPString+"/output.cgi?action=5:/",false,null,null,extraHeaderFields,extraHeaderValues);
			}
			else
			{
				Toast.makeText(this, "Turning light OFF.", Toast.LENGTH_LONG).show();
				ArrayList<String> extraHeaderFields = null;
				ArrayList<String> extraHeaderValues = null;
				if(m_httpAuthorizationString != null){
					extraHeaderFields = new ArrayList<String>();
					extraHeaderValues = new ArrayList<String>();
					extraHeaderFields.add("Authorization");
					extraHeaderValues.add(m_httpAuthorizationString);
				}
				startHttpGet("http://"+m_IPString+"/output.cgi?action=5:%5C",false,null,null,extraHeaderFields,extraHeaderValues);
			}
		}
	}

	public void queryMicVolumeValue()//麦克风音量查询
	{
		ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if(m_httpAuthorizationString != null){
	        extraHeaderFields = new ArrayList<String>();
	        extraHeaderValues = new ArrayList<String>();
	        extraHeaderFields.add("Authorization");
	        extraHeaderValues.add(m_httpAuthorizationString);
	    }
		// The reply is handled in the Mic branch, which opens the microphone dialog.
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=AudioVolume.Mic",true,getString(R.string.query_setting),getString(R.string.please_wait),extraHeaderFields,extraHeaderValues);
	}
	
	public void querySpkVolumeValue()
	{
		ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if(m_httpAuthorizationString != null){
	        extraHeaderFields = new ArrayList<String>();
	        extraHeaderValues = new ArrayList<String>();
	        extraHeaderFields.add("Authorization");
	        extraHeaderValues.add(m_httpAuthorizationString);
	    }
		// The reply is handled in the Spk branch, which opens the speaker dialog.
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=AudioVolume.Spk",true,getString(R.string.query_setting),getString(R.string.please_wait),extraHeaderFields,extraHeaderValues);
	}
	
	public void irBtnOnClick(View v)
	{
		
	}

	private void popAlert_ToSetting()
	{
		// Used after a factory-default reply, once the default Wi-Fi values have been sent.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.can_not_connect_camera_check_wifi));
		builder.setNeutralButton(getString(R.string.button_ok), null);
		builder.show();
	}

	public void recordButtonOnClick(View v) {
		// Playback stops first: with PlaybackView.isPlaying set, playRecordedButtonOnClick calls
		// onStopPlayingRecordedFile.
		if(isPlayingRecordVideoFile())//当前是否播放录像
		{
			playRecordedButtonOnClick(null);
			Toast.makeText(ELCamActivity.this, getString(R.string.video_play_back_stop_due_to_record), Toast.LENGTH_LONG).show();//因录像放弃播放
		}

		ImageButton recordButton=(ImageButton)findViewById(R.id.recordButton);//录像按钮
		if(!isRecording())//若当前不处于录像状态
		{
			// More than 1 GiB (1,073,741,824 bytes) must be free. The snapshot check also accepts
			// exactly that amount.
			if(getExternalStorageFreeSpace()>1024*1024*1024)//若存储空间大于1G
			{
				startRecord();//开始录像
				recordButton.setImageResource(R.drawable.stop_2);//录像按钮图标显示为“正在录像”
				Toast.makeText(ELCamActivity.this, getString(R.string.vide_record_start), Toast.LENGTH_LONG).show();//toast提示“录像开始”
			}
			else//若空间不足1G,弹窗提示存储空间不足
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.free_space_less_1024M_video_record));
				builder.setNeutralButton(getString(R.string.button_ok), null);
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		else//若当前处于录像状态，点击后会停止录像
		{
			stopRecord();//停止录像
			recordButton.setImageResource(R.drawable.record_2);
			Toast.makeText(ELCamActivity.this, getString(R.string.vide_record_stop), Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * The same ten controls are enabled or disabled together around playback.
	 */
	public void enableOtherButton(boolean isShow)
	{
		ImageButton settingBtn = (ImageButton)findViewById(R.id.imageButton11);
		ImageButton uploadMP3Button = (ImageButton)findViewById(R.id.uploadMP3Button);
		ImageButton videoButton = (ImageButton)findViewById(R.id.videoButton);
		ImageButton audioButton = (ImageButton)findViewById(R.id.audioButton);
		ImageButton talkButton = (ImageButton)findViewById(R.id.talkButton);
		ImageButton lightButton = (ImageButton)findViewById(R.id.lightButton);
		ImageButton ImageButtonSnapshot = (ImageButton)findViewById(R.id.ImageButtonSnapshot);
		ImageButton recordButton = (ImageButton)findViewById(R.id.recordButton);
		ImageView volumBtn = (ImageView)findViewById(R.id.volumBtn);
		ImageButton micBtn = (ImageButton)findViewById(R.id.imageButton6);
		settingBtn.setEnabled(isShow);
		uploadMP3Button.setEnabled(isShow);
		videoButton.setEnabled(isShow);
		audioButton.setEnabled(isShow);
		talkButton.setEnabled(isShow);
		lightButton.setEnabled(isShow);
		ImageButtonSnapshot.setEnabled(isShow);
		recordButton.setEnabled(isShow);
		volumBtn.setEnabled(isShow);
		micBtn.setEnabled(isShow);
	}

	@Override
	public void onStopPlayingRecordedFile() {
		super.onStopPlayingRecordedFile();
		PlaybackView.isPlaying=false;//播放完之后存储录像播放状态的数据值isPlaying重新置否
		LinearLayout layout_sView= (LinearLayout) findViewById(R.id.ll_video_Layout);
		layout_sView.removeAllViews();//删除录像layout
		layout_sView.setVisibility(View.INVISIBLE);//不可见
		LinearLayout sideButtonsLayout1 = (LinearLayout)findViewById(R.id.sideButtonsLayout1);
		LinearLayout sideButtonsLayout3 = (LinearLayout)findViewById(R.id.sideButtonsLayout3);
		LinearLayout sideButtonsLayout4 = (LinearLayout)findViewById(R.id.sideButtonsLayout4);
		LinearLayout sideButtonsLayout5 = (LinearLayout)findViewById(R.id.sideButtonsLayout5);
		LinearLayout sideButtonsLayout7 = (LinearLayout)findViewById(R.id.sideButtonsLayout7);
		ImageButton recordButton=(ImageButton)findViewById(R.id.recordButton);
		FrameLayout sliderfamelayout= (FrameLayout)findViewById(R.id.cameraFrameLayout);

		// Restores what the playlist click hid and resets the play button icon.
		sideButtonsLayout1.setVisibility(View.VISIBLE);//播放结束后按钮回显
		sideButtonsLayout3.setVisibility(View.VISIBLE);
		sideButtonsLayout4.setVisibility(View.VISIBLE);
		sideButtonsLayout5.setVisibility(View.VISIBLE);
		sideButtonsLayout7.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		sliderfamelayout.setVisibility(View.VISIBLE);

		ImageButton playRecordButton=(ImageButton)findViewById(R.id.playRecordButton);
		playRecordButton.setImageResource(R.drawable.playback_2);//图标还原
		enableOtherButton(true);//按钮可用
		Toast.makeText(ELCamActivity.this,getString(R.string.vide_playback_stop), Toast.LENGTH_LONG).show();
	}

	protected void getHzInfo()//获取电源频率
	{
		// The header is always added, with an empty value when there is no password.
		ArrayList<String> extraHeaderFields;
		ArrayList<String> extraHeaderValues;
		extraHeaderFields = new ArrayList<String>();
		extraHeaderValues = new ArrayList<String>();
		extraHeaderFields.add("Authorization");
		extraHeaderValues.add(m_httpAuthorizationString);
		// The reply is caught by the LightBand text check, which opens the frequency dialog.
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=ImageSource.I0.LightBand",false,null,null,extraHeaderFields,extraHeaderValues);
	}

	private void getCurrentVersion()//获取当前版本
	{
		ArrayList<String> extraHeaderFields;
		ArrayList<String> extraHeaderValues;
		extraHeaderFields = new ArrayList<String>();
		extraHeaderValues = new ArrayList<String>();
		extraHeaderFields.add("Authorization");
		extraHeaderValues.add(m_httpAuthorizationString);
		// The reply goes to the Firmware branch, which opens the options dialog when hasRunDef is
		// set.
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=Root.Properties.Firmware",false,null,null,extraHeaderFields,extraHeaderValues);
	}

	public void setSechdule(ArrayList<String> days, String time, String command, int index) {
		String daysString="";
		// The list ["Mon", "Tue"] gives "Mon,Tue".
		for (int i=0;i<days.size();i++)
		{
			if (i==0)
			{
				daysString=days.get(i);
			}
			else
			{
				daysString+=","+days.get(i);
			}
		}
			String targetIndex=String.valueOf(index);
			// The rule is written with Enabled=1 together with its week, time and command.
			startHttpGet("http://"+m_IPString+"/param.cgi?action=update&ScheduleRecord.Rule"+targetIndex+".Week="+daysString+"&ScheduleRecord.Rule"+targetIndex+".Time="+time+"&ScheduleRecord.Rule"+targetIndex+".Command="+command+"&ScheduleRecord.Rule"+targetIndex+".Enabled="+"1",true,getString(R.string.setting),null,null,null);
		DBForChannelStroage db = new DBForChannelStroage(this);
		Cursor cursor;
		// Local rows with the same rule index are deleted and one row is created, so at most one
		// row per index remains.
		cursor = db.getAll();
		for(int i = 0;i < cursor.getCount(); i ++)
		{
			cursor.moveToPosition(i);
			String IndexString = cursor.getString(DBForChannelStroage.DBFIELD.ruleIndex);
			if(IndexString.equals(targetIndex))
			{
				int targetID=cursor.getInt(DBForChannelStroage.DBFIELD.ROW_ID);
				db.delete(targetID);
			}
		}
		db.create(targetIndex,daysString,time,command,"Able");
		db.close();
		cursor.close();

		Runnable rr = new Runnable() {
			@Override
			public void run() {
				updateScheduleTable();
			}
		};
		// The table refresh runs 100 ms later on the handler.
		handler.postDelayed(rr, 100);
	}

	public void updateScheduleTable()
	{
		// Before the camera's rules are listed there is no table yet; the rule is stored below.
		if (m_adapter == null) return;
		DBForChannelStroage db = new DBForChannelStroage(this);
		Cursor cursor;
		cursor = db.getAll();
		for(int i = 0;i < cursor.getCount(); i ++)
		{
			cursor.moveToPosition(i);
			String IndexString = cursor.getString(DBForChannelStroage.DBFIELD.ruleIndex);
			String timeString = cursor.getString(DBForChannelStroage.DBFIELD.time);
			String commandString = cursor.getString(DBForChannelStroage.DBFIELD.command);
			String enable = cursor.getString(DBForChannelStroage.DBFIELD.enable);
			String dayss = cursor.getString(DBForChannelStroage.DBFIELD.days);
			ArrayList<String> dayssString = new ArrayList<String>();
			// The stored days string is split back into a list.
			String []daysBasic=dayss.split(",");
			for (int j=0;j<daysBasic.length;j++)
			{
				dayssString.add(daysBasic[j]);
			}
			RecordObject targetRecordObject=new RecordObject(IndexString,timeString,commandString,enable);
			targetRecordObject.days=dayssString;
			// Rule index 1 replaces slot 0.
			record_record.set(Integer.valueOf(targetRecordObject.index)-1, targetRecordObject);
		}
		db.close();
		cursor.close();

		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Returns to the camera in the same screen.
	 */
	public void backToCameraLayout(View v){
		mViewFlipper.setDisplayedChild(0);
	}

	private void setCurrentTime()//同步摄像头时间
	{
		// Twelve digits: year, month, day, hour and minute, in the device's time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String currentDateandTime = sdf.format(new Date());
		Log.i("bird", "http://"+m_IPString+"/date.cgi?action=set&time="+currentDateandTime);
		startHttpGet("http://"+m_IPString+"/date.cgi?action=set&time="+currentDateandTime,false,null,null,null,null);
	}

	public static String colorDecToHex(int _redValue, int _greenValue, int _blueValue)    {
        String RedHex;
        String GreenHex;
        String BlueHex;

        // (255, 8, 0) gives "#ff0800". Single hex digits are padded, and each value is expected in
        // 0 to 255.
        RedHex= Integer.toHexString(_redValue);
        GreenHex = Integer.toHexString(_greenValue);
        BlueHex = Integer.toHexString(_blueValue);

        if (RedHex.length() == 1){
            RedHex = "0" + RedHex;
        }

        if (GreenHex.length() == 1){
            GreenHex = "0" + GreenHex;
        }

        if (BlueHex.length() == 1){
            BlueHex = "0" + BlueHex;
        }
        return "#" + RedHex + GreenHex + BlueHex;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		seekBar.setProgress(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The vertical threshold bar sends its value when released.
		setVolumeNotiNumber(seekBar.getProgress());
	}

	@SuppressWarnings("unused")
	private Context context = this;

	// With a valid min/max range the threshold is offset by the minimum, otherwise it is inverted
	private void setVolumeNotiNumber(final int targetVolume) {
		int realTargetVolume;
		String targetUrl;
		// Inputs of 91 or more are capped at 90 before mapping. With the default range 35–100, a
		// slider value of 20 is sent as 20 + 35 = 55; without a valid range it is sent as 91 − 20
		// = 71.
		if (targetVolume >= 91) {
			realTargetVolume = 90;
		} else {
			realTargetVolume = targetVolume;
		}

		if ((cVolMax > 0) && (cVolMin > 0) && (cVolMax > cVolMin)) {
			realTargetVolume += cVolMin;
		} else {
			realTargetVolume = 91 - realTargetVolume;
		}
		targetUrl = "http://" + m_IPString + "/param.cgi?"
		+ "action=update&VolumeDetection.Threshold=" + realTargetVolume;
		// A progress dialog is shown while the threshold update runs.
		startHttpGet(targetUrl, true, null, null, null, null);
	}

	private void getCurrentVolumeNotiNumber() {
		String targetUrl;
		// The reply passes through both the VolumeDetection request branch and the VolumeDetection
		// message branch.
		targetUrl = "http://" + m_IPString + "/param.cgi?"
		+ "action=list&group=VolumeDetection";
		startHttpGet(targetUrl, false, null, null, null, null);
	}

	private void setVolumeNotiNumberUI(final int targetValue) {
		VerticalSeekBar volumeSeekBar = (VerticalSeekBar) (this
			.findViewById(R.id.MseekBarVDT));
		// This reverses the mapping in setVolumeNotiNumber. With 35–100 the bar spans 0–65, and a
		// device threshold of 55 shows as progress 20. Otherwise the bar spans 0–91, and a
		// threshold of 71 shows as 91 − 71 = 20.
		if ((cVolMax > 0) && (cVolMin > 0) && (cVolMax > cVolMin)) {
			// The bar's range is set before its progress, so the progress is applied against the
			// new range.
			volumeSeekBar.setMax(cVolMax - cVolMin);
			volumeSeekBar.setProgressAndThumb(targetValue - cVolMin);
			Log.i("setVolumeNotiNumberUI", "------------>(1)"
				+ (targetValue));
		} else {
			volumeSeekBar.setMax(91);
			volumeSeekBar.setProgressAndThumb(91 - targetValue);
			Log.i("setVolumeNotiNumberUI", "------------>(2)"
				+ targetValue);
		}

	}

	/**
	 * Shown when a record page reply reports not found.
	 */
	private void NotFound404() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.error_occurred));
		builder.setMessage(getString(R.string.check_sd_card));
		builder.setNeutralButton(getString(R.string.button_ok), null).show();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("record", "error occured");
		// Returning false makes MediaPlayer also call onCompletion after the error.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// recordBar and recordText are hidden once the player is ready.
		recordBar.setVisibility(View.GONE);
		recordText.setVisibility(View.GONE);
		Log.i("record", "preparing video");

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("record", "preparing complete");
	}

	//觸發下載成功/停止相關功能
	@Override
	public void downliadSucceed(String path) {
		// dialog must already have been assigned by the record row click.
		if (dialog.isShowing()) dialog.dismiss();
		// Any download result dismisses the dialog first. The video only opens when neither a
		// recording nor a playback is running.
		if (isRecording()) {
			Toast.makeText(this,
				getString(R.string.action_stop_due_to_record),
				Toast.LENGTH_LONG).show();
		} else if (isPlayingRecordVideoFile() || isRecording()) {
			Toast.makeText(this,
				getString(R.string.action_stop_due_to_playback),
				Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtra("VIDEO", path);
			startActivity(intent);
			// Opening the video turns live audio off, and the button shows the audio_on icon to
			// match.
			if (shouldPlayAudio) {
				shouldPlayAudio = shouldPlayAudio ? false : true;
			}
			ImageButton audioButton = (ImageButton) (this
				.findViewById(R.id.audioButton));
			audioButton.setImageResource(R.drawable.audio_on);
		}
	}

	@Override
	public void downloadFailed(String url) {
		if (dialog.isShowing()) dialog.dismiss();
	}

	// 檢查傳送結果
	@Override
	public void didFinishWithPostRequest(String requestString,
		String resultString, Header[] respondHeaders) {
		Log.i("data2", "post successed");
		// Only requests ending in "file_mp3" get a success dialog. This local builder hides the
		// ProgressDialog field of the same name.
		if (requestString.endsWith("file_mp3")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getString(R.string.music_transmit_success));
			dialog.setNeutralButton(getString(R.string.button_ok), null);
			dialog.show();
		}
	}

	@Override
	public void didFailWithPostRequest(String requestString) {
		Log.i("data2", "post failed");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.warning));
		dialog.setMessage(getString(R.string.music_transmit_fail));
		dialog.setNeutralButton(getString(R.string.button_ok), null);
		dialog.show();
	}

	/**
	 * It is static so it holds only the button, not the activity. The text is set through post
	 * because TimerTask runs off the UI thread.
	 */
	private static class Updater extends TimerTask {
		private final Button subject;

		public Updater(Button subject) {
			super();
			this.subject = subject;
		}

		@Override
		public void run() {
			subject.post(new Runnable() {
				@Override
				public void run() {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					String currentDateandTime = sdf.format(new Date());
					subject.setText(currentDateandTime);
				}
			});
		}
	}

	/**
	 * The codes equal the values sent as Root.ColorLight.Color and read back from ColorLight
	 * replies.
	 */
	private class NightLightColor {
		public static final int NIGHT_LIGHT_RED = 0;
		public static final int NIGHT_LIGHT_GREEN = 1;
		public static final int NIGHT_LIGHT_PURPLE = 2;
		public static final int NIGHT_LIGHT_YELLOW = 3;
		public static final int NIGHT_LIGHT_BLUE = 4;
	}

	public class CustomToast {

		private Toast toast;

		private Handler handler;

		public CustomToast() {
			// The Handler binds to the Looper of the constructing thread, so CustomToast must be
			// created on a thread that has one.
			handler = new Handler();
		}

		private Runnable runnable = new Runnable() {

			@Override
			public void run() {
				toast.cancel();

			}
		};

		public void showToastShort(Context context, String text, int duration) {
			// The pending cancel is dropped first, so a hide scheduled for earlier text cannot cut
			// the new text short. The toast is hidden after 600 ms whatever duration is passed.
			handler.removeCallbacks(runnable);
			if (toast != null) {
				toast.setText(text);
			} else {
				toast = Toast.makeText(context, text, duration);
			}
			handler.postDelayed(runnable, 600);
			toast.show();
		}

		public void showToastLong(Context context, String text, int duration) {
			handler.removeCallbacks(runnable);
			if (toast != null) {
				toast.setText(text);
			} else {
				toast = Toast.makeText(context, text, duration);
			}
			// Hidden after 3000 ms regardless of the duration argument.
			handler.postDelayed(runnable, 3000);
			toast.show();
		}
	}

	public class RelayCounter extends CountDownTimer {

		public RelayCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.i("RelayMode", "End .....................");
			// An active recording is stopped through the button handler, with a 100 ms pause on
			// this thread before the activity finishes.
			if (isRecording()) {
				recordButtonOnClick(null);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Finishing runs onPause, which also stops audio and cancels this counter.
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// This counts ticks, not elapsed time, and is a field of the activity, so it is not
			// reset when a new counter starts. It reads as seconds only with a 1000 ms interval.
			count_sec++;
			CustomToast _customToast = new CustomToast();
			// Ticks 228 to 234 each show a short toast, and tick 235 shows a long one. Each tick
			// creates its own CustomToast, so removeCallbacks never cancels the hide scheduled by
			// an earlier tick.
			if (count_sec >= 228 && count_sec < 235) {
				_customToast
					.showToastShort(ELCamActivity.this,
						getString(R.string.video_session_end), Toast.LENGTH_SHORT);
			}
			if (count_sec == 235) {
				_customToast
					.showToastLong(ELCamActivity.this,
						getString(R.string.video_session_end), Toast.LENGTH_LONG);
			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static class FileUtil {

		public static boolean checkSDCard() {
			// Only the mounted state counts as present.
			return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		}

		public static boolean createFolder(String pFolderPath) {
			File _file = new File(pFolderPath);
			// Returns true only when the folder did not exist before; it does not report whether
			// mkdirs succeeded.
			boolean b = false;
			if (!_file.exists()) {
				_file.mkdirs();
				b = true;
			}
			return b;
		}

		public static void saveBitmap(String pFolderPath, Bitmap pBitmap,
			String pFileName) throws IOException {

			// A trailing slash is added, so a folder given with or without one names the same
			// file.
			if (!pFolderPath.endsWith("/")) pFolderPath += "/";

			File _file = new File(pFolderPath + pFileName);
			OutputStream _outStream = new FileOutputStream(_file);
			try {
				// JPEG at quality 90. The stream is closed even when compress or flush throws.
				pBitmap.compress(Bitmap.CompressFormat.JPEG, 90, _outStream);
				_outStream.flush();
			} finally {
				_outStream.close();
			}
		}

		public static String getTimeName() {
			Date _date = new Date(System.currentTimeMillis());
			SimpleDateFormat _sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			Random _random = new Random();
			// A random number from 0 to 998 is appended without padding, so names vary in length.
			// It lowers the chance of two captures in the same second sharing a name.
			return _sdf.format(_date) + _random.nextInt(999);
		}

	}

	class WifiSiteListAdapter extends ArrayAdapter<WifiSiteInfo> {
		public ArrayList<WifiSiteInfo> items;

		public Activity activity;

		public WifiSiteListAdapter(Activity listActivity,
			int textViewResourceId, ArrayList<WifiSiteInfo> items) {
			super(listActivity, textViewResourceId, items);
			this.items = items;
			this.activity = listActivity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			GlobalApplication application = (GlobalApplication) (getApplication());

			if (v == null) {
				LayoutInflater vi;
				vi = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sitesurveylistcell, null);
			}
			WifiSiteInfo siteInfo = items.get(position);
			if (siteInfo != null) {
				TextView itemTextView = (TextView) v
					.findViewById(R.id.textViewSiteItem);
				ImageView itemLocked = (ImageView) v
					.findViewById(R.id.imageViewSiteLocked);
				ImageView itemSignal = (ImageView) v
					.findViewById(R.id.imageViewSignal);
				if (itemTextView != null) {
					itemTextView.setText(siteInfo.sSSID);
				}
				if (itemLocked != null) {
					// Auth modes NONE and OPEN, in any case, count as unlocked. INVISIBLE keeps
					// the icon's space so rows stay aligned.
					if (siteInfo.sAuthMode.equalsIgnoreCase("NONE")
						|| siteInfo.sAuthMode.equalsIgnoreCase("OPEN")) {
						itemLocked.setVisibility(View.INVISIBLE);
					} else {
						itemLocked.setVisibility(View.VISIBLE);
					}
				}
				if (itemSignal != null) {
					// A non-numeric sSignal throws NumberFormatException here. Readings of 75, 50,
					// 25 and 0 or more map to signal_1 through signal_4.
					int nSignal = Integer.valueOf(siteInfo.sSignal);
					if (nSignal >= 75) {
						itemSignal.setImageResource(R.drawable.signal_1);
					} else if (nSignal >= 50) {
						itemSignal.setImageResource(R.drawable.signal_2);
					} else if (nSignal >= 25) {
						itemSignal.setImageResource(R.drawable.signal_3);
					} else if (nSignal >= 0) {
						itemSignal.setImageResource(R.drawable.signal_4);
					}
				}
			}

			return v;
		}
	}

	class VideoFileListAdapter extends ArrayAdapter<HashMap<String, String>> {
		public ArrayList<HashMap<String, String>> items;

		public Activity activity;

		public VideoFileListAdapter(Activity listActivity,
			int textViewResourceId, ArrayList<HashMap<String, String>> items) {
			super(listActivity, textViewResourceId, items);
			this.items = items;
			this.activity = listActivity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final int p = position;
			if (v == null) {
				LayoutInflater vi;
				vi = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.videofilecell, null);
			}
			HashMap<String, String> targetItem = items.get(position);
			if (targetItem != null) {
				TextView fileNameTextView = (TextView) v
					.findViewById(R.id.textViewFileName);
				TextView sizeTextView = (TextView) v
					.findViewById(R.id.textViewFileSize);
				fileNameTextView.setText(targetItem.get("Name"));
				sizeTextView.setText(targetItem.get("Size"));

				ImageButton deleteBtn = (ImageButton) v
					.findViewById(R.id.imageButtonDelete);
				// A focusable button inside a list row would stop the row itself from receiving
				// clicks.
				deleteBtn.setFocusable(false);
				deleteBtn.setVisibility(View.VISIBLE);
				// The position is stored on the button and read back when the deletion is
				// confirmed. fullVideoPathArray must stay index-aligned with items.
				deleteBtn.setTag(p);
				deleteBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
							ELCamActivity.this);
						dialog.setTitle(ELCamActivity.this
							.getString(R.string.warning));
						dialog.setMessage(ELCamActivity.this
							.getString(R.string.delete_file));
						dialog.setPositiveButton(
							ELCamActivity.this.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
									int id) {
									// The position stored in the tag selects the path to delete.
									Integer nTargetIndex = (Integer) v
										.getTag();
									File file = new File(
										fullVideoPathArray.get(nTargetIndex));
									file.delete();
									dialog.cancel();
									// After a deletion the whole file list dialog is closed
									// instead of being refreshed in place.
									if (currentVideoFileListDialog != null) {

										currentVideoFileListDialog.cancel();
										currentVideoFileListDialog = null;
									}
								}
							});
						dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog.show();
					}
				});
			}
			return v;
		}
	}
}
