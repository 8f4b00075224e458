package com.es.aries.ibabyview;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimerTask;

import org.apache.http.Header;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private ProgressDialog dialog;

	private ProgressBar recordBar;

	private TextView recordText;

	@SuppressWarnings("unused")
	private Context context = this;

	private int i = 0;

	boolean shouldPlayAudio = false;



	private int cVolMax = 100;

	private int cVolMin = 35;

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
		startHttpGet(targetUrl, true, null, null, null, null);
	}

	private void getCurrentVolumeNotiNumber() {
		String targetUrl;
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

	public class timerTask extends TimerTask {
		@Override
		public void run() {
			// This runs on the timer thread, not the UI thread.
			i++;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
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

	@SuppressWarnings("unused")
	private class NightLightColor {
		public static final int NIGHT_LIGHT_RED = 0;
		public static final int NIGHT_LIGHT_GREEN = 1;
		public static final int NIGHT_LIGHT_PURPLE = 2;
		public static final int NIGHT_LIGHT_YELLOW = 3;
		public static final int NIGHT_LIGHT_BLUE = 4;
	}

	public class RecordAdapter extends ArrayAdapter<RecordObject> {

		public ArrayList<RecordObject> items;
		public Activity activity;
		GlobalApplication theApplication = (GlobalApplication) ELCamActivity.this
			.getApplication();

		public RecordAdapter(Activity listActivity, int textViewResourceId,
			ArrayList<RecordObject> items) {
			super(listActivity, textViewResourceId, items);
			this.items = items;
			this.activity = listActivity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi;
				vi = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.record_layout, null);
			}
			RecordObject o = items.get(position);
			return v;
		}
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

	private int count_sec;

	public class RealyCounter extends CountDownTimer {

		public RealyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.i("RealyMode", "End .....................");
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

	@SuppressLint("SimpleDateFormat")
	public static class FileUtil {

		public static boolean checkSDCard() {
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

			if (pFolderPath.lastIndexOf("/") == -1) pFolderPath += "/";

			File _file = new File(pFolderPath + pFileName);
			OutputStream _outStream = new FileOutputStream(_file);
			pBitmap.compress(Bitmap.CompressFormat.JPEG, 90, _outStream);
			_outStream.flush();
			_outStream.close();
		}

		public static String getTimeName() {
			Date _date = new Date(System.currentTimeMillis());
			SimpleDateFormat _sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			Random _random = new Random();
			// A random number from 0 to 998 is appended without padding, so names vary in length.
			// It lowers the chance of two captures in the same second sharing a name.
			String _timeName = _sdf.format(_date) + _random.nextInt(999);
			return _timeName;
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

	ArrayList<String> fullVideoPathArray = new ArrayList<String>();

	AlertDialog currentVideoFileListDialog = null;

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
