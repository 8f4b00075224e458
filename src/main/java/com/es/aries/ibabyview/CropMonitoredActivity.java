package com.es.aries.ibabyview;

import android.app.Activity;

/**
 * Root activity of the app's screens.
 */
public class CropMonitoredActivity extends Activity {
}
