/*
 * Draws playback of a recorded file through a native library on a GLSurfaceView. The constructor
 * stores the file path, marks initialisation as pending, starts native_pb_start on a separate
 * thread and installs the renderer. On each frame, under a lock shared with
 * startPlayingRecordedFile, the renderer either runs the pending native init with the stored path
 * or asks native code to render. The path, init flag, isStop and isPlaying are static, so they are
 * shared by every instance.
 */
package com.es.aries.ibabyview.playRecord;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlaybackView extends GLSurfaceView
{
    public static boolean isPlaying = false;
    public static int isStop = -1;

    native void native_pb_start();
    native void native_pb_init(String filePath);
    native void native_pb_destroy();
    native void native_pb_gl_resize(int width, int height);
    native int native_pb_gl_render(int show);

    native boolean native_pb_isPlayFile();
    native int native_pb_getFPS();
    native boolean native_pb_setZoom(float rate, float delta_x, float delta_y);

    static
    {
        System.loadLibrary("playback");
    }

    /**
     * Guards the path and the init flag between callers and the GL thread, and serialises the
     * per-frame native calls.
     */
    private static Object JNI_PlayLock = new Object();
    private static String playbackTargetFilePathname;
    private static boolean bShouldInitGL = false;

    class GLRenderer implements Renderer
    {
        long endTime = 0, dt = 0;
        long startTime = 0;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            synchronized (JNI_PlayLock)
            {
                if (bShouldInitGL)
                {
                    // Initialisation uses up a whole frame; rendering starts on the next one.
                    doInitJob();
                    bShouldInitGL = false;
                }
                else
                {
                    // frameRate is really a frame interval in milliseconds: 66 when the native FPS
                    // is not positive, else 1000/(FPS+1), e.g. FPS 29 gives 1000/30 = 33 ms.
                    int frameRate = 66;
                    int n = native_pb_getFPS();
                    if (n > 0) frameRate = 1000 / (n + 1);
                    n = 0;

                    // Only show the frame once the frame interval has elapsed
                    endTime = System.currentTimeMillis();
                    dt = endTime - startTime;
                    // Passing 0 asks native code not to show a new frame; startTime moves only
                    // when one is shown, so the interval counts from the last shown frame.
                    if (dt < frameRate)
                    {
                        n = 0;
                    }
                    else
                    {
                        startTime = System.currentTimeMillis();
                        n = 1;
                    }
                    n = native_pb_gl_render(n);
                    // A native result of -2 is latched into isStop until the next init resets it.
                    if (n == -2 && isStop != -2) isStop = -2;
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h)
        {
        }
    }

    // The next drawn frame re-initialises playback with the new file
    public static void startPlayingRecordedFile(String targetFilePathName)
    {
        synchronized (JNI_PlayLock)
        {
            playbackTargetFilePathname = targetFilePathName;
            bShouldInitGL = true;
        }
    }

    public PlaybackView(Context context, String playfile)
    {
        super(context);
        playbackTargetFilePathname = playfile;
        bShouldInitGL = true;
        isStop = -1;
        // The native start call runs on its own thread so the constructor returns; the thread is
        // never joined.
        Thread pb = new Thread()
        {
            @Override
            public void run()
            {
                native_pb_start();
            }
        };

        pb.start();

        setRenderer(new GLRenderer());
    }

    private void doInitJob()
    {
        // Clears any end status left over from the previous file before loading the new one.
        isStop = -1;
        native_pb_init(playbackTargetFilePathname);
    }
}
