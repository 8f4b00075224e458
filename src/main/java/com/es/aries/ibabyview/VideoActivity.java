/*
 * Shows one local video full screen with the platform's pause and seek controls, and closes itself
 * when playback completes. onCreate sets the GlobalApplication flag before playback starts, so the
 * flag is already true however the screen is left.
 */
package com.es.aries.ibabyview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a recording downloaded from the camera, the file named by the "VIDEO" extra, and
 * closes when it ends. The live view it returns to keeps its session.
 */
public class VideoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		((GlobalApplication) getApplication()).isBackFromVideoActivity = true;

		VideoView videoView = (VideoView) findViewById(R.id.fullScreenVideo1);
		// The MediaController supplies the on-screen pause and seek bar. Without it the user would
		// have no way to control playback.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("VIDEO"));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.start();
	}
}
