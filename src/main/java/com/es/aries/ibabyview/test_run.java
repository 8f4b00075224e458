/*
 * Fetches text over HTTP and keeps three static tables parsed from JSON replies: firmware update
 * entries, model descriptions, and models that support updates. getCmd and gHttpCmd both take the
 * shared client from getHttpClient and end every call with shutdownHttpClient, so each request
 * runs on a freshly built client and connection pool. getOTA_Table must run before gOTA_UpgradeVer
 * and gOTA_UpgradeUrl, which only search what it loaded; likewise getModel_Table must run before
 * get_MapDESCRIPT and isSupportOTA. Small helpers also reduce Wi-Fi auth and encryption strings to
 * one keyword and format RGB colors as hex.
 */
package com.es.aries.ibabyview;

import org.apache.http.ParseException;
import android.util.Log;

import com.es.aries.ibabyview.custom._option;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class test_run {
	/**
	 * Lazily built client shared by both request methods; null means none exists yet, set by
	 * getHttpClient and cleared by shutdownHttpClient.
	 */
	private static HttpClient _httpClient = null;
    private static final boolean DEBUG = true;
    
    /**
     * Filled only by getOTA_Table, which clears it first, so a failed fetch leaves it empty rather
     * than stale.
     */
    static ArrayList<OtaInfo> AList_OTA = new ArrayList<OtaInfo>();
    /**
     * Model number to description pairs, rebuilt by getModel_Table together with AList_SupOTA.
     */
    static ArrayList<ModelInfo> AList_Model = new ArrayList<ModelInfo>();
    static ArrayList<SupOTAInfo> AList_SupOTA = new ArrayList<SupOTAInfo>();
    
    public static String getCmd( String ipaddr, String url ) throws Exception 
    {
    	String httpUrl = "http://" + ipaddr + url;
    	Log.v("test_run", "httpUrl : " + httpUrl);
    	System.out.println( "jordan(getCmd)-->"+httpUrl);
    	
    	HttpGet httpRequest = new HttpGet( httpUrl );
    	String strResult = null;
    	
    	HttpClient httpclient = getHttpClient();
    	HttpResponse httpResponse = null;
    	try {
    		httpResponse = httpclient.execute( httpRequest );
    	}
        catch (Exception e) {
            e.printStackTrace();
            // The client is discarded before the early return so the next call starts with a new
            // one.
            shutdownHttpClient();
            return null;
        }
            
    	int statusCode = httpResponse.getStatusLine().getStatusCode();
    	if ( statusCode == HttpStatus.SC_OK ) 
    	{ 
    		String check_buf = EntityUtils.toString(httpResponse.getEntity());
    		int req_len = check_buf.length();
    		// Worked cases: body "ab\n" has length 3 and becomes "ab"; body "ab" is kept as is; a
    		// one-character body such as "1" yields "OK".
    		if( req_len > 1)
    		{
    			// strip a single trailing newline
    			String enter_chk = check_buf.substring(req_len-1, req_len);
    			if( enter_chk.equals("\n"))
    			{
    				strResult=check_buf.substring(0, req_len-1);
    			}
    			else
    			{
    				strResult = check_buf;
    			}
    		}
    		else
    		{
    			strResult = "OK";
    		} 
			System.out.println( "jordan(SC_OK)-->["+strResult+"]");
        }
    	else if (statusCode == HttpStatus.SC_NO_CONTENT) 
    	{
        	strResult = "OK";
        	System.out.println( "jordan(SC_NO_CONTENT)-->");
        }
    	else 
    	{
	        System.out.println( "jordan(ex_error)-->"+statusCode );
	        strResult = null;
    	}
    	
    	// Every normal path ends here, so no client or pooled connection outlives a single call.
    	shutdownHttpClient();
    	return strResult;
    }
    
    /**
     * Same result rules as getCmd, but sURL carries host and path together, and exceptions from
     * sending or reading are caught, logged, and turned into a null result instead of propagating.
     */
    public static String gHttpCmd( String sURL ) 
    {
    	String httpUrl = "http://" + sURL;
    	String strResult = null;
    	System.out.println( "jordan(getCmd)-->"+httpUrl);
 
    	HttpGet httpRequest = new HttpGet( httpUrl );
    	HttpClient httpclient = getHttpClient();
    	HttpResponse httpResponse = null;
    	try {
    		httpResponse = httpclient.execute( httpRequest );
    	}
        catch (ClientProtocolException e) {
            e.printStackTrace();
            System.out.println( "jordan(ParseException)-->"+0 );
        }
    	catch (IOException e) {
            e.printStackTrace();
            System.out.println( "jordan(IOException)-->"+0 );
        }
        // httpResponse is still null here exactly when one of the catch blocks above ran.
        if (httpResponse == null) {
            shutdownHttpClient();
            return null;
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        
        if (statusCode == HttpStatus.SC_OK) 
        { 
        	String check_buf = null;
        	try {
        		check_buf = EntityUtils.toString(httpResponse.getEntity());
	        }
        	catch (ParseException e) {
	            e.printStackTrace();
	            System.out.println( "jordan(ParseException)-->"+1 );
	        }
        	catch (IOException e) {
	            e.printStackTrace();
	            System.out.println( "jordan(IOException)-->"+1 );
	        }
        	// A body that could not be read ends the call with null after releasing the client.
        	if (check_buf == null) {
        		shutdownHttpClient();
        		return null;
        	}
        	
	        int req_len = check_buf.length();
	        if( req_len > 1)
	        {
	        	// strip a single trailing newline
	        	String enter_chk = check_buf.substring(req_len-1, req_len);
	        	if( enter_chk.equals("\n"))
	        	{
	        		strResult=check_buf.substring(0, req_len-1);
	        	}
	        	else
	        	{
	        		strResult = check_buf;
	        	}
	        }
	        else
	        {
	        	strResult = "OK";
	        }
        }
        else if (statusCode == HttpStatus.SC_NO_CONTENT) 
        { 
        	strResult = "OK";
        	System.out.println( "jordan(SC_NO_CONTENT)-->");
        }
        else 
        {
        	System.out.println( "jordan(ex_error)-->"+statusCode );
        	strResult = null;
        }
    	
    	shutdownHttpClient();
    	return strResult;
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset and expect-continue, registering plain
     * http on port 80 and https on port 443 behind a thread-safe pooled connection manager.
     */
    private static HttpClient createHttpClient()
    {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, true);       
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager connMgr = new ThreadSafeClientConnManager( params, schReg);
        return new DefaultHttpClient(connMgr, params);
    }
    
    /**
     * Closes the pooled connections and clears the field so the next getHttpClient builds a new
     * client; does nothing when no client exists.
     */
    public static void shutdownHttpClient()
    {
        if(_httpClient != null && _httpClient.getConnectionManager() != null) 
        {
            _httpClient.getConnectionManager().shutdown();
            _httpClient = null;
        }
    }

    /**
     * Timeouts are 5000 ms to connect and 10000 ms waiting for data; they are set only when the
     * client is built, so they hold for that instance's whole life.
     */
    public static HttpClient getHttpClient() 
    {
        if ( _httpClient == null ) 
        {
            _httpClient = createHttpClient();
            _httpClient.getParams().setParameter( CoreConnectionPNames.CONNECTION_TIMEOUT, 5000 );
            _httpClient.getParams().setParameter( CoreConnectionPNames.SO_TIMEOUT, 10000 );    
        }
        return _httpClient;
    }
    
    /**
     * Returns the first of AES, TKIP, WEP, NONE that the input contains, in that order, e.g.
     * "TKIPAES" gives "AES"; an input with none of them is returned unchanged, and a null input
     * throws from contains.
     */
    static String getSetEncrypType( String sEncrypType )
    {
    	String encryptTypeString;
		if( sEncrypType.contains( "AES" )) 
		{
			encryptTypeString = "AES"; 
        }
		else if( sEncrypType.contains( "TKIP" )) 
		{
			encryptTypeString = "TKIP";
        }
		else if( sEncrypType.contains( "WEP" )) 
		{
			encryptTypeString = "WEP";
        }
		else if( sEncrypType.contains( "NONE" )) 
		{
			encryptTypeString = "NONE";
		}
		else
		{
			encryptTypeString = sEncrypType;
		}
		return encryptTypeString;
	}
    
    /**
     * Checks are substring matches taken in order, so the more specific keys come first:
     * "WPAPSKWPA2PSK" gives "WPA2PSK", and "WEPAUTO" is tested before "WEP" so it is not reduced
     * to "WEP". Unmatched input is returned unchanged.
     */
    static String getSetAuthMode( String sAuthMode )
    {
    	String authModeString;
        if(sAuthMode.contains("WPAPSKWPA2PSK")) {
        	authModeString = "WPA2PSK";
        }else if(sAuthMode.contains("WPA2PSK")) {
        	authModeString = "WPA2PSK";
        }else if(sAuthMode.contains("WPA1PSK")) {
        	authModeString = "WPA1PSK";
        }else if(sAuthMode.contains("WPAPSK")) {
        	authModeString = "WPAPSK";
        }else if(sAuthMode.contains("WPANONE")) {
        	authModeString = "WPANONE";
        }else if(sAuthMode.contains("WEPAUTO")) {
        	authModeString = "WEPAUTO";
        }else if(sAuthMode.contains("WEP")) {
        	authModeString = "WEP";
        }else if(sAuthMode.contains("SHARED")) {
        	authModeString = "SHARED";
        }else if(sAuthMode.contains("OPEN")) {
        	authModeString = "OPEN";
        }else if(sAuthMode.contains("NONE")) {
        	authModeString = "NONE";
        }else if(sAuthMode.contains("WPA1PSKWPA2PSK")) {
        	authModeString = "WPA2PSK";
        }else {
        	authModeString = sAuthMode;
        }
        return authModeString;
    }
    
    /**
     * True when the mode contains one of the same first five WPA keys tested by getSetAuthMode,
     * e.g. "WPA2PSK" is true while "WEPAUTO" or "OPEN" is false.
     */
    static boolean checkSetAuthMode( String sAuthMode )
    {
    	boolean reAuthMode=false;
    	if( sAuthMode.contains("WPAPSKWPA2PSK")) {
    		reAuthMode = true;
        }else if(sAuthMode.contains("WPA2PSK")) {
        	reAuthMode = true;
        }else if(sAuthMode.contains("WPA1PSK")) {
        	reAuthMode = true;
        }else if(sAuthMode.contains("WPAPSK")) {
        	reAuthMode = true;
        }else if(sAuthMode.contains("WPANONE")) {
        	reAuthMode = true;
        }
    	return reAuthMode;
    }
    
    /**
     * Each component is converted to hex and single digits are padded with a zero, e.g. (255, 8,
     * 0) gives "ff", "08", "00" and so "#ff0800". Values above 255 yield three or more digits, and
     * negative values yield eight-digit two's complement strings.
     */
    public static String colorDecToHex( int p_red, int p_green, int p_blue ) {
    	String red = Integer.toHexString( p_red );
      	String green = Integer.toHexString( p_green );
      	String blue = Integer.toHexString( p_blue );
     
      	if (red.length() == 1 ) { red = "0" + red; }
      	if (green.length() == 1 ) { green = "0" + green; }
      	if (blue.length() == 1 ) { blue = "0" + blue; }
     
      	return "#" + red + green + blue;
    }
    
    /**
     * Expects a JSON array whose first object holds OTA_COUNT and, for each index n, keys Mn_NAME,
     * Mn_VER, Mn_CODE, Mn_URL and Mn_PORT. Any failure is only logged, leaving the list empty or
     * holding the entries added before the failure.
     */
    static void getOTA_Table()
    {
		String url_json = _option.getOtaPath();
		Log.e("test_run", "----------------------getOTA_Table["+ url_json+ "]");
		
		AList_OTA.clear();
		try {
			String verjson = gHttpCmd( url_json );
			System.out.println( "verjson--->>>["+ verjson +"]");
			// A null or non-array reply makes this throw, and the outer catch ends the load with
			// the list still empty.
			JSONArray array = new JSONArray( verjson );
			if( array.length() > 0 )
			{
				JSONObject obj = array.getJSONObject(0);
				try{
					int list_total = obj.getInt( "OTA_COUNT" );
					if( list_total > 0 )
					{
						for( int oa = 0; oa < list_total; oa++ )
				    	{
							String otaTitle = "M"+String.valueOf( oa );
							String mName = obj.optString( otaTitle + "_NAME", null );
							String mVer = obj.optString( otaTitle + "_VER", null );
							// optInt yields 0 for a missing key, and the check below rejects a
							// code of 0, so entries without a code are dropped; ports must also be
							// positive.
							int mCode = obj.optInt( otaTitle + "_CODE" );
							String mUrl = obj.optString( otaTitle + "_URL", null );
							int mPort = obj.optInt( otaTitle + "_PORT" );
					    	
							// An incomplete entry is skipped without stopping the loop over the
							// remaining indexes.
							if( mName != null && mVer != null && mUrl != null && mPort > 0 && mCode != 0 )
							{
								Log.e("test_run", "getOTA_Table---->> "+ mName+":"+mVer+":"+mCode+":"+mUrl+":"+mPort);
								OtaInfo itemOTA = new OtaInfo( mName, mVer, mUrl, mCode, mPort ); 
								AList_OTA.add( itemOTA );
							}
				    	}
					}
				}catch( Exception e ){
					Log.e("test_run", "----------------------no data1");
				}
			}
		}catch( Exception e ){
			Log.e("test_run", "----------------------no data2");
		}
    }
    
    /**
     * Scans every entry with the given name and a non-empty version: with CODE 0 only entries
     * whose mCode is negative count, otherwise any such entry counts. The loop never breaks, so
     * the last qualifying entry's version wins; null means no match or a null MODEL.
     */
    static String gOTA_UpgradeVer( String MODEL, int CODE )
    {
    	String gMode = null;
    	if( MODEL != null )
		{
    		for( int oa = 0; oa < AList_OTA.size(); oa++ )
	    	{
				OtaInfo itemOTA = AList_OTA.get(oa);
				if( itemOTA.mNAME.equals( MODEL ) && ! itemOTA.mVER.equals( "" ) )
				{
					if( CODE == 0 )
					{
						if( itemOTA.mCode < 0)
						{
							gMode = itemOTA.mVER;
						}
					}
					else
					{
						gMode = itemOTA.mVER;
					}
					Log.e("test_run", "----------------------Ver:"+gMode);
				}
	    	}	
		}
		else
		{
			Log.e("test_run", "----------------------Error 02--");
		}
		return gMode;
    }
    
    /**
     * Returns null for a null MODEL or VER, or VER "--"; VER is only checked this way, never
     * compared to entries. With CODE 0 an entry qualifies when its mCode is negative, otherwise
     * when its mCode is greater than CODE, e.g. CODE 5 with entries coded 4 and 7 selects only the
     * 7.
     */
    static String gOTA_UpgradeUrl( String MODEL, String VER, int CODE )
    {
    	String gURL_PATH = null;
    	if( VER != null && MODEL != null )
		{
    		if( ! VER.equals("--"))
    		{
	    		for( int oa = 0; oa < AList_OTA.size(); oa++ )
		    	{
	    			boolean b_getPath = false;
					OtaInfo itemOTA = AList_OTA.get(oa);
					if( itemOTA.mNAME.equals( MODEL ) && ! itemOTA.mVER.equals( "" ) && ! itemOTA.mURL.equals( "" ) )
					{
						if( CODE == 0 )
						{
							if( itemOTA.mCode < 0)
							{
								b_getPath = true;
							}
						}
						else
						{
							if( itemOTA.mCode > CODE )
							{
								b_getPath = true;
							}
						}
						
						if( b_getPath )
						{
							// Later qualifying entries overwrite this path, so the last one in
							// list order is returned.
							gURL_PATH = "/ota.cgi?version="+itemOTA.mVER+"&url="+itemOTA.mURL+"&port="+itemOTA.mPort;
							Log.e("test_run", "----------------------Url:"+gURL_PATH);
						}
						else
						{
							Log.e("test_run", "----Model("+CODE+"):"+itemOTA.mNAME+"("+MODEL+")-"+CODE);
						}
					}
					else
					{
						Log.e("test_run", "----Model:"+itemOTA.mNAME+"("+MODEL+")-"+CODE);
					}
		    	}
    		}
    		else
    		{
    			Log.e("test_run", "----------------------Error 1--");
    		}
		}
		else
		{
			Log.e("test_run", "----------------------Error 2--");
		}
		return gURL_PATH;
    }
    
    /**
     * Both lists are cleared first, so a null or unparsable string leaves them empty. getString
     * throws on a missing key, which stops parsing at that point while keeping entries already
     * added; only JSONException is caught.
     */
    static void getModel_Table( String get_json )
    {
		AList_Model.clear();
		AList_SupOTA.clear();
		if( get_json != null )
		{
			try {
				JSONArray array;
				array = new JSONArray( get_json );
				
				if( array.length() > 0 )
				{
					JSONObject obj = array.getJSONObject(0);
					int ota_list_total = obj.getInt( "OTA_COUNT" );
					// Supported-model names come from keys A0_NAME, A1_NAME and so on; empty names
					// are skipped.
					for( int ma = 0; ma < ota_list_total; ma++ )
			    	{
						String otaTitle = "A"+String.valueOf( ma );
						String mName = obj.getString( otaTitle + "_NAME" );
						if( mName != null && mName.length() > 0 )
						{
					    	Log.e("test_run", "get suport OTA Model_Table---->> "+ mName );
					    	SupOTAInfo itemModel = new SupOTAInfo( mName ); 
					    	AList_SupOTA.add( itemModel );
						}
			    	}
			    	
					
					// Model entries use M0_NAME with M0_DESCRIPT and so on, and are added only
					// when both strings are non-empty.
					int list_total = obj.getInt( "MODEL_COUNT" );
					for( int ma = 0; ma < list_total; ma++ )
			    	{
						String otaTitle = "M"+String.valueOf( ma );
						String mName = obj.getString( otaTitle + "_NAME" );
						String mDescript = obj.getString( otaTitle + "_DESCRIPT" );
						
						if( mName != null && mDescript != null && mName.length() > 0 && mDescript.length() > 0)
						{
							Log.e("test_run", "getModel_Table---->> "+ mName+":"+mDescript );
							ModelInfo itemModel = new ModelInfo( mName, mDescript ); 
							AList_Model.add( itemModel );
						}
			    	}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Returns the description of the first model whose number equals Model exactly; otherwise,
     * including a null Model or an empty table, the fixed default string is returned.
     */
    static String get_MapDESCRIPT( String  Model )
    {
    	String default_descript = "Alecto_IVM-180";
    	if( Model != null && AList_Model.size() > 0) 
    	{
    		for( int s = 0; s < AList_Model.size(); s++ )
			{
    			ModelInfo itemModel = AList_Model.get(s);
				if( itemModel.mNumber.equals( Model ) )
				{
					default_descript = itemModel.mDescript; 
					Log.e("test_run", "find_MapDESCRIPT---->> "+ itemModel.mNumber +":"+itemModel.mDescript );
					break;
				}
    			Log.e("test_run", "get_MapDESCRIPT---->> "+ itemModel.mNumber +":"+itemModel.mDescript );
			}
    	}
    	return default_descript;
    }
    
    /**
     * True only when Model exactly matches a name loaded into AList_SupOTA by getModel_Table;
     * false for null or before that table is loaded.
     */
    static boolean isSupportOTA( String  Model )
    {
    	boolean ret = false;
    	if( Model != null && AList_SupOTA.size() > 0) 
    	{
    		for( int s = 0; s < AList_SupOTA.size(); s++ )
			{
    			SupOTAInfo itemModel = AList_SupOTA.get(s);
				if( itemModel.mNumber.equals( Model ) )
				{
					ret = true; 
					Log.e("test_run", "find support OTA model--->> "+ itemModel.mNumber );
					break;
				}
    			Log.e("test_run", "get support OTA model--->> "+ itemModel.mNumber );
			}
    	}
    	return ret;
    }
    
    /**
     * One firmware entry from the update list; an entry with a negative mCode is the one picked
     * when a caller passes code 0.
     */
    static class OtaInfo {
    	String mNAME;
    	String mVER;
    	String mURL;
    	int mCode;
    	int mPort;
    	
    	public OtaInfo(String n, String v, String u, int c, int p) {
    		mNAME = n;
    		mVER = v;
    		mURL = u;
    		mCode = c;
    		mPort = p;
		}
    }
    
    /**
     * Pairs a model number with its description; get_MapDESCRIPT compares callers' model strings
     * against mNumber.
     */
    static class ModelInfo {
    	String mNumber;
    	String mDescript;
    	
    	public ModelInfo(String name, String descript ) {
    		mNumber = name;
    		mDescript = descript;
		}
    }
    
    /**
     * Holds only a model number; isSupportOTA compares mNumber against its argument.
     */
    static class SupOTAInfo {
    	String mNumber;
    	
    	public SupOTAInfo(String name ) {
    		mNumber = name;
		}
    }
}
