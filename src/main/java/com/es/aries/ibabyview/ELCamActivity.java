package com.es.aries.ibabyview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static SparseArray<ArrayList<String>> obj;
    private static ArrayList<String> objects;
    static boolean bShowVideo = true;
    public static String FromCamera = "FromCamera";
    public static int motion_sensitivity = 0;
    private static final int relayTime = 4; // 4 min
    private Bitmap bmpRed;
    private Bitmap bmpGreen;
    private Bitmap bmpBlue;
    private Bitmap bmpYellow;
    private Bitmap bmpPurple;
    LinearLayout View_PTZ;
    ImageButton ptz_sw;
    ImageView iv_ptzUp;
    ImageView iv_ptzRight;
    ImageView iv_ptzLeft;
    ImageView iv_ptzDown;
    private boolean isCameraSetting = false;
    private int BatLevel;
    private int count_sec = 0;
    RealyCounter exitAct;
    private int fakeFPS = 0;
    private TextView recordText;
    private ProgressBar recordBar;
    private Boolean current_Turbo = false;

    private ImageView ivRed;
    private ImageView ivGreen;
    private ImageView ivBlue;
    private ImageView ivPurple;
    private ImageView ivYellow;

    private ImageView ivNLFocus;
    private LinearLayout llNightLight;

    private String currentSSID;
    private String currentWPAPSK;

    public static String RecordVideoFolderName = "RecordVideo";
    private static final boolean relayModeMessageSwitch = true;

    static final int HZ_50 = 0;
    static final int HZ_60 = 1;
    private static ArrayList<Integer> currentFrameRatePair = new ArrayList<Integer>();
    int currentHz = -1;

    public class timerTask extends TimerTask {
        @Override
        public void run() {
            i++;
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    private boolean lastLightIsOn = false;
    private int i = 0, j = 0;

    Timer timer = new Timer(true);
    private Handler handler = new Handler();

    // Blinks the turbo indicators every 500 ms
    private Runnable showTime = new Runnable() {
        public void run() {
            if (turboImage.getVisibility() == View.INVISIBLE) {
                turboImage.setVisibility(View.VISIBLE);
                turboImage_2.setVisibility(View.VISIBLE);
            } else if (turboImage.getVisibility() == View.VISIBLE) {
                turboImage.setVisibility(View.INVISIBLE);
                turboImage_2.setVisibility(View.INVISIBLE);
            }
            handler.postDelayed(this, 500);
        }
    };


    int currentModeIndexID;
    int currentEnergyIndexID;
    int currentBatteryIndexID;
    int currentShiftIndexID;
    int currentBikeIndexID;


    boolean isChanged = false;
    boolean isLedOn = false;
    String currentBTime = null;

    private Map<Integer, Integer> seekBarValues;
    private ImageView turboImage;
    private ImageView turboImage_2;

    int seekBarValue;

    public class RecordAdapter extends ArrayAdapter<RecordObject> {
        public ArrayList<RecordObject> items;
        public Activity activity;
        GlobalApplication theApplication;

        public RecordAdapter(Activity activity, int textViewResourceId, ArrayList<RecordObject> items) {
            super(activity, textViewResourceId, items);
            theApplication = (GlobalApplication) ELCamActivity.this.getApplication();
            this.items = items;
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.record_layout, null);
            }

            final RecordObject carddata = items.get(position);
            return v;
        }
    }

    public static boolean hasTemperature = true;
    public static boolean hasVolume;
    public static boolean hasUpgrade = false;

    RecordAdapter m_adapter = null;
    ArrayList<RecordObject> record_record = null;
    private Context context = ELCamActivity.this;

    boolean isFistTimeVolumQuery = false;
    boolean useAllSchedule = false;
    private static final boolean isFakeFPS = true;

    private static int nightLightStatus = 4;
    private static int nightLightStatusCGI = 4;
    private static boolean isBreathingLight = false;
    private static boolean isBreathingLightCGI = false;
    private static boolean isNightLight = false;
    private static boolean isNightLightCGI = false;

    private static int nightLightTimer = 5;
    private static int nightLightTimerCGI = 5;

    boolean shouldPlayAudio = false;
    private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
    private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();
    private int currentImageProfile = -1;

    boolean mStopAudioThreads = true;

    private int cVolMax = 100;
    private int cVolMin = 35;

    private Runnable doQueryHomeAPs = new Runnable() {
        public void run() {

            queryHomeAPsFromCamera();
        }
    };

    private int finalTargetVolumDetectNum = 1;
    private int currentVolum = 0;
    private int currentSpeakerVolum = 10;
    private SeekBar volumSeekBar = null;
    private SeekBar speakerVolumSeekBar = null;

    private Boolean isSpeakerSet = false;

    // Queries the temperature setting once the volume ability is known, retrying every second until then
    Handler tmpHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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

    private boolean isAudioRecording = false;
    Thread mSampleThread;
    Thread mStreamThread;

    ArrayList<String> fullsongpath = new ArrayList<String>();
    ArrayList<String> allSong = new ArrayList<String>();
    ArrayList<String> allArtist = new ArrayList<String>();
    ArrayList<String> allBytes = new ArrayList<String>();

    boolean isUploadToPlay = true;
    ArrayList<String> fullVideoPathArray = new ArrayList<String>();
    AlertDialog currentVideoFileListDialog = null;

    String currentP2PUIDString = null;
    private AlertDialog settingAlertView = null;

    private ViewFlipper mViewFlipper;

    AudioTrack mMusicTrack;
    private ProgressDialog dialog;

    private String recordDirectory;

    private boolean bQuerySSIDOnly = false;


    private String targetURL;


    private String SCHEDULE_URL;
    private String MOTION_DETECTION_URL;
    private String recordHour;
    private String recordMinute;
    private ArrayList<ScheduleObject> scheduleObjects;
    private ScheduleAdapter scheduleAdapter;
    private String dayOfWeek[] = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private final int MSG_GET_TEMPERATURE = 0;
    private String defaultCameraName = "Alecto_IVM-180";

    Runnable getCameraInformation_r = new Runnable() {
        public void run() {
            gHttpCGI_Command httpThread = new gHttpCGI_Command(m_IPString, null);
            httpThread.setName("HttpGetBackground");
            httpThread.start();
        }
    };
    boolean containNotiAbility = false;

    boolean isPtUpBtnLongPressed = false;
    boolean isPtDownBtnLongPressed = false;
    boolean isPtLeftBtnLongPressed = false;
    boolean isPtRightBtnLongPressed = false;

    // Plays the camera's audio stream until mStopAudioThreads is set
    Runnable mSamples = new Runnable() {
        public void run() {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            int samplesPerSecond;
            int bufferSize;
            if (!CommBaseActivity.hasAudioHz) {
                samplesPerSecond = 22050;
                bufferSize = AudioTrack.getMinBufferSize(samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            } else {
                samplesPerSecond = CommBaseActivity.SetAudioSR;
                bufferSize = AudioTrack.getMinBufferSize(samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            }
            int bufferSizeMin = bufferSize * 2;
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeMin, AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1.0f, 1.0f);
            audioTrack.play();
            while (!mStopAudioThreads) {
                while (isAudioAvailalbe() && !mStopAudioThreads) {
                    byte[] audioData = getAudioData();
                    if (audioData != null) {
                        try {
                            audioTrack.write(audioData, 0, CommBaseActivity.SetAudioBuf);
                        } catch (Throwable e) {
                            Log.e("AudioPlayThread", e.getLocalizedMessage());
                            return;
                        }
                    }
                }
            }
            audioTrack.flush();
            audioTrack.stop();
        }
    };

    // A short click moves the pan/tilt head one step
    View.OnClickListener ptListener = new View.OnClickListener() {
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
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_ptz_up) {
                isPtUpBtnLongPressed = true;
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

        View_PTZ.setVisibility(View.INVISIBLE);
        ptz_sw.setVisibility(View.GONE);


        checkVDB = false;
        hasPTZ = false;
        hasRunDef = true;
        hasColorNight = false;
        hasP2PVGASet = false;

        get_InitCam = false;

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
        MOTION_DETECTION_URL = "http://" + m_IPString + "/param.cgi?action=list&group=Root.Motion";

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
        m_DP2PInstance = theApplication.g_DP2PInstance;
        if (descriptionString == null) descriptionString = "";

        findViewById(R.id.btn_clock).setVisibility(View.INVISIBLE);


        if (m_SourceType == 1) {
            if (m_DP2PInstance.getConnectionMode() == 1) {
                m_CameraDescription = descriptionString + " (by P2P Relay)";
                findViewById(R.id.btn_clock).setVisibility(View.VISIBLE);
                exitAct = new RealyCounter(240000, 1000);
                count_sec = 0;
                exitAct.start();
                Log.i("RealyMode", "Start .....................");

                Toast toast = Toast.makeText(ELCamActivity.this, getString(R.string.video_end_4min), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();


            } else if (m_DP2PInstance.getConnectionMode() == 0) {
                m_CameraDescription = descriptionString + " (by P2P)";
            } else {
                m_CameraDescription = descriptionString + " (unkonwn)";
            }
        } else if (m_SourceType == 0) {
            m_CameraDescription = descriptionString + " (by Direct)";

        } else {
            m_CameraDescription = descriptionString;
        }

		/* BASE64 encoding */
        if (m_targetPassword != null) {
            m_httpAuthorizationString = "Basic " + LibBase64.encodeString(
                    "admin" + ":" + m_targetPassword);
        } else {
            m_httpAuthorizationString = "";
        }


        timer.schedule(new timerTask(), 1500, 1500);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperMain);

        if (m_SourceType == 1)
            mViewFlipper.setDisplayedChild(0);
        else
            mViewFlipper.setDisplayedChild(1);

        if (m_SourceType == 1) {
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
        useAllSchedule = scheduleSP.getBoolean("useAllSchedule", true);
    }
}
