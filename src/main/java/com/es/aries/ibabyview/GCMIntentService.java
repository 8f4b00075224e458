package com.es.aries.ibabyview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.ArrayList;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private final boolean DEBUG = false;
	private final String TAG = "GCMIntentService"; 
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	private final String Notifacation = "Notifacation";
	private SharedPreferences settings;
	
	public GCMIntentService() {
		super(SENDER_ID);
	}

	/**
	 * Method called on device registered
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	/**
	 * Method called on device un registered
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	/**
	 * Method called on Receiving a new message
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String pushMessage;
		// The payload comes from the "price" extra as UID:text[:text]. Example: "ABC:Motion:Alert"
		// gives UID "ABC" and message "MotionAlert". Parts after the third are dropped.
		String message = intent.getExtras().getString("price");
		Log.v(TAG, "================== push message : "+ message);
		int listPosition=0;
		String[] textInfo = message.split(":");
		if(textInfo.length>=3){
			pushMessage=(textInfo[1]+textInfo[2]);
		} else if(textInfo.length>=2){
			pushMessage=(textInfo[1]);
		} else {
			pushMessage=(textInfo[0]);
		}
	
		settings = getSharedPreferences(Notifacation, MODE_PRIVATE);
		settings.getBoolean("noti", false);

		DBforCameraList dbhelper;
		dbhelper = new DBforCameraList(this);
		ArrayList<BaseCameraObj> channels = dbhelper.getAllCameraObjsFromDB();
		dbhelper.closeDB();
	    
	    // listPosition is the 1-based list position of the matching camera and is passed as the
	    // notification number. Only the first match notifies.
	    for(int i=0 ; i<channels.size() ; i++){
	    	listPosition=i+1;
	    	BaseCameraObj targetCameraObj = channels.get(i);
	    	if(targetCameraObj.sUID.equals(textInfo[0]))
	    	{
	    		// Upgrade and Download messages always notify. Other messages notify only when the
	    		// camera's sNotification is "Y".
	    		if(pushMessage.contains("Upgrade") || pushMessage.contains("Download")){
	    			PostC2DM.generateNotification(context, listPosition, pushMessage);
	    		} else if(targetCameraObj.sNotification.equals("Y"))	{
	    			PostC2DM.generateNotification(context, listPosition, pushMessage);
	    		}
	    		break;
	    	}
	    }
	        
	}	

	/**
	 * Method called on a registration or unregistration error
	 */
	@Override
	protected void onError(Context context, String errorId) {
		Log.i("R_ID", errorId);
		
		Intent intent = new Intent("AUTHENTICATION_FAILED");
	    context.sendBroadcast(intent);
	}

}
