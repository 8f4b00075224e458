/*
 * Both posting methods share one routine. It form-encodes the pairs, sends them by HTTP POST on a
 * new thread and, only on a 200 reply, updates the SQLite list of registered UIDs. The threads are
 * returned already started, so a caller can join one to wait for it to end. generateNotification
 * is separate: it makes sure the alert channel exists and posts a notification that opens
 * ELPortalActivity.
 */
package com.es.aries.ibabyview;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the push server that CommBaseActivity.COMMAND_SETSERVER names to the camera: posts
 * the phone's registration for a camera's alerts, cancels it, and shows an alert that arrives.
 * SQLite keeps the UIDs whose registration the server accepted.
 */
public class PostC2DM {
	static final String SERVER_URL = "http://p2pserver.example:10000/gcm_server/";
	private static final String CHANNEL_ID = "alerts";

	/**
	 * Posts regId, name and email (the camera UID) on a background thread, which is returned.
	 */
	public static Thread startPostC2DM(final Map<String, String> pairs, final Context context) {
		// The UID recorded locally is the value under the key email, so the map must carry the
		// camera UID under that key.
		return post("register.php", pairs, context, pairs.get("email"), true);
	}

	/**
	 * Posts gcm_regid and targetCameraId on a background thread, which is returned.
	 */
	public static Thread cancelRegister(final Map<String, String> pairs, final Context context) {
		return post("unregister.php", pairs, context, pairs.get("targetCameraId"), false);
	}

	private static Thread post(final String page, final Map<String, String> pairs, final Context context,
			final String UID, final boolean register) {
		Thread thread = new Thread("PostC2DM") {
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> pair : pairs.entrySet()) {
						// Pairs are joined as key=value with &, and both sides are URL-encoded. A
						// null value is sent empty, so regId mapped to null gives regId=.
						if (body.length() > 0) body.append('&');
						body.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + page).openConnection();
					// The ten-second limits on connect and on read stop an unresponsive server
					// from holding the thread longer than that at each step.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// Reading the status waits for the server's reply; any code other than 200
					// leaves the local list unchanged.
					int status = connection.getResponseCode();
					connection.disconnect();
					if (status != HttpURLConnection.HTTP_OK) {
						Log.e("PostC2DM", page + " answered " + status);
						return;
					}
					SQLite sql = new SQLite(context);
					// insert ignores a UID that is already stored, so registering twice keeps one
					// row.
					if (register) sql.insert(UID);
					else sql.delete(UID);
					sql.close();
				} catch (Exception e) {
					Log.e("PostC2DM", page + " failed: " + e);
				}
			}
		};
		thread.start();
		return thread;
	}

	/**
	 * Shows the alert under the camera's list position; tapping it opens the app.
	 */
	public static void generateNotification(Context context, int id, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists is allowed, so this runs on every alert.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(context, ELPortalActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id is also the request code, so alerts with different ids keep separate pending
		// intents.
		PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		// A later alert with the same id replaces the earlier one.
		manager.notify(id, notification);
	}
}
