/*
 * Shows a camera video stream in an OpenGL view, with the native library doing the connecting,
 * decoding and drawing for a local LAN, P2P or recorded-playback source. The constructor starts
 * native_start on a background thread and installs GLRenderer. onSurfaceCreated starts the P2P
 * client when needed and requests init, and the next onDrawFrame runs doInitJob before later
 * frames are drawn. Methods that switch source or profile destroy native state under
 * JNIControlLock and set bShouldInitGL, so the GL thread reinitializes on its next frame.
 * Temperature, volume and audio come from the P2P client's fields for P2P sources and from native
 * calls otherwise.
 */
package com.es.aries.ibabyview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;

import com.estagreen.GestureBaseView.GestureBaseView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoGLSurfaceView extends GestureBaseView {
	
	/**
	 * The chosen value is passed to native_init and also picks, in several getters, between the
	 * P2P client's fields and native queries.
	 */
	public class SourceType {
		public static final int SOURCE_TYPE_UNKNOWN = -1;
		public static final int SOURCE_TYPE_LOCALLAN = 0;
		public static final int SOURCE_TYPE_P2P = 1;
		public static final int SOURCE_TYPE_RECORDVIDEOPLAYBACK = 2;
	};
	
	private GLRenderer	renderer ;
	
	private String m_server_ip = null;
	private int    m_server_port;	
	private int    m_SourceType = SourceType.SOURCE_TYPE_UNKNOWN;
	private String m_targetUID = null;
	private String m_targetLogin = null;
	private String m_targetPassword = null;
	private String m_httpAuthorizationString = null;

	
	private Bitmap currentSnapshotBitmap;
	/**
	 * One array is reused on every call, so each getCurrentPayLoad call overwrites what the
	 * previous caller received.
	 */
	private byte[]		currentPayLoadBuffer= new byte[1024];
	/**
	 * 4096 bytes hold four 1024-byte P2P audio frames side by side, filled in getAudioData.
	 */
	private byte[]		currentAudioBuffer= new byte[1024 * 4];
	/**
	 * Set by onSurfaceCreated and by the source-switching methods, and read on the GL thread,
	 * where a true value makes onDrawFrame run doInitJob instead of drawing that frame.
	 */
	private boolean 	bShouldInitGL = false;
	/**
	 * Serializes native destroy, init, snapshot and render calls between the UI thread and the GL
	 * thread.
	 */
	private Object      JNIControlLock = new Object();
	/**
	 * While true, onDrawFrame skips the frame entirely instead of blocking on JNIControlLock
	 * behind a slow native call.
	 */
	private boolean     bIsSettingImageSourceProfile = false;
	DP2P_Client theP2PClient = null;
	private DP2PContext m_DP2PInstance = null;
	
	
	private Activity theContextActivity;
	private String playbackTargetFilePathname;
	/**
	 * Reset by doInitJob, so the first P2P frame after each init jumps to the newest queued frame.
	 */
	private boolean bTheFirstRender = true;

	private boolean bTheFirstAudio = true;
	/**
	 * Raised while getAudioData drains the P2P audio queue, so isAudioDataAvailable reports false
	 * until the drain finishes.
	 */
	private boolean bHandlingP2PAudio = false;

	static {
		// Loaded once for the class, before any native method below can be bound or called.
		System.loadLibrary("ffmpeg");
	}

	// ///////////JNI function definition/////////////////////////
	native void native_init(String FILE_MEDIA, String m_server_ip,
			int m_SourceType, String httpAuthorizationString);

	native void native_start();

	native void native_destroy();

	native void native_gl_resize(int width, int height);

	native void native_gl_render();

	native boolean native_isConnected();
	
	native int native_getTemperature(); 

	native double native_getVolume(); 

	native double native_getVolumeTriggered(); 
	
	native void native_getCurrentPayLoad(byte[] payLoad); 

	native void native_getAudioData(byte[] audioData);
	
	native boolean native_isAudioDataAvailable();

	native void native_getSnapshot(Bitmap nativeBmp); 	

	native boolean native_shouldDoSnapshot(); 	
	
	native boolean native_isLightOn(); 

	native boolean native_setImageSourceProfile(int profileID, int client_fps); 	

	native int native_getImageSourceProfile(); 	
	
	native boolean native_isRecording(); 	

	native void native_startRecord(String savedImageFolder, int client_fps); 	

	native void native_stopRecord(); 	

	native int native_getFPS(); 	

	native int native_getCurrentFPS();

	native int native_getCurrentTestTime(); 	
	
	native boolean native_isPlayingRecordVideoFile(); 	

	native void native_pcmToAdpcmConvert(byte[] cPcmData, int nPcmSize, byte[] cAdpcmData); 	

	native boolean native_setZoomParamters(float scale, float x, float y);

	native void native_setP2PFrameData(int frameDataLength, byte[] frameData);

	/**
	 * Only this constructor stores the connection settings and installs a renderer, so only it
	 * sets up streaming.
	 */
	public VideoGLSurfaceView(Activity context, int sourceType,
			String server_ip, int server_port, String targetUID,
			String targetLogin, String targetPassword,
			String httpAuthorizationString, DP2PContext DP2PInstance) {
		super(context);
		this.theContextActivity = context;
		this.playbackTargetFilePathname = null;
		this.m_SourceType = sourceType;
		this.m_server_ip = server_ip;
		this.m_server_port = server_port;
		this.m_targetUID = targetUID;
		this.m_targetLogin = targetLogin;
		this.m_targetPassword = targetPassword;
		this.m_httpAuthorizationString = httpAuthorizationString;
		this.m_DP2PInstance = DP2PInstance;
		
		new Thread() {
			public void run() {
				native_start();
			}
		}.start();

		setRenderer(new GLRenderer());
	}
	
	/**
	 * Sets no fields and installs no renderer.
	 */
	public VideoGLSurfaceView(Context context) {
		super(context);
	}
	
	public VideoGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Pauses GL rendering, stops the P2P client, then destroys native state with the skip flag
	 * raised so the GL thread does not wait on the lock, and finally recycles the snapshot bitmap.
	 */
	public void destroyView() { // destroy all resources
		super.onPause();
		if (theP2PClient != null) {
			theP2PClient.stop();
		}
		
		bIsSettingImageSourceProfile = true;
		synchronized (JNIControlLock) {
			native_destroy();
		}
		bIsSettingImageSourceProfile = false;
		
		if (currentSnapshotBitmap != null) {
			if(currentSnapshotBitmap.isRecycled() == false) {
				currentSnapshotBitmap.recycle();
				currentSnapshotBitmap = null;
			}
		}
	}

	private void setSourceType(int sourceType) {
		m_SourceType = sourceType;
	}
	
	public boolean isConnected() {
		boolean bRetValue;
		if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
			int currentP2PStatus = getP2PStatus();
			// P2P status 2 means the session is connected
			if (currentP2PStatus != 2) {
				bRetValue = false;
			} else {
				bRetValue = true;
			}
		} else {
			bRetValue = native_isConnected();
		}
		return bRetValue;
	}
	
	/**
	 * Returns 0 until onSurfaceCreated has created the P2P client, which it does only for a P2P
	 * source.
	 */
	public int getP2PStatus() {
		int retValue = 0;
		
		if (theP2PClient == null) {
			retValue = 0;
		} else {
			retValue = theP2PClient.currentStatus;
		}
		return retValue;
	}
	
	public int getTemperature() {
		int retValue = 0;
		if (this.m_SourceType == SourceType.SOURCE_TYPE_P2P) {
			retValue = theP2PClient.currentTemperature;
		} else {
			retValue = native_getTemperature();
		}
		
		return retValue;
	}
	
	public double getVolume() {
		double dRetValue = 0;
		if (this.m_SourceType == SourceType.SOURCE_TYPE_P2P) {
			dRetValue = theP2PClient.currentVolume;
		} else {
			dRetValue = native_getVolume();
		}
		return dRetValue;
	}
	
	/**
	 * The native value is truncated to an int, so only a value of at least 1 and below 2 yields
	 * true, for example 0.9 becomes 0 and gives false.
	 */
	public boolean getVolumeTriggered() {
		boolean bRetValue = false;
		int nIntValue = (int)_getVolumeTriggered();
		Log.i("bird", "notification launched! for volume" + nIntValue);
		if (nIntValue == 1.0) {
			bRetValue = true;
		}
		return bRetValue;
	}
	
	private double _getVolumeTriggered() {
		return (int) native_getVolumeTriggered();
	}
	
	public boolean isLightOn() {
		return native_isLightOn();
	}
	
	public boolean shouldDoSnapshot() {
		return native_shouldDoSnapshot();
	}
	
	public byte[] getCurrentPayLoad() {
		native_getCurrentPayLoad(currentPayLoadBuffer);
		return currentPayLoadBuffer;
	}

	/**
	 * Four queued frames are needed because getAudioData takes exactly four at a time, so three
	 * queued frames give false.
	 */
	public boolean isAudioDataAvailable() {
		boolean nRetValue = false;
		if (this.m_SourceType == SourceType.SOURCE_TYPE_P2P) {
			if (bHandlingP2PAudio == false) {
				synchronized (theP2PClient.audioFrameBuffer) {
					int nCurrentSize = theP2PClient.audioFrameBuffer.size();
					
					if (nCurrentSize >= 4) {
						nRetValue = true;
					}
				}
			}
		} else {
			nRetValue = native_isAudioDataAvailable();
		}
		
		return nRetValue;
	}
	
	/**
	 * For P2P, the four oldest frames are removed and copied to offsets 0, 1024, 2048 and 3072.
	 * Size is checked again under the lock because the network thread can change the queue between
	 * the unlocked check and the lock, and null is returned in that case. With fewer than four
	 * frames at the first check, the buffer's previous contents are returned unchanged.
	 */
	public byte[] getAudioData() {
		byte[] nRetValue = null;
		if (this.m_SourceType == SourceType.SOURCE_TYPE_P2P) {
			if (theP2PClient.audioFrameBuffer.size() >= 4) {
				byte[] targetAudioBuffer = null;
				bHandlingP2PAudio = true;
				synchronized (theP2PClient.audioFrameBuffer) {
					if (theP2PClient.audioFrameBuffer.size() >= 4) {
						for (int i = 0; i < 4; i++) {
							if (bTheFirstAudio == true) {
								targetAudioBuffer = theP2PClient.audioFrameBuffer.get(0);
								theP2PClient.audioFrameBuffer.remove(0);
								bTheFirstAudio = false;
							} else {
								targetAudioBuffer = theP2PClient.audioFrameBuffer.get(0);
								theP2PClient.audioFrameBuffer.remove(0);
							}
														
							System.arraycopy(targetAudioBuffer, 0, currentAudioBuffer, i * 1024, targetAudioBuffer.length);
						}
					} else {
						bHandlingP2PAudio = false;
						return null;
					}
				}
				bHandlingP2PAudio = false;
				
				nRetValue = currentAudioBuffer;
			} else {
				nRetValue = currentAudioBuffer;
			}
		} else {
			native_getAudioData(currentAudioBuffer);
			nRetValue = currentAudioBuffer;
		}
		
		return nRetValue;
	}
	
	/**
	 * The native side writes into the bitmap that doInitJob allocated at the size the current
	 * profile needs.
	 */
	public Bitmap getSnapshot() {
		bIsSettingImageSourceProfile = true;
		synchronized (JNIControlLock) {
			native_getSnapshot(currentSnapshotBitmap);
		}
		bIsSettingImageSourceProfile = false;
		
		return currentSnapshotBitmap;
	}
	
	/**
	 * The next onDrawFrame runs doInitJob, which calls native_init again and reallocates the
	 * snapshot bitmap for the new profile.
	 */
	public void setImageSourceProfile(int profileID, int client_fps) {
		bIsSettingImageSourceProfile = true;
		synchronized (JNIControlLock) {
			native_destroy();
			native_setImageSourceProfile(profileID, client_fps);
			bShouldInitGL = true;
		}
		bIsSettingImageSourceProfile = false;
	}
	
	/**
	 * Destroys native state and requests a fresh init with the new source type.
	 */
	public void restartCameraVideo(int sourceType) {
		bIsSettingImageSourceProfile = true;
		synchronized (JNIControlLock) {
			setSourceType(sourceType);
			native_destroy();
			bShouldInitGL = true;
		}
		bIsSettingImageSourceProfile = false;
	}
	
	public boolean isRecording() {
		return native_isRecording();
	}
	
	public void startRecord() {
		// Recordings go to a folder under external storage, created first.
		String strTargetFolder = Environment.getExternalStorageDirectory() + "/" + ELCamActivity.RecordVideoFolderName;
		ELCamActivity.FileUtil.createFolder(strTargetFolder);

		// Records at the measured current FPS when the model string equals that one value, and at
		// 15 otherwise.
		native_startRecord(strTargetFolder, (ELCamActivity.currentModel.equals("H100C11P04")) ? getCurrentFPS():15);
	}
	
	public void stopRecord() {
		native_stopRecord();
	}
	
	public boolean isPlayingRecordVideoFile() {
		return native_isPlayingRecordVideoFile();
	}
	
	public int getFPS() {
		return native_getFPS();
	}
	
	public int getCurrentFPS() {
		return native_getCurrentFPS();
	}
	
	/**
	 * doInitJob passes the stored path to native_init and then clears it, so the path is used for
	 * a single init.
	 */
	public void startPlayingRecordedFile(String strTargetFileName) {
		bIsSettingImageSourceProfile = true;
		synchronized (JNIControlLock) {
			setSourceType(SourceType.SOURCE_TYPE_RECORDVIDEOPLAYBACK);
			native_destroy();
			playbackTargetFilePathname = strTargetFileName;
			bShouldInitGL = true;
		}
		bIsSettingImageSourceProfile = false;
	}
	
	/**
	 * m_SourceType is left unchanged, so the next init uses the playback source type with a null
	 * path.
	 */
	public void stopPlayingRecordedFile() {
		bIsSettingImageSourceProfile = true;
		synchronized (JNIControlLock) {
			native_destroy();
			playbackTargetFilePathname = null;
			bShouldInitGL = true;
		}
		bIsSettingImageSourceProfile = false;
	}
	
	public void pcmToAdpcmConvert(byte[] cPcmData, int nPcmSize, byte[] cAdpcmData) {
		native_pcmToAdpcmConvert(cPcmData, nPcmSize, cAdpcmData);
	}
	
	/**
	 * Returns true without calling the superclass, so every touch event is consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

	
	/**
	 * Runs on the GL thread, and every native render call from it is made while holding
	 * JNIControlLock.
	 */
	class GLRenderer implements GLSurfaceView.Renderer {

		public void onDrawFrame(GL10 gl) {
			if(bIsSettingImageSourceProfile == false) {
				synchronized (JNIControlLock) {
					if (bShouldInitGL) {
						doInitJob();
						bShouldInitGL = false;
					} else {
						// scale, scaleAdjust, x and y are inherited from GestureBaseView.
						float zoomScale = scale * scaleAdjust;
						native_setZoomParamters(zoomScale, x, y);
						
						if (m_SourceType == SourceType.SOURCE_TYPE_P2P) {
							// Size is checked without the lock, then the frame is taken under the
							// queue's lock, normally the oldest one.
							if (theP2PClient.videoFrameBuffer.size() > 0) {
								byte[] targetFrame = null;
								synchronized (theP2PClient.videoFrameBuffer) {
									if (bTheFirstRender == true) {
										// on the first frame, jump to the newest frame and drop the backlog
										targetFrame = theP2PClient.videoFrameBuffer.get(theP2PClient.videoFrameBuffer.size()-1);
										// Queued audio is dropped together with the backlog so
										// both streams restart from the present.
										theP2PClient.videoFrameBuffer.clear();
										
										synchronized(theP2PClient.audioFrameBuffer) {
											theP2PClient.audioFrameBuffer.clear();
										}

										bTheFirstRender = false;
									} else {
										targetFrame = theP2PClient.videoFrameBuffer.get(0);
										theP2PClient.videoFrameBuffer.remove(0);
									}
								}
								if (targetFrame != null) {
									native_setP2PFrameData(targetFrame.length, targetFrame);
									native_gl_render();
								} else {
									// With no frame, the native side still receives a zero length
									// and null data, and a render is done.
									native_setP2PFrameData(0, null);
									native_gl_render();
								}
							} else {
								native_setP2PFrameData(0, null);
								native_gl_render();
							}
						} else {
							native_gl_render();
						}
					}
				}
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Forwards the new surface size to the native renderer.
			native_gl_resize(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Creates the P2P client once and starts it on its own thread. Init is deferred to the
			// next onDrawFrame, for every source.
			if (m_SourceType == SourceType.SOURCE_TYPE_P2P && theP2PClient == null) {
				theP2PClient = new DP2P_Client(m_DP2PInstance);
				Runnable P2PJobRunnable = new Runnable() {
					
					@Override
					public void run() {
						theP2PClient.start(m_targetUID, m_targetLogin, m_targetPassword);
					}
				};
				Thread p2pThread = new Thread(P2PJobRunnable, "P2P Thread");
				p2pThread.start();
			}
			// Set for every source, including after a surface is recreated, so native state is
			// reinitialized on the next frame.
			bShouldInitGL = true;
		}

	}
	
	/**
	 * Called only from onDrawFrame while holding JNIControlLock, so native_init never overlaps a
	 * destroy or a render.
	 */
	private void doInitJob() {
		DisplayMetrics dm = new DisplayMetrics();
		theContextActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		Display display = theContextActivity.getWindowManager().getDefaultDisplay();
		int windowH = display.getHeight();
		int windowW = display.getWidth();

		native_init(playbackTargetFilePathname, m_server_ip, m_SourceType,
				m_httpAuthorizationString);

		if (playbackTargetFilePathname != null) {
			playbackTargetFilePathname = null;
		}
		
		if (currentSnapshotBitmap != null) {
			if(currentSnapshotBitmap.isRecycled() == false) {
				currentSnapshotBitmap.recycle();
				currentSnapshotBitmap = null;
			}
		}
		// Profiles 1 and 3 get a 640x480 snapshot bitmap, and any other profile gets 320x240.
		int imageSourceType = native_getImageSourceProfile();
		if ((imageSourceType == 3) || (imageSourceType == 1)) {
			currentSnapshotBitmap = Bitmap.createBitmap(640, 480,
					Bitmap.Config.ARGB_8888);
		} else {
			currentSnapshotBitmap = Bitmap.createBitmap(320, 240,
					Bitmap.Config.ARGB_8888);
		}
		
		// Resets both flags so the first P2P video frame after init jumps to the newest frame and
		// clears the queued audio.
		bTheFirstRender = true;
		bTheFirstAudio = true;
	}

}
