/*
 * Builds a 4:3 video surface inside the display frame, connects it to a camera source given by the
 * m_ fields (network address or P2P), and runs a 200 ms polling loop on that view. Each pass turns
 * changes in connection, playback, recording time, temperature and P2P status into calls to
 * overridable hooks and into on-screen text. prepareVideoGLSurfaceView must run after the source
 * fields are set and after the layout has been measured, because it reads both. Recording is
 * stopped by its own 5-second check on free space and elapsed time. Motion-detection areas are
 * drawn as highlight views scaled by ScaleWidth and written back as an HTTP update command.
 */
package com.es.aries.ibabyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.es.aries.ibabyview.playRecord.PlaybackView;
import com.es.aries.ibabyview.VideoGLSurfaceView.SourceType;
import com.estagreen.GestureBaseView.GestureImageViewListener;

import java.io.File;
import java.util.ArrayList;

public class BaseActivity extends CommBaseActivity implements GestureImageViewListener {
	private final boolean BEBUG = false;
	protected DP2PContext m_DP2PInstance = null;
	/**
	 * calculatePicturesRemaining returns -2 when the filesystem cannot be statted, which matches
	 * CANNOT_STAT_ERROR.
	 */
	public static final int NO_STORAGE_ERROR = -1;
	public static final int CANNOT_STAT_ERROR = -2; 
	/**
	 * Integer mode codes passed to onWillSwitchDisplayMode and onConnectedDevice; UNKNOWN in
	 * previousDisplayMode means the polling loop has not yet made its first pass.
	 */
	public class DisplayMode {
		public static final int DISPLAYMODE_UNKNOWN 		= -1;
		public static final int DISPLAYMODE_CAMERA 			= 0;
		public static final int DISPLAYMODE_LOADING 		= 1;
		public static final int DISPLAYMODE_RECORD_SETTING_ 		= 2;
		public static final int DISPLAYMODE_GMAP			= 3;
	}

	public class Constants {
		/**
		 * Same interval as the polling loop's reschedule, although the loop passes the literal 200
		 * rather than this constant.
		 */
		public static final int CommunicationInterval = 200; // milliseconds
		/**
		 * One GiB in bytes (1073741824). startRecord's check compares it with
		 * getExternalStorageFreeSpace, which also returns bytes, and stops recording below it.
		 */
		public static final double MinimumFreeSpace   = 1024.0*1024.0*1024.0; 
	}
	/**
	 * Size of the 4:3 camera view set in prepareVideoGLSurfaceView; makeDefault also uses it as
	 * the image bounds for each highlight view.
	 */
	int viewHeight;
	int viewWidth;
	// display and communication
	private boolean previousIsConnected = false;
	/**
	 * The previous* fields carry the last pass's values so the polling loop reacts only to
	 * transitions, such as connected to disconnected.
	 */
	private boolean previousIsPlayingRecordVideoFile = false;
	/**
	 * Milliseconds timestamp set when recording starts and reset to 0 by stopRecord; while it is 0
	 * the loop does not update the elapsed-time label.
	 */
	private long startTimeOfRecordingOrPlayback;
	private int previousDisplayMode = DisplayMode.DISPLAYMODE_UNKNOWN;
	/**
	 * Only onWillSwitchDisplayMode writes this; m_onLongClick reads it.
	 */
	protected int currentDisplayMode = DisplayMode.DISPLAYMODE_UNKNOWN;
	private EPayloadInfo updatePayloadInfo = new EPayloadInfo();

	// view
    FrameLayout frameLayout;
	protected VideoGLSurfaceView cameraView;
	protected View cameraCoverView;
	protected TextView recordVideoFileTextView;
	protected TextView fpsTextView;
	protected ImageView recordingImageView;
	protected ImageView tempIcon;
	protected FrameLayout cropFrameLayout;
	protected FrameLayout seekBarFrameLayout;
	protected LinearLayout linearLayoutSideControls;
	
	// Setting Rectangle Frame 
	private final Handler mHandler = new Handler();
	/**
	 * Receives one highlight view per motion area; setRectangleFrame reads the areas back from its
	 * mHighlightViews.
	 */
	protected CropImageView mImageView;
	protected CropHighlightView mCrop;
    public boolean isAddMotionDetection;
    /**
     * Camera-to-screen factor 640/viewWidth: screen = camera / ScaleWidth and camera = screen *
     * ScaleWidth. With viewWidth 1440 it is about 0.4444.
     */
    protected float ScaleWidth;
    
    // settings data
    protected int m_SourceType;
    protected String m_IPString;
    protected int m_ServPort;
    // extra data in intent
    protected String m_targetUID;
    protected String m_targetLogin;;
    protected String m_targetPassword;
    protected String m_httpAuthorizationString;
    protected String m_CameraDescription;
    /**
     * mRunFaceDetection creates one highlight view per element, in list order.
     */
    protected ArrayList<MotionDetectionObject> MotionDetectionObjects;
    
    // P2P client state
    protected DP2P_Client theP2PClient = null;
    /**
     * The loop compares each new P2P status with this and acts only when it changes.
     */
    protected int previousP2PClientStatus = 0;
    protected boolean p2pProgressDialogAppeared = false;
    
	boolean mWaitingToPick;
	boolean mSaving;  
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * cameraView is dereferenced without a null check, so prepareVideoGLSurfaceView must have run
	 * before the activity is destroyed.
	 */
	public void onDestroy(){
		super.onDestroy();
		Log.i("BaseActivity","onDestroy");
		getTmpCounter = -10;
		countTmp = 0;
		showTmp = 0;
		cameraView.destroyView();
	}
	private final int MSG_STOP_SHOW_TMP = 0;
	private final int MILLISECOND = 1;
	private boolean updateTmp = true;
	private boolean onTick = false;
	/**
	 * Temperature sampling state. From -10, nine passes ignore readings; at -1 one reading is
	 * shown at once; counter values 0 to 49 add 50 readings, after which the average is shown and
	 * counting restarts. At 200 ms per pass that is an average about every 10 seconds.
	 */
	private int getTmpCounter = -10; 
	/**
	 * Running sum of the current batch of readings; reset to 0 each time the average is taken.
	 */
	private int countTmp = 0;
	/**
	 * Value on the temperature line; it stays at 2 until the first reading at counter -1.
	 */
	private int showTmp = 2;
	
	protected void prepareVideoGLSurfaceView() {
		// init
		frameLayout = (FrameLayout)getWindow().getDecorView().findViewById(R.id.frameLayoutDisplayArea);
		LinearLayout layout = (LinearLayout)getWindow().getDecorView().findViewById(R.id.LinearLayoutBottomControls);

		recordVideoFileTextView = (TextView)frameLayout.findViewById(R.id.textViewRecordVideoFileName);
		FrameLayout cameraFrameLayout = (FrameLayout)getWindow().getDecorView().findViewById(R.id.cameraFrameLayout);
		fpsTextView = (TextView)cameraFrameLayout.findViewById(R.id.textViewVideoFPS);
		recordingImageView = (ImageView)frameLayout.findViewById(R.id.imageViewRecording);
		tempIcon = (ImageView)findViewById(R.id.tempIcon);
		
		// create VideoGLSurfaceView
		cameraView = new VideoGLSurfaceView(this, m_SourceType, m_IPString, m_ServPort, m_targetUID, m_targetLogin, m_targetPassword, m_httpAuthorizationString, m_DP2PInstance);
		// For a P2P source the activity is put into P2P mode and the view is given a fixed image
		// source profile before streaming.
		if(m_SourceType == SourceType.SOURCE_TYPE_P2P){
			this.setP2PMode(true, m_DP2PInstance);
			cameraView.setImageSourceProfile(2, 15);
			DP2P_Client.setVideoQ(false, false);
		}
		
		// set parameters for VideoGLSurfaceView
		// calculate the default layout size (cameraView gray region)
        Rect rectgle= new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int StatusBarHeight= rectgle.top;
        int contentViewTop= window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int contentOffset= contentViewTop - StatusBarHeight;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int bottomLayoutHeight = 120;
        int bottomHeight = 0;
        if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {//dpi 160
        	bottomHeight = (int) (bottomLayoutHeight * 0.66);
        } else if (dm.densityDpi == DisplayMetrics.DENSITY_LOW) {//dpi 120
        	bottomHeight = (int) (bottomLayoutHeight * 0.50);
        }
        bottomLayoutHeight = 0;
        int cameraLayoutHeight = display.getHeight() - bottomLayoutHeight - StatusBarHeight;
        
        
        // The container must already have a size. At 0x0 the ratio is NaN, the else branch gives a
        // 0x0 view, and Bitmap.createBitmap rejects a zero size.
        float m_width = cameraFrameLayout.getWidth();
        float m_height = cameraFrameLayout.getHeight();
        float m_ratio = m_height/m_width;
        
        // Fits the largest 4:3 box. A 1920x1080 frame (ratio 0.5625) gives height 1080 and width
        // 1440. A 1080x1920 frame (ratio about 1.78) gives width 1080 and height 810.
        if(m_ratio < 0.75){ // black side 
        	viewHeight = (int) m_height;
        	viewWidth  = viewHeight * 4/3;  
        }
        else{ // black top-down
        	viewWidth  = (int ) m_width;
        	viewHeight = viewWidth * 3/4;
        }
        
		cameraView.setLayoutParams(new Gallery.LayoutParams(viewWidth, viewHeight));
		cameraView.setSupportGesture(true);
		// Gesture zoom is limited to between 1x and 3x.
		cameraView.setMaxScale(3.0f);
		cameraView.setMinScale(1.0f);
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
    	// ARGB_8888 uses four bytes per pixel, so a 1440x1080 view starts with about 6.2 MB of
    	// blank image.
    	Bitmap bmp =  Bitmap.createBitmap(viewWidth,viewHeight, conf);
		cameraView.setImageBitmap(bmp);
		frameLayout.addView(cameraView);
		// Integer division is avoided by using 640.0. A viewWidth of 640 gives exactly 1, so
		// camera and screen coordinates match.
		ScaleWidth = (float) (640.0/(float)viewWidth);
		
		seekBarFrameLayout = (FrameLayout)findViewById(R.id.seekBarFrameLayout);
		linearLayoutSideControls = (LinearLayout)findViewById(R.id.LinearLayoutSideControls);
				
		// create cameraCoverView with black background
		cameraCoverView = new View(this);
		cameraCoverView.setBackgroundColor(0xFF000000);
		cameraCoverView.setLayoutParams(new Gallery.LayoutParams(viewWidth, viewHeight));
		cameraCoverView.setVisibility(View.INVISIBLE);
		frameLayout.addView(cameraCoverView);
		
		recordVideoFileTextView.setText("");
		// The label, recording icon, FPS text and temperature icon are raised above the two views
		// just added, or those views would hide them.
		frameLayout.bringChildToFront(recordVideoFileTextView);
		recordingImageView.setVisibility(View.INVISIBLE);
		frameLayout.bringChildToFront(recordingImageView);
		frameLayout.bringChildToFront(fpsTextView);
		frameLayout.bringChildToFront(tempIcon);

		Button btnSetRecord = (Button)findViewById(R.id.button3);
		Button button  = (Button)findViewById(R.id.button4);
		LinearLayout layout1 = (LinearLayout)findViewById(R.id.m_layout);
        frameLayout.bringChildToFront(layout1);
        final ViewFlipper mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperMain);
        // Flips the main ViewFlipper to its child at index 2.
        btnSetRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewFlipper.setDisplayedChild(2);				 
			}
		});    
		
		// set default display mode (the polling loop switches to loading on its first run)
		onWillSwitchDisplayMode(DisplayMode.DISPLAYMODE_CAMERA);

		
        // The loop runs on the UI thread through the view's message queue, so it may touch views
        // and show dialogs directly.
        Runnable r = new Runnable() {
			Boolean bFirstRunDone = false;
			
        	@Override
			public void run() {
				//--start getting all kinds of info-----------------------------
				// -1. get some necessary information first (for display updating)
				boolean currentIsConnected = cameraView.isConnected();
				
				// 0.1 display mode update
				if(previousDisplayMode == DisplayMode.DISPLAYMODE_UNKNOWN)
				{
					// The first pass, 50 ms after start, replaces the CAMERA mode set above with
					// LOADING.
					onWillSwitchDisplayMode(DisplayMode.DISPLAYMODE_LOADING);
					previousDisplayMode = DisplayMode.DISPLAYMODE_LOADING;
				}
				
				// 1. connection info
				if (currentIsConnected == false) {
					if (previousIsConnected == true) {
						onDisConnectedDevice();
					}
				}
				else {
					if (previousIsConnected == false) {
						// just connected, display camera immediately
						onConnectedDevice(DisplayMode.DISPLAYMODE_CAMERA);
					}
				
					
					// refresh light icon information
					onUpdateLightStatus(cameraView.isLightOn());
					
					// change to snapshot mode when the camera view requests it
					if(cameraView.shouldDoSnapshot())
						onShouldDoSnapshotFromRemote();
				}				
				previousIsConnected = currentIsConnected;				
				
				// 1.3. recorded file playing info
				boolean currentIsPlayingRecordVideoFile = isPlayingRecordVideoFile();
				// Playback end is seen as a true-to-false change. The PlaybackView check below
				// calls the same hook on every pass while its condition holds.
				if (currentIsPlayingRecordVideoFile == false && previousIsPlayingRecordVideoFile == true) {
					onStopPlayingRecordedFile();
				}
				if(PlaybackView.isPlaying && PlaybackView.isStop == -2){
					onStopPlayingRecordedFile();
				}
				previousIsPlayingRecordVideoFile = currentIsPlayingRecordVideoFile; 

				// 1.4. recording info
				if (isRecording() && startTimeOfRecordingOrPlayback != 0) {
					long currentTime = System.currentTimeMillis();
					long secondsPlayed = (currentTime - startTimeOfRecordingOrPlayback)/1000;
					String playedTimeString = String.format("%02d:%02d:%02d", secondsPlayed / 3600, (secondsPlayed % 3600) / 60, (secondsPlayed % 60));
					recordVideoFileTextView.setText(playedTimeString);
				}
				
				// 1.5 update temperature display (averaged over 50 samples)
				if(getTmpCounter == -1){// get temperature 
					showTmp = cameraView.getTemperature();
				}else if (getTmpCounter >= 0 && 49 >= getTmpCounter) {
					countTmp += cameraView.getTemperature();
				}
				// The counter is increased after the sample step, so the batch that ends at 50
				// holds exactly the readings taken at 0 to 49.
				getTmpCounter ++;
				if(getTmpCounter == 50){
					showTmp = countTmp/50;
					getTmpCounter = 0;
					countTmp = 0;
				}
				
				String fpsString;
				// Fahrenheit uses integer math: 25 gives 77, and 23 gives 73 because 207/5 is
				// truncated. If video is not being shown, the icon keeps its current visibility.
				if (ELCamActivity.hasTemperature){
					fpsString = "\n "+String.valueOf(showTmp)+"°C/"+ String.valueOf((showTmp*9)/5+32)+"°F";
					
					if(ELCamActivity.bShowVideo) tempIcon.setVisibility(View.VISIBLE);
				}
					
				else {
					fpsString = "";
					tempIcon.setVisibility(View.INVISIBLE);
				}
				fpsTextView.setText(fpsString);
				
				// 1.10 P2P Status
				if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
					int newP2PClientStatus = cameraView.getP2PStatus();
					
					if (newP2PClientStatus != previousP2PClientStatus) {
						if (newP2PClientStatus == 1) {
							if (p2pProgressDialogAppeared == false) {
								Log.i("BaseActivity", "Launch Progress Dialog..."+this.toString());
								p2pProgressDialogAppeared = true;
							}
						}
						else {
							dismissCommonProgressDialog();
							p2pProgressDialogAppeared = false;
							if (newP2PClientStatus == 3) {
								AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
								builder.setTitle(BaseActivity.this.getString(R.string.camera_disconnected));
								DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								};
								builder.setNeutralButton(BaseActivity.this.getString(R.string.button_ok), okClick);
								AlertDialog alert = builder.create();
							    alert.show();
							}
							else if(newP2PClientStatus == 4){
								AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
								builder.setTitle("Connect to Camera Fail.");
								DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								};
								builder.setNeutralButton(BaseActivity.this.getString(R.string.button_ok), okClick);
								AlertDialog alert = builder.create();
							    alert.show();
							}
						}
					}
					
					previousP2PClientStatus = newP2PClientStatus;
				}
				bFirstRunDone = true;
				// The loop reschedules itself until the activity is destroyed; there is no
				// separate stop call.
				if (!isDestroyed()) cameraView.postDelayed(this, 200);
			}
        };
        
		// The first pass is delayed 50 ms; later passes run every 200 ms.
		cameraView.postDelayed(r, 50);
	}
	
	protected boolean isAudioAvailalbe() {
		return cameraView.isAudioDataAvailable();
	}
	
	protected byte[] getAudioData() {
		return cameraView.getAudioData();
	}
 
	private void parsePayloadAsEBikeInfo(byte[] payload, EPayloadInfo theEBikeInfo) {
	}

	private static short twoBytesToShort(byte b1, byte b2) {
		return (short)(((b1)<<8) | (b2 & 0xFF));
	}
	
	private static long fourBytesToLong(byte b1, byte b2, byte b3, byte b4) {
		int temp0 = (b1 & 0xFF);
		int temp1 = (b2 & 0xFF);
		int temp2 = (b3 & 0xFF);
		int temp3 = (b4 & 0xFF);
		return ((long)temp0 << 24) + (temp1 << 16) + (temp2 << 8) + temp3;
	}	
	
	/**
	 * Hooks for subclasses; the base versions do nothing except onWillSwitchDisplayMode.
	 */
	public void onConnectingDevice() {
		// derivative class can override this method for display manipulation
	}
	/**
	 * The loop calls this on the pass where the connection becomes true, always with
	 * DISPLAYMODE_CAMERA.
	 */
	public void onConnectedDevice(int NewDisplayMode) {
		// derivative class can override this method for display manipulation
	}
	public void onDisConnectedDevice() {
		// derivative class can override this method for display manipulation
	}
	/**
	 * currentDisplayMode is updated only here, so an override that skips super leaves
	 * m_onLongClick checking the old mode.
	 */
	public void onWillSwitchDisplayMode(int NewDisplayMode) {
		// derivative class can override this method for display manipulation
		currentDisplayMode = NewDisplayMode;
	}
	public void onUpdateEBikeInfo(EPayloadInfo UpdatedInfo) {
		// derivative class can override this method for display manipulation
	}
	/**
	 * Called on every connected pass with the view's current light state.
	 */
	public void onUpdateLightStatus(boolean lightIsOn) {}
	
	public void onShouldDoSnapshotFromRemote() {
		// derivative class can override this method for display manipulation
	}
	
	/**
	 * Returns 0 before prepareVideoGLSurfaceView has created the view.
	 */
	public double getVolume() {
		if (cameraView == null)
			return 0;
		else
			return cameraView.getVolume();
	}
	
	/**
	 * Returns the view's instant reading, not the averaged value shown on screen.
	 */
	public double getTemperature() {
		if (cameraView == null)
			return 0;
		else
			return cameraView.getTemperature();
	}

	// 5. Actions
	protected boolean isRecording() {
		return cameraView.isRecording();
	}
	
	/**
	 * Does nothing if already recording. The elapsed-time check is posted before the start time is
	 * set, but it first runs 5 seconds later on the same thread, so the time is set by then.
	 */
	protected void startRecord() {
		if (cameraView.isRecording() == false) {
			cameraView.startRecord();
			recordingImageView.setVisibility(View.VISIBLE);
			// set up a time expiration check
            Runnable r = new Runnable() {
				@Override
				public void run() {
					// Each 5-second check stops recording if free space is below 1 GiB, or once
					// more than 300 seconds have passed. A check at 300 s is not over the limit,
					// so recording stops at the 305 s check. When recording has already stopped,
					// the check ends without rescheduling.
					if (cameraView.isRecording()) {
						long currentTime = System.currentTimeMillis();
						long secondsPlayed = (currentTime - startTimeOfRecordingOrPlayback)/1000;
						if (getExternalStorageFreeSpace() < Constants.MinimumFreeSpace) {
							stopRecord();
							// show "free space less than 1024 M, stop video record" alert
							AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
							builder.setMessage(BaseActivity.this.getString(R.string.free_space_less_1024M_video_record));
							// A null listener gives a button that only dismisses the alert.
							DialogInterface.OnClickListener okClick = null;
							builder.setNeutralButton(BaseActivity.this.getString(R.string.button_ok), okClick);
							AlertDialog alert = builder.create();
						    alert.show();
						}
						else {
							if (secondsPlayed > 60*5) { // 5 minutes
								stopRecord();
							}
							else {
								cameraView.postDelayed(this, 1000*5); // check 5 sec
							} 
						}
					}
				}
            };
			cameraView.postDelayed(r, 1000*5);
			
			startTimeOfRecordingOrPlayback = System.currentTimeMillis();
		}
	}
	
	/**
	 * Resets the record button image and clears startTimeOfRecordingOrPlayback, which stops the
	 * loop's elapsed-time updates.
	 */
	protected void stopRecord() {
		if (cameraView.isRecording()) {
			cameraView.stopRecord();

			recordingImageView.setVisibility(View.INVISIBLE);
			ImageButton btnRecord = (ImageButton) findViewById(R.id.recordButton);
			btnRecord.setImageResource(R.drawable.record_2);
			recordVideoFileTextView.setText("");
			startTimeOfRecordingOrPlayback = 0;
		}
	}
	
	protected boolean isPlayingRecordVideoFile() {
		return cameraView.isPlayingRecordVideoFile();
	}
	
	/**
	 * The label is the last path segment with .avi or .m4v removed. "/rec/cam_01.avi" shows
	 * "cam_01". Other extensions stay, so "x.mp4" shows in full.
	 */
	protected void startPlayingRecordedFile(String targetFilePathName) {
		if (cameraView.isPlayingRecordVideoFile() == false) {
			cameraView.startPlayingRecordedFile(targetFilePathName);
			String[] stringCompomentArray = targetFilePathName.split("/");
			String fileName = stringCompomentArray[stringCompomentArray.length-1];
			String getName;
			if(fileName.endsWith(".avi")){
				getName = fileName.replace(".avi", "");
			}else{
				getName = fileName.replace(".m4v", "");
			}
			
			recordVideoFileTextView.setText(getName);
		}
	}
	
	protected void stopPlayingRecordedFile() {
		if (cameraView.isPlayingRecordVideoFile()) {
			cameraView.stopPlayingRecordedFile();
		}
	}
	
	/**
	 * The polling loop calls this when playback ends; it clears the file-name label.
	 */
	public void onStopPlayingRecordedFile() {
		recordVideoFileTextView.setText("");
	}
	
	protected double getExternalStorageFreeSpace() {
		File path = Environment.getExternalStorageDirectory();
		return getFreeSpaceWithPath(path.getPath());
	}
	
	/**
	 * Free bytes are available blocks times block size, multiplied as doubles so large volumes do
	 * not overflow int. 262144 blocks of 4096 bytes is exactly 1 GiB, which is not below
	 * MinimumFreeSpace.
	 */
	protected double getFreeSpaceWithPath(String targetPath) {
		File f=new File(targetPath);
		StatFs stat = new StatFs(targetPath);
		
		double free_memory = (double)stat.getAvailableBlocks()* (double)stat.getBlockSize();
		// Bytes / 1024 / 1024 = MB
		Log.i("ELCamActivity", "Free Space of "+targetPath+" is :"+String.valueOf(free_memory/1024/1024)+"MB"+(f.canWrite() ? " Writtable" : " x"));
		return free_memory;		
	}
	
	public void addRectangleFrame(ArrayList<MotionDetectionObject> objects) {

	}	

	// adds one highlight view per motion detection area to mImageView
	Runnable mRunFaceDetection = new Runnable(){
		Matrix mImageMatrix = new Matrix();
		
		public void run() {
			// An identity matrix makes each highlight view use view coordinates as they are.
			mImageMatrix.setValues(new float[] { 1.0f,0,0,0,1.0f,0,0,0,1.0f });
			// The views are created and added through mHandler, on the thread that handler is
			// bound to.
			mHandler.post(new Runnable(){
				public void run() {
					// Index 1 to size, read as num-1 in makeDefault, so each list element gets
					// exactly one highlight view.
					for(int i=1; i<MotionDetectionObjects.size()+1; i++){
						makeDefault(i);					
					}
	        		mImageView.invalidate();
				}
			});
		}
		
		private void makeDefault(int num){
			CropHighlightView hv = new CropHighlightView(mImageView);
			Rect imageRect = new Rect(0, 0, viewWidth, viewHeight);
			MotionDetectionObject temp = MotionDetectionObjects.get(num-1);
			// Camera coordinates are divided by ScaleWidth. With ScaleWidth 0.4444, an area at X
			// 320 and width 160 covers screen X 720 to 1080.
			final RectF cropRect = new RectF(temp.getX()/ScaleWidth,temp.getY()/ScaleWidth,temp.getX()/ScaleWidth+temp.getWidth()/ScaleWidth,temp.getY()/ScaleWidth+temp.getHeight()/ScaleWidth);

			hv.setup(mImageMatrix, imageRect, cropRect, false, false);
			hv.setIsEnable(temp.getStatus());
			mImageView.add(hv);
		}
	};
	/**
	 * Screen rectangles are turned back into camera units by multiplying by ScaleWidth, and adding
	 * 0.5 rounds the result. A left edge of 720 gives 320.
	 */
	protected void setRectangleFrame() {
		String command = "http://" + m_IPString + "/param.cgi?action=update";
		if(m_SourceType != SourceType.SOURCE_TYPE_P2P ){
	        // mImageView.MotionDetectionObjects is indexed alongside mHighlightViews, so it needs
	        // at least as many entries as there are highlight views.
	        for(int i=0;i<mImageView.mHighlightViews.size();i++){
	        	Rect temp =  mImageView.mHighlightViews.get(i).getCropRect();
	        	
	        	command += "&Motion.M"+i+".X="+(int)(temp.left*ScaleWidth+0.5)+"&Motion.M"+i+".Y="+(int)(temp.top*ScaleWidth+0.5)+"&Motion.M"+i+".Width="+(int)((temp.right-temp.left)*ScaleWidth+0.5)+"&Motion.M"+i+".Height="+(int)((temp.bottom-temp.top)*ScaleWidth+0.5)+"&Motion.M"+i+".Enabled="+mImageView.MotionDetectionObjects.get(i).getStatus();
	        }
	        Log.i("MDAREA", command);
		}else{
			// Over P2P, areas 0-1 go into command and areas 2-3 into command2, so at
			// least 4 highlight views must exist. Only command is sent below; command2 stays in
			// the public field.
			for(int i=0;i<2;i++){
				Rect temp =  mImageView.mHighlightViews.get(i).getCropRect();
	        	
	        	command += "&Motion.M"+i+".X="+(int)(temp.left*ScaleWidth+0.5)+"&Motion.M"+i+".Y="+(int)(temp.top*ScaleWidth+0.5)+"&Motion.M"+i+".Width="+(int)((temp.right-temp.left)*ScaleWidth+0.5)+"&Motion.M"+i+".Height="+(int)((temp.bottom-temp.top)*ScaleWidth+0.5)+"&Motion.M"+i+".Enabled="+mImageView.MotionDetectionObjects.get(i).getStatus();
			}
			command2 = "http://" + m_IPString + "/param.cgi?action=update";
			for(int i=2;i<4;i++){
				Rect temp =  mImageView.mHighlightViews.get(i).getCropRect();
				command2 += "&Motion.M"+i+".X="+(int)(temp.left*ScaleWidth+0.5)+"&Motion.M"+i+".Y="+(int)(temp.top*ScaleWidth+0.5)+"&Motion.M"+i+".Width="+(int)((temp.right-temp.left)*ScaleWidth+0.5)+"&Motion.M"+i+".Height="+(int)((temp.bottom-temp.top)*ScaleWidth+0.5)+"&Motion.M"+i+".Enabled="+mImageView.MotionDetectionObjects.get(i).getStatus();
			}
		}
        Log.i("motion_area", command);
        Log.i("motion_area", command2);
        // The request goes out through the base class's HTTP helper, with all the optional
        // arguments null.
        startHttpGet(command, false, null, null, null, null);
	}
	
	/**
	 * Rebuilt only on the P2P path of setRectangleFrame; otherwise it keeps its last value or
	 * stays empty.
	 */
	public String command2 = "";
	
	/**
	 * Assumes 400000 bytes per picture. 1 GiB free gives 2684. Any exception while statting gives
	 * -2.
	 */
	public static int calculatePicturesRemaining(){
        try
        {
            String storageDirectory = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);
            float remaining = ((float) stat.getAvailableBlocks() * (float) stat.getBlockSize()) / 400000F;
            return (int)remaining;
        } catch (Exception e)
        {
        	return -2; // Unable to Stat filesystem            	
        }
        
	}
	

	@Override
	public void onTouch(float x, float y) {


	}
	@Override
	public void onScale(float scale) {
				
	}
	@Override
	public void onPosition(float x, float y) {

	}

	@Override
	public void m_onLongClick() {
		if(currentDisplayMode == DisplayMode.DISPLAYMODE_CAMERA)
		{

		}
	}


}
