/*
 * Starts the app from a portal screen. On creation it loads a model table from the model.json
 * asset, copies a raw upgrade package into app storage and registers for GCM push when no
 * registration ID is stored. On each resume, a worker thread waits 500 ms and then posts to a
 * main-thread handler, which either exits the process or calls selectRunningMode.
 * selectRunningMode uses an HTTP probe of the camera address and the Wi-Fi DHCP data to open the
 * camera view, show a retry dialog or open the camera list. HTTP probes run on a worker thread
 * that the caller joins, so the caller blocks until they finish.
 */
package com.es.aries.ibabyview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.es.aries.ibabyview.VideoGLSurfaceView.SourceType;
import com.es.aries.ibabyview.custom._option;
import com.google.android.gcm.GCMRegistrar;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ELPortalActivity extends CommBaseActivity {
	// gcm server SENDER ID
	static String SENDER_ID = "";
	
	/**
	 * When non-null, performHttpGet sends each name with the value at the same index, so the value
	 * list must be at least as long; both stay null here, so no extra headers go out.
	 */
	private List<String> extraHttpGetHeaderNameArray = null;
	private List<String> extraHttpGetHeaderValueArray = null;
	private int m_device_port;
	/**
	 * Written by launch_DP2P_API only when a session succeeds; read as the target address in
	 * device_selected_callback.
	 */
	private String m_device_ip;
	/**
	 * Replaced in onResume by a handler whose handleMessage picks the running mode.
	 */
	private Handler handler = new Handler();
	private Runnable httpRequestRunnable;

	/**
	 * Set true by UpgradeFile only after the raw package has been copied without an IOException.
	 */
	boolean patch_exists = false;
	/**
	 * Same path that getPatchName builds from the package name.
	 */
	static String patch_name;
	String verName = null;
	String packageName = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal);
		
		// Reset OTA upgrading time-out counter
		_option.resetOTA();
		
		// Load the GCM sender ID from resources
		SENDER_ID = getResources().getString(R.string.SENDER_ID);
		
		Log.v("ELPortalActivity", "onCreate");

		// get model id table 
		String ModeList = loadJSONFromAsset();
		// loadJSONFromAsset returns null when the asset can't be read, and that null is passed on
		// unchanged.
		test_run.getModel_Table(ModeList);

		// get auto package from raw file
		UpgradeFile();
		
		// get the registration ID
		final String regId = GCMRegistrar.getRegistrationId(this);

		// Registering only when no ID is stored avoids a new registration on every start.
		if (TextUtils.isEmpty(regId)) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, getResources().getString(R.string.SENDER_ID));
		}
	}

	@Override
	protected void onResume() {
        super.onResume();
        Log.v("ELPortalActivity", "onResume");
        // Created in onResume, which runs on the main thread, so handleMessage also runs there and
        // may start activities and show dialogs.
        handler = new Handler() {
		     public void handleMessage(Message msg) {
				 GlobalApplication theApplication = (GlobalApplication)ELPortalActivity.this.getApplication();
				 if (!theApplication.bAppShouldBeTerminated) {
					 selectRunningMode();
				 }
				 else {
					 Log.i("ELPortalActivity", "App will be terminated.");
	 				System.exit(0);
	 				ELPortalActivity.this.finish();
				 }
	        }
	    };
	    
	    Runnable runnable = new Runnable() {
			public void run() {
				try {
					// The pause delays the mode choice by 500 ms after each resume; the message
					// value 1 is not inspected by the handler.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	handler.sendEmptyMessage(1);	    	
			}
	    };
	    
	    Thread thread = new Thread(runnable);
	    thread.start();
	}
	
	private void selectRunningMode() {
		// Outcomes are the camera view, a retry dialog or the camera list, except on Wi-Fi with
		// the camera gateway and both DNS entries set, where nothing further happens.
		if (isConnectionAvailable() == true) {
			int wMobile = -1;

			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkINfo = conMan.getActiveNetworkInfo();
			if (networkINfo != null) {
				wMobile = networkINfo.getType();
			}

			// Mobile data and an unknown network type (-1) go straight to the camera list.
			if (wMobile == ConnectivityManager.TYPE_WIFI) {
				// A reply of exactly "Interface1.NetworkType=Ap" from the fixed address means the
				// phone is on the camera's own access point. In that case the camera opens
				// directly on the LAN and the portal closes.
				if (launch_CGI(CAMERA_AP_ADDRESS, "80", "/param.cgi?action=list&group=Interface1.NetworkType", "Interface1.NetworkType=Ap\n") == true) {
					Bundle bundle = new Bundle();
					bundle.putString("server_ip", CAMERA_AP_ADDRESS);
					bundle.putInt("server_port", 80);
					bundle.putString("target_UID", "");
					bundle.putInt("source_type", SourceType.SOURCE_TYPE_LOCALLAN);
					Intent intent = new Intent(this, ELCamActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
							
					// Finishing removes the portal from the back stack, so Back from the camera
					// view does not return here.
					this.finish();

				} else {
					// check current dhcp info
					WifiManager wifii= (WifiManager) getSystemService(Context.WIFI_SERVICE);
			        DhcpInfo  d = wifii.getDhcpInfo();

			        String s_gateway;
			        String s_dns1;
			        String s_dns2;
			        
					s_gateway  = intToIp(d.gateway);
			       
			        s_dns1     = intToIp(d.dns1);
			        s_dns2     = intToIp(d.dns2);
			        Log.i("devtrace", "s_gateway:"+s_gateway+"\ns_dns1:"+s_dns1+"\ns_dns2:"+s_dns2);
			        
					if (s_gateway.equals(CAMERA_AP_ADDRESS)) {
						if (s_dns1.equals("0.0.0.0") == true || s_dns2.equals("0.0.0.0") == true) {
							 new AlertDialog.Builder(ELPortalActivity.this).setMessage(getString(R.string.can_not_connect_check_network))
		   					 .setNeutralButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
		   							public void onClick(DialogInterface dialog, int which) {
		   								selectRunningMode();
		   							}
		   					 }).show();
						}
					} else {
						show_available_device_list();
					}
				}

			} else {
				show_available_device_list();
			}
		} else {
			// launch device list no matter Wi-Fi or 3G is supported or not.
			show_available_device_list();
	 	}
	}
	
    // Converts an address stored as a little-endian int to dotted notation
    public String intToIp(int addr) {
        return  ((addr & 0xFF) + "." +
               ((addr >>>= 8) & 0xFF) + "." +
               ((addr >>>= 8) & 0xFF) + "." +
               ((addr >>>= 8) & 0xFF)) ;
    }
    private void show_available_device_list() { 
	    Intent intent = new Intent(this, CameraListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Tries a P2P session first. If it fails, m_device_ip keeps whatever an earlier successful
	 * session left, or null. That address gets the same CGI probe as the access point. An exact
	 * "Ap" reply opens a LAN view; any other reply still opens the view in P2P mode.
	 */
	private void device_selected_callback(String UID, String pwd) {
		if (launch_DP2P_API(UID) == true) {
			Bundle bundle = new Bundle();
			bundle.putString("server_ip", m_device_ip);
			bundle.putString("target_UID", UID);
			bundle.putInt("server_port", 80);
			bundle.putInt("source_type", SourceType.SOURCE_TYPE_P2P);
			Intent intent = new Intent(this, ELCamActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			if (launch_CGI(m_device_ip, "80", "/param.cgi?action=list&group=Interface1.NetworkType", "Interface1.NetworkType=Ap\n") == true) {
				Bundle bundle = new Bundle();
				bundle.putString("server_ip", m_device_ip);
				// Unlike the two P2P bundles, this one carries no UID and no source type.
				bundle.putInt("server_port", 80);
				Intent intent = new Intent(this, ELCamActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("server_ip", m_device_ip);
				bundle.putString("target_UID", UID);
				bundle.putInt("server_port", 80);
				bundle.putInt("source_type", SourceType.SOURCE_TYPE_P2P);
				Intent intent = new Intent(this, ELCamActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}	
	}
	
	private boolean launch_DP2P_API(String device_UID) {
		boolean result_b = false;
		
		int ret;
		St_SInfo Sinfo = new St_SInfo();
		new IOTCAPIs();

		System.out.println("StreamClient start...");

		int port = 0;
		ret = IOTCAPIs.IOTC_Initialize(port, "m1.iotcplatform.com", "m2.iotcplatform.com",
				"m4.iotcplatform.com", "m5.iotcplatform.com");

		System.out.printf("IOTC_Initialize() ret = %d\n", ret);
		// A nonzero return from initialization is treated as failure, and no connection is
		// attempted.
		if (ret != 0) {
			System.out.printf("IOTCAPIs_Device exit...!!\n");
			result_b = false;
		} else {
			int SID = IOTCAPIs.IOTC_Connect_ByUID(device_UID);

			IOTCAPIs.IOTC_Session_Check(SID, Sinfo);

			String ip_string = new String(Sinfo.RemoteIP);
			String sessionInfo = "  "
					+ (Sinfo.Mode == 0 ? "P2P" : "Relay")
					+ ", NAT=type"
					+ IOTCAPIs.IOTC_Get_Nat_Type()
					+ ", ip=" + ip_string;

			System.out.println(sessionInfo);
			// Only a session mode of 2 counts as success; trim drops leading and trailing
			// characters up to space, NUL bytes included. The P2P/Relay label above is used only
			// in the log.
			if(Sinfo.Mode==2){
				m_device_ip = new String(Sinfo.RemoteIP).trim();
				result_b = true;
			} else {
				result_b = false;
			}
		}
		return result_b;
	}
	
	private boolean launch_CGI(String server_ip, String port, String query_string, String expect_value) {
        boolean result_b = false;
        
        final String httpGetRequestString = "http://" + server_ip + query_string;
        // The request runs on its own thread, as the UI thread may not use the network.
        final String[] reply = new String[1];
        // The join below makes the call synchronous, so the caller waits up to the 1.5 s connect
        // and 5 s read timeouts set in performHttpGet.
        Thread request = new Thread() {
        	public void run() {
        		reply[0] = performHttpGet(httpGetRequestString);
        	}
        };
        request.start();
        try {
        	request.join();
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
        String retString =  reply[0];
        if ( retString != null ) {
        	retString.trim();
        	// True only when the body equals expect_value exactly. Because convertStreamToString
        	// ends every line with "\n", a one-line body "Interface1.NetworkType=Ap" matches,
        	// while any extra line fails. A null reply gives false.
        	if ( retString.compareTo(expect_value) == 0 ) {
        		result_b = true;
        	}   	
        }
		
		return result_b;
	}
	
	/**
	 * Returns the response body whatever the HTTP status, or null when the request throws or the
	 * response has no entity.
	 */
	private String performHttpGet(String httpGetRequestString) {
		String retSrc = null;
		
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 1500;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpGet request = new HttpGet(httpGetRequestString);
			
			// Extra HTTP Header 
			if ( extraHttpGetHeaderNameArray != null ) {
				for ( int idx = 0 ; idx < extraHttpGetHeaderNameArray.size() ; idx++ ) {
					String headerNameTmp = extraHttpGetHeaderNameArray.get(idx);
					String headerValueTmp = extraHttpGetHeaderValueArray.get(idx);
					request.setHeader(headerNameTmp, headerValueTmp);
				}
			}
						
			// Any exception from here on, timeouts included, is caught below and leaves retSrc
			// null.
			HttpResponse response = client.execute(request);
			
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				InputStream instream = entity.getContent();
				retSrc = convertStreamToString(instream);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retSrc;
	}
	
	/**
	 * Appends "\n" after every line read, so "a\r\nb" becomes "a\nb\n" and an empty stream gives
	 * "". The stream is closed in the finally block.
	 */
	private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
	
	/**
	 * Runs on every onCreate and overwrites auto.bin in the shared_prefs folder with the raw
	 * auto_package resource.
	 */
	private void UpgradeFile() {
		patch_exists = false;
		patch_name = "/data/data/" + getPackageName() + "/shared_prefs/auto.bin";
        File file = new File(patch_name);

        try {

            // Creates the shared_prefs directory when it is missing, so that createNewFile and the
            // output stream can open the file.
            if(!file.getParentFile().exists()  || !file.getParentFile().isDirectory() )
                file.getParentFile().mkdirs();
            
            file.createNewFile();
            
            InputStream is = getApplicationContext().getResources().openRawResource(R.raw.auto_package);
            BufferedInputStream in = new BufferedInputStream(is);
            FileOutputStream out = new FileOutputStream( file );
            
            // The buffer is sized from in.available(), and the loop writes each chunk read until
            // read returns -1.
            byte buff[] = new byte [in.available()];
            int len = in.read(buff);
            while (len !=  -1 ) {
            	out.write( buff, 0, len);
            	len = in.read(buff);
            }
            out.flush();
            out.close();
            in.close();

        	patch_exists = true;
        	
        } catch (IOException e) {
            e.printStackTrace();
        } 
 	}
	
	/**
	 * Fills packageName and verName; on NameNotFoundException verName keeps its previous value,
	 * which starts as null.
	 */
	public void getSysInfo(Context context) {
		   try {
		    PackageManager packageManager = context.getPackageManager();
		    packageName = context.getPackageName();
		    PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
		    verName = packInfo.versionName;
		    
		   } catch (PackageManager.NameNotFoundException e) {
		    Log.e("RG", e.getMessage());
		   }
	}
		
	public String getVerName(Context context) {
		getSysInfo(context);
		return verName;
	}
		
	public String getPatchName(Context context) {
		getSysInfo(context);
		return "/data/data/"+packageName+"/shared_prefs/auto.bin";
	}
		
	/**
	 * Reads the asset with a single read into a buffer sized by available() and decodes it as
	 * UTF-8; returns null if opening or reading throws.
	 */
	public String loadJSONFromAsset() {
		String json = null;
		try {
			InputStream is = getAssets().open("model.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
			
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		
		return json;
	}
		
}
