/*
 * Holds app-wide flags shared between activities; the portal's handler reads
 * bAppShouldBeTerminated to choose between exiting and picking a mode.
 */
package com.es.aries.ibabyview;

import android.app.Application;

public class GlobalApplication extends Application {
	
	Boolean bCameraListShouldBeUpdated = false;
	Boolean bAppShouldBeTerminated = false;
	
	DP2PContext g_DP2PInstance = null;
	
	public boolean isFirstTime;
	boolean shouldStopAppNow = false;
	boolean isBackFromVideoActivity = false;
}
