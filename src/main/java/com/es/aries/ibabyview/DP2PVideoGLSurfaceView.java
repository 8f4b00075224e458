/*
 * Shows video through a GL surface whose rendering, resizing and setup are all done by native code
 * from the "ffmpeg" library. The constructor starts native_start on its own thread and installs a
 * renderer that forwards each draw and resize callback to native methods. When the surface is
 * created, the renderer picks a high-end mode and allocates a matching snapshot bitmap.
 */
package com.es.aries.ibabyview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DP2PVideoGLSurfaceView extends GLSurfaceView {
	static {
		System.loadLibrary("ffmpeg");
	}

	private GLRenderer renderer;
	private Activity theContextActivity;
	
	public DP2PVideoGLSurfaceView(Activity context) {
		super(context);
		theContextActivity = context;
		// Nothing here waits for native_start to finish before the renderer callbacks begin.
		new Thread()
		{
			public void run() {
				native_start();
			}
		}.start();
		
		setRenderer(new GLRenderer());
	}
	
	public void destroyView() {
		native_destroy();
		// Only onSurfaceCreated creates this bitmap.
		if (currentSnapshotBitmap != null) currentSnapshotBitmap.recycle();
	}
	
	native void native_init(boolean highEndDevice);
    native void native_destroy();
    native void native_gl_resize(int w, int h);
    native void native_gl_render();
    native void native_start();
	
    private Bitmap currentSnapshotBitmap;
    private byte[] currentPayLoadBuffer = new byte[1024];
    private byte[] currentAudioBuffer = new byte[4096];
    
	class GLRenderer implements Renderer {
		@Override
		public void onDrawFrame(GL10 gl) {
			native_gl_render();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			native_gl_resize(width, height);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			DisplayMetrics dm = new DisplayMetrics(); 
			theContextActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			int screenDensity = dm.densityDpi;
			
			boolean bTargetHighEndDevice = false;
			

		    Display display = theContextActivity.getWindowManager().getDefaultDisplay();
		    int height = display.getHeight();
		    int width = display.getWidth();
			
			// A 480x800 display counts as high-end because its height reaches 800, while 480x640
			// does not.
			if(height >= 800 || width >= 800) {
				bTargetHighEndDevice = true;
			}

			native_init(bTargetHighEndDevice);
			
			// At 4 bytes per pixel, the 640x480 bitmap takes 1,228,800 bytes, four times the
			// 320x240 one.
			if(bTargetHighEndDevice)
				currentSnapshotBitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			else
				currentSnapshotBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		}
	}
}
