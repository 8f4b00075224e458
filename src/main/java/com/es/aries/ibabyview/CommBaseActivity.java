/*
 * Base activity that sends camera CGI commands and general HTTP requests on worker threads and
 * hands each result back to the UI thread through overridable hook methods. A start method checks
 * its arguments, starts a thread that runs one of the perform methods, and may show a progress
 * dialog. The perform method then posts a finish or fail runnable with runOnUiThread; that
 * runnable dismisses the dialog and calls a didFinish or didFail hook that subclasses override.
 * setP2PMode chooses whether GET requests and the camera query sequence go over plain HTTP or
 * through the P2P client, so it must be called before either is started in P2P mode. Static fields
 * hold camera state that every instance shares, and the class also keeps string preferences and
 * downloads MP4 files.
 */
package com.es.aries.ibabyview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CommBaseActivity extends CropMonitoredActivity {
    //APP Setting
    public final static String VERSION_SP = "1.8.0r7";

    /**
     * Static, so every activity sees the same value; checkApMode writes it, and gHttpCGI_Command
     * reads it to skip the OTA table fetch in AP mode.
     */
    public static boolean apMode = false;

    /**
     * The address of a camera's own access point. The system property aries.camera.ap points it
     * elsewhere, e.g. at a stand-in camera on this machine.
     */
    public static final String CAMERA_AP_ADDRESS = System.getProperty("aries.camera.ap", "192.168.30.1");

    /**
     * Together with currentVersion and currentNumber this starts as a placeholder ("--", "--", -1)
     * and is passed unchanged to GetVersionUpgradeUrl if nothing has been stored by then.
     */
    public static String currentModel = "--";

    public static String currentVersion = "--";

    public static int currentNumber = -1 ;

    public static boolean hasAudioHz = false;

    /**
     * Static audio settings shared by all activities; SetAudioBuf starts at DefAudioBuf1 (4096),
     * and DefAudioBuf2 is the other preset at 2048.
     */
    public static int SetAudioSR  = 11025;

    public static int DefAudioBuf1 = 4096;

    public static int DefAudioBuf2 = 1024*2;

    public static int SetAudioBuf = DefAudioBuf1;

    /**
     * Set to true at the very end of gHttpCGI_Command.run, after every camera query has been sent
     * or given up and the final audio-open callback has been posted.
     */
    public static boolean get_InitCam = false;

    /**
     * Both stay null until GetVersionUpgradeUrl fills them.
     */
    public static String New_Firmware = null;

    public static String Url_Upgrafe = null;

    /**
     * Ends with "=", so callers append the duration value before sending.
     */
    public final static String SET_DURATION_OF_MOTION = "/param.cgi?action=update&Motion.TriggeredDuration=";

    /**
     * Sent as the result string, with a null request string, to didFinishWithGetRequest when the
     * CGI query sequence ends; overrides can tell it apart by that null request.
     */
    public final static String App_audio_open = "AUDIO_OPEN";


    /**
     * Read-only queries (action=list). gHttpCGI_Command sends a subset of these in a fixed order
     * and passes the same constant back as the request string, so overrides can match it with
     * equals.
     */
    public final static String r_Audio8K_E ="/param.cgi?action=list&group=Audio8KEnabled";

    public final static String r_CamLight ="/param.cgi?action=list&group=ColorLight";

    public final static String r_TempQ = "/param.cgi?action=list&group=TemperatureDetection";

    public final static String r_MotionQ = "/param.cgi?action=list&group=Motion";

    public final static String r_VolumQ = "/param.cgi?action=list&group=VolumeDetection";

    public final static String r_CamVersion = "/param.cgi?action=list&group=Root.Properties.Firmware";

    public final static String r_TempQ_E = "/param.cgi?action=list&group=Root.TemperatureDetection.Enabled";

    public final static String r_CamVolume = "/param.cgi?action=list&group=Root.AudioVolume";

    public final static String r_CamGUI = "/param.cgi?action=list&group=Root.Properties.GUI";

    public final static String r_CamSSID = "/param.cgi?action=list&group=Interface1.WiFi.SSID";

    /**
     * An update command that enables push messaging, with the server name, path and port fixed
     * inside the string.
     */
    public final static String COMMAND_SETSERVER = "/param.cgi?action=update&PushMessenger.Enabled=1&PushMessenger.ServerName=p2pserver.example&PushMessenger.Android_URL=/gcm_server/send_message.php&PushMessenger.ServerPort=10000";

    public final static String COMMAND_COMFIRM = "/ioctl.cgi?action=restart_codec";

    /**
     * Raw i2c writes; left, right and horizontal use one device id, up, down and vertical use the
     * other, and the cmd payloads are sent as written.
     */
    public final static String COMMAND_PTZ_LEFT ="/i2c.cgi?action=write&id=62&len=3&cmd=8141C2";

    public final static String COMMAND_PTZ_RIGHT = "/i2c.cgi?action=write&id=62&len=3&cmd=810182";

    public final static String COMMAND_PTZ_UP = "/i2c.cgi?action=write&id=60&len=3&cmd=8141C2";

    public final static String COMMAND_PTZ_DOWN = "/i2c.cgi?action=write&id=60&len=3&cmd=810182";

    public final static String COMMAND_PTZ_VERTICAL = "/i2c.cgi?action=write&id=60&len=3&cmd=810081" ;

    public final static String COMMAND_PTZ_HORIZONTAL = "/i2c.cgi?action=write&id=62&len=3&cmd=810081";

    /**
     * Single-step moves; the direction parameter runs 1 to 4 for up, down, left and right in that
     * order.
     */
    public final static String COMMAND_PTZ_UP_ONE_MOVE   = "/ioctl.cgi?action=pt_move&direction=1" ;

    public final static String COMMAND_PTZ_DOWN_ONE_MOVE = "/ioctl.cgi?action=pt_move&direction=2";

    public final static String COMMAND_PTZ_LEFT_ONE_MOVE   = "/ioctl.cgi?action=pt_move&direction=3" ;

    public final static String COMMAND_PTZ_RIGHT_ONE_MOVE   = "/ioctl.cgi?action=pt_move&direction=4" ;

    /**
     * The two frame-rate commands differ only in Sub1Enable, 0 here and 1 in COMMAND_FPS25.
     */
    public final static String COMMAND_FPS15  ="/param.cgi?action=update&Root.ImageSource.Sub1Enable=0";

    public final static String COMMAND_FPS25  ="/param.cgi?action=update&Root.ImageSource.Sub1Enable=1";

    boolean checkVDB = false;

    boolean hasPTZ = false;

    boolean showPTZ = false;

    /**
     * Starts true and is set to false by gHttpCGI_Command just before it sends the firmware
     * version query, so it is true only while the earlier queries run.
     */
    boolean hasRunDef = true;

    boolean hasColorNight = false;

    boolean hasP2PVGASet = false;

    /**
     * Reads targetVideoPathInSD when it runs, not when it is built, so it reports the path set by
     * the latest downloadMP4 call.
     */
    private Runnable downliadSucceed = new Runnable(){

        @Override
        public void run() {
            downliadSucceed(targetVideoPathInSD);
        }};

    /**
     * Likewise reads targetUrl at run time.
     */
    private Runnable downloadFailed = new Runnable(){

        @Override
        public void run() {
            downloadFailed(targetUrl);
        }};

    /**
     * Both fields are set at the start of downloadMP4, before any network call, so the success and
     * failure runnables have them either way.
     */
    private String targetUrl;

    private String targetVideoPathInSD;

    /**
     * matches() needs the whole string to be ASCII digits: "123" gives true, while "12a", "-5" and
     * "1.5" give false, and null gives false without reaching the pattern.
     */
    public static boolean isNumeric(String str){

        boolean dx = false;

        if (str != null ){

            Pattern pattern = Pattern.compile("[0-9]*");

            Matcher isNum = pattern.matcher(str);

            if( isNum.matches() ) dx = true;
        }

        return dx;
    }

    // AP mode: a LAN link to the camera's own access point address
    void checkApMode(int link,String IP){

        // Reset first, so a later call with another link type or address clears an earlier true.
        apMode = false;

        // The null check comes before equals so a missing address just leaves AP mode off; the
        // match is an exact string comparison.
        if(link == VideoGLSurfaceView.SourceType.SOURCE_TYPE_LOCALLAN && IP !=null && IP.equals(CAMERA_AP_ADDRESS)){

            apMode = true;
        }

    }

    /**
     * Runs on the caller's thread and uses whatever the static model, version and number hold at
     * that moment, placeholders included.
     */
    void GetVersionUpgradeUrl(){

        New_Firmware = test_run.gOTA_UpgradeVer(currentModel,currentNumber);
        Url_Upgrafe = test_run.gOTA_UpgradeUrl(currentModel, currentVersion,currentNumber);

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void toast(String msg){

        // Toast needs a Looper thread, so worker threads must call this through runOnUiThread.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    // Common Progress Dialog
    private ProgressDialog httpGetProgressDialog = null;
    private ProgressDialog httpPostProgressDialog = null;
    private ProgressDialog commonProgressDialog = null;

    protected void launchCommonProgressDialog(String promptString1,String promptString2){
        // Any dialog still showing is dismissed first, so launching twice leaves only the newer
        // one on screen.
        if (commonProgressDialog != null){
            commonProgressDialog.dismiss();
            commonProgressDialog = null;
        }
        commonProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
    }

    protected void dismissCommonProgressDialog(){
        if (commonProgressDialog != null){
            commonProgressDialog.dismiss();
            commonProgressDialog = null;
        }
    }

    // Common SharePreference Set & Get
    public void setPreferenceString(String keyString, String contentString){
        // Falls back to "DefaultPreference" if the package lookup fails; getPreferenceString
        // builds the name the same way, so both always use the same file.
        String PreferenceName = "DefaultPreference";
        try{
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            PreferenceName = "Preference_" + info.packageName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        SharedPreferences settings = getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        // commit() writes synchronously; its boolean result is not checked.
        settings.edit().putString(keyString, contentString).commit();
    }

    public String getPreferenceString(String keyString){
        String PreferenceName = "DefaultPreference";
        try{
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            PreferenceName = "Preference_" + info.packageName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        SharedPreferences settings = getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        // A key that was never stored comes back as "", not null.
        return settings.getString(keyString, "");
    }

    // Network Check
    public boolean isConnectionAvailable(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which gives false
        // here; a network that is still connecting counts as available.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if ((netInfo != null) && (netInfo.isConnectedOrConnecting())) return true;
        else return false;
    }

    // Common P2P Connect
    private boolean bEnableP2PMode = false;

    DP2P_Client theP2PClient = null;
    private DP2PContext m_DP2PInstance = null;

    /**
     * Each enable builds a new client from the given context, and disabling drops it to null. The
     * P2P paths call theP2PClient without a null check, so this must be called with true before
     * they run.
     */
    public void setP2PMode(boolean enableP2PMode, DP2PContext DP2PInstance){
        bEnableP2PMode = enableP2PMode;
        m_DP2PInstance = DP2PInstance;
        if (bEnableP2PMode == true){
            theP2PClient = new DP2P_Client(m_DP2PInstance);
        }else{
            theP2PClient = null;
        }
    }

    protected boolean En_p2pMode(){

        return bEnableP2PMode == true;
    }

    /**
     * Returns false only for a null or empty URL; true means a thread was started, not that the
     * request worked. The outcome arrives later through didFinishWithGetRequest or
     * didFailWithGetRequest. Header names and values are paired by index, so the value list must
     * be at least as long as the name list. The P2P path ignores both lists.
     */
    protected boolean startHttpGet(String targetHttpGetString, boolean showProgressDialog, String promptString1, String promptString2, List<String> extraHeaderNames, List<String> extraHeaderValues){
        if (targetHttpGetString == null || targetHttpGetString.length() == 0) return false;

        if (bEnableP2PMode == false){
            Log.i("CommonBaseActivity", "Start GET Request:" + targetHttpGetString);

            HttpGetThread thread = new HttpGetThread(targetHttpGetString,extraHeaderNames, extraHeaderValues);
            thread.setName("HttpGetBackground");
            thread.start();
        }else{
            Log.i("CommonBaseActivity", "Start P2P GET Request:" + targetHttpGetString);
            P2PHttpGetThread thread = new P2PHttpGetThread(targetHttpGetString);
            thread.setName("P2PHttpGetBackground");
            thread.start();
        }


        // The dialog is shown after the thread starts. Called on the UI thread, this is still
        // safe: a result runnable posted by the worker cannot run until this method returns, so it
        // always finds the field already set.
        if (showProgressDialog == true){
            httpGetProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
        }
        return true;
    }

    /**
     * Also rejects null or empty content. Posts always use plain HTTP, whatever the P2P setting.
     */
    protected boolean startHttpPost(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, String postContentString, List<String> extraHeaderNames, List<String> extraHeaderValues){
        if (targetHttpPostString == null || targetHttpPostString.length() == 0) return false;
        if (postContentString == null || postContentString.length() == 0) return false;

        HttpPostThread thread = new HttpPostThread(targetHttpPostString, postContentString,extraHeaderNames, extraHeaderValues);
        thread.setName("HttpPostBackground");
        thread.start();
        if (showProgressDialog == true){
            httpPostProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
        }
        return true;
    }

    /**
     * Rejects a null or empty path here; a path that does not exist is reported later through
     * didFailWithPostRequest.
     */
    protected boolean startHttpPostFile(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, String postFilePathString, List<String> extraHeaderNames, List<String> extraHeaderValues){
        if (targetHttpPostString == null || targetHttpPostString.length() == 0) return false;
        if (postFilePathString == null || postFilePathString.length() == 0) return false;

        HttpPostFileThread thread = new HttpPostFileThread(targetHttpPostString, postFilePathString,extraHeaderNames, extraHeaderValues);
        thread.setName("HttpPostBackground");
        thread.start();
        if (showProgressDialog == true){
            httpPostProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
        }
        return true;
    }

    /**
     * Empty hooks for subclasses, always called on the UI thread after the matching dialog is
     * dismissed. respondHeaders is null for P2P requests, file uploads and the camera query
     * sequence.
     */
    public void didFinishWithGetRequest(String requestString, String resultString, Header[] respondHeaders){}
    public void didFailWithGetRequest(String requestString){}

    public void didFinishWithPostRequest(String requestString, String resultString, Header[] respondHeaders){}
    public void didFailWithPostRequest(String requestString){}


     /**
      * Queries camera settings one at a time and reports each answer through
      * didFinishWithGetRequest, using the query constant as the request string. IP_Add is used
      * only on the plain-HTTP branch.
      */
     class gHttpCGI_Command  extends Thread {

        private String send_Cmd;

        private String IP_Add;

        gHttpCGI_Command(String m_IP_Add, String sCmd) {

            this.IP_Add = m_IP_Add;

            this.send_Cmd = sCmd;

        }

        @Override
        public void run() {

            // The OTA table fetch runs first and only outside AP mode.
            if( !apMode ) {

                test_run.getOTA_Table();
            }
            if( !bEnableP2PMode ){

                // The LAN list has seven queries; the P2P list below leaves out the SSID and
                // temperature-enabled queries and keeps the others in the same order.
                String[] cmdCGI ={ r_CamSSID,r_CamGUI,r_VolumQ,r_CamVolume,r_TempQ_E, r_CamVersion,r_Audio8K_E};

                for(int c = 0; c < cmdCGI.length ; c++){

                    String s_cmd = cmdCGI[c];

                    if( s_cmd.equals(r_CamVersion) ){

                        hasRunDef = false;
                    }

                    String cgiRequest = null;

                    // The 500 ms pause sits inside the try after getCmd, so an exception skips
                    // both the pause and the callback and the loop moves on to the next query.
                    try {
                        cgiRequest = test_run.getCmd(IP_Add,s_cmd);
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null answer sends no callback at all, not even a failure, so overrides
                    // only ever see queries that answered.
                    if( cgiRequest != null ){
                        didFinishGetRequestRunnable didFinishGetRequestRunnable = new didFinishGetRequestRunnable(s_cmd,cgiRequest,null);
                        runOnUiThread(didFinishGetRequestRunnable);
                    }

                }
            }else {

                String[] cmdCGI ={ r_CamGUI,r_VolumQ,r_CamVolume, r_CamVersion,r_Audio8K_E};

                for(int c = 0; c < cmdCGI.length ; c++){

                    String cgiRequest = null;

                    String s_cmd = cmdCGI[c];

                    if( s_cmd.equals(r_CamVersion) ){

                        hasRunDef = false;
                    }

                    // retry until the P2P client returns a result
                    for(int t = 0; t< 60; t++){

                        cgiRequest = null;

                        try {
                            cgiRequest = theP2PClient.sendCGICommand(s_cmd);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }

                        // A try counts as success only when the client reports code 0 and returned
                        // a non-null string; either alone leads to a retry.
                        if( theP2PClient.getLastCGICode() ==0 && cgiRequest != null ){

                            didFinishGetRequestRunnable didFinishGetRequestRunnable = new didFinishGetRequestRunnable(s_cmd, cgiRequest, null);
                            runOnUiThread(didFinishGetRequestRunnable);
                            break;
                        }else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Posted after every per-query runnable, so it reaches the UI thread last and marks
            // the end of the sequence whether or not the queries answered.
            didFinishGetRequestRunnable didFinishGetRequestRunnable = new didFinishGetRequestRunnable(null,App_audio_open,null);
            runOnUiThread(didFinishGetRequestRunnable);

            get_InitCam = true;
        }
    }

    /**
     * Builds a fresh client with 10 s connect and read timeouts for each call. Any exception (bad
     * URL, connect or read timeout, read error in convertStreamToString) posts a failure and
     * returns. The HTTP status is not checked, so an error page with a body still counts as a
     * finish.
     */
    private void performHttpGet(String currentHttpGetString, List<String> extraHttpGetHeaderNameArray, List<String> extraHttpGetHeaderValueArray){
        String httpGetResultString = null;
        Header[] lastHttpGetRespondHeaders = null;

        try{
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, Constants.SOCKET_TIMEOUT);
            HttpClient client = new DefaultHttpClient(httpParameters);

            HttpGet request = new HttpGet(currentHttpGetString);
            if (extraHttpGetHeaderNameArray != null){
                // Headers are paired by index; setHeader replaces any earlier header with the same
                // name, so a repeated name keeps only its last value.
                for (int i = 0; i < extraHttpGetHeaderNameArray.size(); i++){
                    String headerNameTmp = extraHttpGetHeaderNameArray.get(i);
                    String headerValueTmp = extraHttpGetHeaderValueArray.get(i);
                    request.setHeader(headerNameTmp, headerValueTmp);
                }
            }
            HttpResponse response = client.execute(request);

             String retSrc = null;

            HttpEntity entity = response.getEntity();
            // A response without an entity leaves the result null, which is reported as a failure
            // below.
            if (entity != null) {
                //get response
                InputStream instream = entity.getContent();
                retSrc= convertStreamToString(instream);
            }

            lastHttpGetRespondHeaders = response.getAllHeaders();
            httpGetResultString = retSrc;
            Log.i("performHttpGet", "Done with Command: " + currentHttpGetString + " Result:\n" + retSrc);
        }catch (Exception e){
            String messageString = e.getMessage();
            if (messageString == null) messageString = e.toString();

            Log.e("performHttpGet", messageString);
            didFailGetRequestRunnable didFailGetRequestRunnable = new didFailGetRequestRunnable(currentHttpGetString);
            runOnUiThread(didFailGetRequestRunnable);
            return;
        }

        if (httpGetResultString != null){
            didFinishGetRequestRunnable didFinishGetRequestRunnable = new didFinishGetRequestRunnable(currentHttpGetString, httpGetResultString, lastHttpGetRespondHeaders);
            runOnUiThread(didFinishGetRequestRunnable);
        }else{
            didFailGetRequestRunnable didFailGetRequestRunnable = new didFailGetRequestRunnable(currentHttpGetString);
            runOnUiThread(didFailGetRequestRunnable);
        }
    }

    private void performP2PHttpGet(String currentHttpGetString){
        try{
            String finalCGICommand = currentHttpGetString.replace("http://", "");
            int startIndex = finalCGICommand.indexOf("/");
            finalCGICommand = finalCGICommand.substring(startIndex);

            String resultString = theP2PClient.sendCGICommand(finalCGICommand);
            String httpGetResultString = resultString;

            if (httpGetResultString != null){
                // The callback gets the original full URL, so callers can match it against what
                // they passed to startHttpGet.
                didFinishGetRequestRunnable didFinishGetRequestRunnable = new didFinishGetRequestRunnable(currentHttpGetString, httpGetResultString, null);
                runOnUiThread(didFinishGetRequestRunnable);
            }else{
                didFailGetRequestRunnable didFailGetRequestRunnable = new didFailGetRequestRunnable(currentHttpGetString);
                runOnUiThread(didFailGetRequestRunnable);
            }
        }catch (Exception e){
            String messageString = e.getMessage();
            if (messageString == null) messageString = e.toString();
            Log.e("performP2PHttpGet", messageString);
            didFailGetRequestRunnable didFailGetRequestRunnable = new didFailGetRequestRunnable(currentHttpGetString);
            runOnUiThread(didFailGetRequestRunnable);
        }
    }

    /**
     * Sends the content as a UTF-8 body typed text/xml. Failure handling matches performHttpGet:
     * any exception or a missing entity ends in didFailWithPostRequest, and the status code is not
     * checked.
     */
    private void performHttpPost(String currentHttpPostString, String httpPostContentString, List<String> extraHttpPostHeaderNameArray, List<String> extraHttpPostHeaderValueArray){
        String httpPostResultString = null;
        Header[] lastHttpPostRespondHeaders = null;

        try{
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, Constants.SOCKET_TIMEOUT);
            HttpClient client = new DefaultHttpClient(httpParameters);

            HttpPost post = new HttpPost(currentHttpPostString);

            if (extraHttpPostHeaderNameArray != null){
                for (int i = 0; i < extraHttpPostHeaderNameArray.size(); i++){
                    String headerNameTmp = extraHttpPostHeaderNameArray.get(i);
                    String headerValueTmp = extraHttpPostHeaderValueArray.get(i);
                    post.setHeader(headerNameTmp, headerValueTmp);
                }
            }

            StringEntity se = new StringEntity(httpPostContentString, "UTF-8");
            se.setContentType("text/xml");
            post.setEntity(se);

            // The URI is set again through java.net.URI; a string that URI cannot parse throws
            // here and is reported as a failure.
            post.setURI(new URI(currentHttpPostString));
            HttpResponse response = client.execute(post);

            lastHttpPostRespondHeaders = response.getAllHeaders();

            String retSrc = null;
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                //get response
                InputStream instream = entity.getContent();
                retSrc= convertStreamToString(instream);
            }

            httpPostResultString = retSrc;

        }catch (Exception e){
            String messageString = e.getMessage();
            if (messageString == null) messageString = e.toString();

            Log.e("performHttpPost", messageString);
            didFailPostRequestRunnable didFailPostRequestRunnable = new didFailPostRequestRunnable(currentHttpPostString);
            runOnUiThread(didFailPostRequestRunnable);
            return;
        }

        if (httpPostResultString != null){
            didFinishPostRequestRunnable didFinishPostRequestRunnable = new didFinishPostRequestRunnable(currentHttpPostString, httpPostResultString, lastHttpPostRespondHeaders);
            runOnUiThread(didFinishPostRequestRunnable);
        }else{
            didFailPostRequestRunnable didFailPostRequestRunnable= new didFailPostRequestRunnable(currentHttpPostString);
            runOnUiThread(didFailPostRequestRunnable);
        }
    }

    /**
     * Runs on the caller's thread and blocks until the upload finishes; there is no thread wrapper
     * here and no timeout is set. The file is sent as a single multipart part with a fixed
     * filename, read in bufferSize chunks. didFinishWithPostRequest receives a null result string
     * and the built upload URL as its request string. It shares the POST runnables, so it also
     * dismisses any POST progress dialog.
     */
    protected void performHttpPostStream(String targetIP, String httpPostFilePathString, DataOutputStream m_outputStream, int bufferSize){

        String httpPostResultString = null;


        String urlServer = "http://"+targetIP + "/audio.upload?format=g711";

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";

        try{
            URL url = new URL(urlServer);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"lullaby_02.pcm\"" + lineEnd);
            dos.writeBytes(lineEnd);

            // A bufferSize of 0 makes each read return 0, so no file bytes are sent; a negative
            // size throws, which the catch reports as a failure.
            byte[] buffer = new byte[bufferSize];

            FileInputStream fileInputStream = new FileInputStream(new File(httpPostFilePathString));
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dos.write(buffer, 0, bytesRead);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            fileInputStream.close();

            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // Asking for the response code completes the exchange with the server; the code and
            // message are read but not used.
            connection.getResponseCode();
            connection.getResponseMessage();

            dos.flush();
            dos.close();

            didFinishPostRequestRunnable didFinishPostRequestRunnable = new didFinishPostRequestRunnable(urlServer, httpPostResultString, null);
            runOnUiThread(didFinishPostRequestRunnable);

        }catch (Exception e){
            e.printStackTrace();
            didFailPostRequestRunnable didFailPostRequestRunnable= new didFailPostRequestRunnable(urlServer);
            runOnUiThread(didFailPostRequestRunnable);
        }
    }

    /**
     * Uploads a file as one multipart part, sending the full local path as the filename. Success
     * is reported with an empty result string and null headers; any exception, including a missing
     * file, takes the fail path. Connect and read timeouts are 10 s each.
     */
    private void performHttpPostFile(String currentHttpPostString, String httpPostFilePathString){
        String httpPostResultString = null;

        String pathToOurFile = httpPostFilePathString;
        String urlServer = currentHttpPostString;

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        int maxBufferSize = 1024 * 1024;

        try{
            FileInputStream fileInputStream = new FileInputStream(new File(pathToOurFile));

            URL url = new URL(urlServer);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(Constants.SOCKET_TIMEOUT);

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + pathToOurFile + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);

            // Chunk size comes from available(), capped at 1 MiB. For a local file where
            // available() reports the remaining bytes, a 3 MiB file goes out in three 1 MiB
            // chunks; then available() gives 0, the read returns 0 and the loop ends. An empty
            // file sends only the multipart framing.
            int bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                Log.i("Test","Send:" + Integer.toString(bytesRead));
                outputStream.write(buffer, 0, bufferSize);
                // Flushing after each chunk pushes it to the connection before the next read.
                outputStream.flush();
                bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            connection.getResponseCode();
            connection.getResponseMessage();

            fileInputStream.close();

            outputStream.flush();
            outputStream.close();

            connection.disconnect();

            // Set only after every step above has run, so reaching this line is what counts as
            // success.
            httpPostResultString = "";
        }catch (Exception e){
            e.printStackTrace();
            httpPostResultString = null;
        }

        if (httpPostResultString != null){
            didFinishPostRequestRunnable didFinishPostRequestRunnable = new didFinishPostRequestRunnable(currentHttpPostString, httpPostResultString, null);
            runOnUiThread(didFinishPostRequestRunnable);
        }else{
            didFailPostRequestRunnable didFailPostRequestRunnable= new didFailPostRequestRunnable(currentHttpPostString);
            runOnUiThread(didFailPostRequestRunnable);
        }
    }

    /**
     * Appends "\n" after every line, including the last one, so CRLF bodies come back with LF
     * only. Bytes are decoded with the platform default charset. A read error mid-stream is thrown
     * on, so the caller reports a failure. The stream is closed in every case.
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            throw e;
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
     * Both values are in milliseconds (10 s) and are used by the GET, POST and file-upload paths;
     * the stream upload and MP4 download set no timeouts.
     */
    private class Constants {
        public static final int CONNECTION_TIMEOUT = 10000;
        public static final int SOCKET_TIMEOUT = 10000;
    }

    /**
     * Each of the four result runnables runs on the UI thread, dismisses the dialog for its
     * request kind and clears the field before calling the hook, so a hook can start a new request
     * with its own dialog.
     */
    private class didFinishGetRequestRunnable implements Runnable {
        private String originalHttpGetString = null;
        private String originalHttpGetResultString = null;
        private Header[] originalHttpGetRespondHeaders = null;

        public didFinishGetRequestRunnable(String httpGetString, String httpGetResultString, Header[] httpGetRespondHeaders){
            originalHttpGetString = httpGetString;
            originalHttpGetResultString = httpGetResultString;
            originalHttpGetRespondHeaders = httpGetRespondHeaders;
        }

        @Override
        public void run() {
            // dismiss the progress dialog
            if (httpGetProgressDialog != null){
                // we dismiss the httpGetProgressDialog
                httpGetProgressDialog.dismiss();
            }
            httpGetProgressDialog = null;
            didFinishWithGetRequest(originalHttpGetString, originalHttpGetResultString, originalHttpGetRespondHeaders);
        }
    }

    private class didFailGetRequestRunnable implements Runnable {
        private String originalHttpGetString = null;

        public didFailGetRequestRunnable(String httpGetString) {
            originalHttpGetString = httpGetString;
        }

        @Override
        public void run() {
            // dismiss the progress dialog
            if (httpGetProgressDialog != null){
                // we dismiss the httpGetProgressDialog
                httpGetProgressDialog.dismiss();
            }
            httpGetProgressDialog = null;
            didFailWithGetRequest(originalHttpGetString);
        }
    }

    /**
     * Shared by the string POST, the file upload and the stream upload, so all three end up in
     * didFinishWithPostRequest.
     */
    private class didFinishPostRequestRunnable implements Runnable {
        private String originalHttpPostString = null;
        private String originalHttpPostResultString = null;
        private Header[] originalHttpPostRespondHeaders = null;

        public didFinishPostRequestRunnable(String httpPostString, String httpPostResultString, Header[] httpPostRespondHeaders){
            originalHttpPostString = httpPostString;
            originalHttpPostResultString = httpPostResultString;
            originalHttpPostRespondHeaders = httpPostRespondHeaders;
        }

        @Override
        public void run() {
            // dismiss the progress dialog
            if (httpPostProgressDialog != null){
                // we dismiss the httpPostProgressDialog
                httpPostProgressDialog.dismiss();
            }
            httpPostProgressDialog = null;
            didFinishWithPostRequest(originalHttpPostString, originalHttpPostResultString, originalHttpPostRespondHeaders);
        }
    }

    private class didFailPostRequestRunnable implements Runnable {
        private String originalHttpPostString = null;

        public didFailPostRequestRunnable(String httpPostString) {
            originalHttpPostString = httpPostString;
        }

        @Override
        public void run() {
            // dismiss the progress dialog
            if (httpPostProgressDialog != null){
                // we dismiss the httpPostProgressDialog
                httpPostProgressDialog.dismiss();
            }
            httpPostProgressDialog = null;
            didFailWithPostRequest(originalHttpPostString);
        }
    }

    /**
     * Carries the request arguments onto a worker thread so the blocking performHttpGet runs off
     * the UI thread; the other thread classes below do the same for their own perform methods.
     */
    class HttpGetThread  extends Thread {
        private String targetHttpGetString = null;
        private List<String> extraHttpGetHeaderNameArray = null;
        private List<String> extraHttpGetHeaderValueArray = null;

        HttpGetThread(String httpGetString, List<String> extraHeaderNameArray, List<String> extraHttpGetHeaderValueArray){
            targetHttpGetString = httpGetString;
            this.extraHttpGetHeaderNameArray = extraHeaderNameArray;
            this.extraHttpGetHeaderValueArray = extraHttpGetHeaderValueArray;
        }

        @Override
        public void run(){
            performHttpGet(targetHttpGetString, extraHttpGetHeaderNameArray, extraHttpGetHeaderValueArray);

        }
    }

    class P2PHttpGetThread  extends Thread {
        private String targetHttpGetString = null;

        P2PHttpGetThread(String httpGetString){
            targetHttpGetString = httpGetString;
        }

        @Override
        public void run(){
            performP2PHttpGet(targetHttpGetString);
        }
    }

    class HttpPostThread  extends Thread {
        private String targetHttpPostString = null;
        private String httpPostContentString = null;
        private List<String> extraHttpPostHeaderNameArray = null;
        private List<String> extraHttpPostHeaderValueArray = null;

        HttpPostThread(String httpPostString, String httpPostContentString, List<String> extraHeaderNameArray, List<String> extraHttpGetHeaderValueArray){
            targetHttpPostString = httpPostString;
            this.httpPostContentString = httpPostContentString;
            this.extraHttpPostHeaderNameArray = extraHeaderNameArray;
            this.extraHttpPostHeaderValueArray = extraHttpGetHeaderValueArray;
        }

        @Override
        public void run(){
            performHttpPost(targetHttpPostString, httpPostContentString, extraHttpPostHeaderNameArray, extraHttpPostHeaderValueArray);
        }
    }

    class HttpPostFileThread  extends Thread {
        private String targetHttpPostString = null;
        private String httpPostFilePathString = null;
        private List<String> extraHttpPostHeaderNameArray = null;
        private List<String> extraHttpPostHeaderValueArray = null;

        /**
         * The header lists are stored, but run passes only the URL and file path on.
         */
        HttpPostFileThread(String httpPostString, String postFilePathString, List<String> extraHeaderNameArray, List<String> extraHttpGetHeaderValueArray){
            targetHttpPostString = httpPostString;
            httpPostFilePathString = postFilePathString;
            this.extraHttpPostHeaderNameArray = extraHeaderNameArray;
            this.extraHttpPostHeaderValueArray = extraHttpGetHeaderValueArray;
        }

        @Override
        public void run(){
            performHttpPostFile(targetHttpPostString, httpPostFilePathString);
        }
    }

    /**
     * Compares raw pixel sizes and checks each dimension, so orientation does not matter: 800×1280
     * gives true, and 600×1000 gives false.
     */
    public boolean isTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return width >= 1024 || height >= 1024;
    }

    // download MP4 Setting
    public void downloadMP4(String path, File fileName){
        targetUrl = path;
        targetVideoPathInSD = fileName.toString();

        try{
            URL url = new URL(path);
            URLConnection connection = url.openConnection();
            connection.connect();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(fileName);

            // Copies in 1 KiB chunks until read returns -1.
            byte data[] = new byte[1024];
            int count;

            while ((count = input.read(data)) != -1){
                output.write(data, 0, count);
            }

            output.flush();

            output.close();
            input.close();

            // Success is posted only after both streams are flushed and closed.
            runOnUiThread(downliadSucceed);
        }catch (MalformedURLException e){
            runOnUiThread(downloadFailed);
        }catch (IOException e){
            runOnUiThread(downloadFailed);
        }
    }

    /**
     * Empty hooks for subclasses; each runs on the UI thread and receives the saved file path or
     * the requested URL.
     */
    public void downliadSucceed(String path){}

    public void downloadFailed(String url){}
}
