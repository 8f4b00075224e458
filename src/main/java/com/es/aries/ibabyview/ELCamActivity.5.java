package com.es.aries.ibabyview;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.es.aries.ibabyview.playRecord.PlaybackView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * SimpleDateFormat is created without an explicit Locale in this class.
 */
@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements  SeekBar.OnSeekBarChangeListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{
    /**
     * Being static, the pair is shared by every instance of this activity and survives across
     * instances.
     */
    private static ArrayList<Integer> currentFrameRatePair = new ArrayList<Integer>();  // first integer is current ProfileIndex, second is FrameRate;
    private String currentWPAPSK;

    private ViewFlipper mViewFlipper;   // 0:Video, 1:Black
    private int i = 0;
    private int j = 0;
    private Handler handler = new Handler();
    private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();
    private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
    private int currentImageProfile = -1; // valid value: 0(Profile_A), 1(Profile_B), 2(QVGA), 3(VGA) and -1 means un-defined

    private boolean lastLightIsOn = false;
    AlertDialog currentVideoFileListDialog = null;
    String currentP2PUIDString = null;
    private int fakeFPS;
    Handler tmpHandler;

    public void playRecordedButtonOnClick(View v)
    {
        final ImageButton playRecordButton = (ImageButton) findViewById(R.id.playRecordButton);
        // The same button toggles between stopping the current playback and opening the file
        // chooser.
        if(PlaybackView.isPlaying){
            onStopPlayingRecordedFile();
        }
        else{
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.playrecordeddialog, (ViewGroup) findViewById(R.id.videoChooseLayout));
            AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
            builder.setView(layout);
            final AlertDialog alertDialog = builder.create();
            ArrayList<HashMap<String, String>> mList = queryRecordedVideoList();
            ListView  videoList=(ListView)layout.findViewById(R.id.videoList);
            // With no files, the toast appears only when the SD card check passes. In either case
            // the dialog is never shown, because it is shown only when the list has entries.
            if (mList.size() <= 0 && FileUtil.checkSDCard())
            {
                Toast.makeText(ELCamActivity.this, "No recorded file existed!", Toast.LENGTH_SHORT).show();
            }
            else if(mList.size() > 0)
            {
                VideoFileListAdapter sAdapter = new VideoFileListAdapter(this,R.layout.videofilecell,mList);
                videoList.setAdapter(sAdapter);
                sAdapter.notifyDataSetChanged();
                videoList.setTextFilterEnabled(true);
                videoList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // An active recording is stopped through the record button's own handler
                        // before playback starts, so recording and playback never run together
                        // from this path.
                        if (isRecording())
                        {
                            recordButtonOnClick(null);
                            Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to start playing record file.", Toast.LENGTH_LONG).show();
                        }
                        // arg2 is the clicked row position, so fullVideoPathArray must hold paths
                        // in the same order as the rows in mList.
                        playData(fullVideoPathArray.get(arg2));
                        // During playback the button shows the stop icon, and the side controls,
                        // record button and camera frame are hidden.
                        playRecordButton.setImageResource(R.drawable.stop_2);
                        enableOtherButton(false);
                        alertDialog.dismiss( );

                        LinearLayout sideButtonsLayout1 = (LinearLayout) findViewById(R.id.sideButtonsLayout1);
                        LinearLayout sideButtonsLayout3 = (LinearLayout) findViewById(R.id.sideButtonsLayout3);
                        LinearLayout sideButtonsLayout4 = (LinearLayout) findViewById(R.id.sideButtonsLayout4);
                        LinearLayout sideButtonsLayout5 = (LinearLayout) findViewById(R.id.sideButtonsLayout5);
                        LinearLayout sideButtonsLayout7 = (LinearLayout) findViewById(R.id.sideButtonsLayout7);
                        ImageButton recordButton = (ImageButton)findViewById(R.id.recordButton);
                        FrameLayout sliderfamelayout = (FrameLayout)findViewById(R.id.cameraFrameLayout);
                        sideButtonsLayout1.setVisibility(View.INVISIBLE);
                        sideButtonsLayout3.setVisibility(View.INVISIBLE);
                        sideButtonsLayout4.setVisibility(View.INVISIBLE);
                        sideButtonsLayout5.setVisibility(View.INVISIBLE);
                        sideButtonsLayout7.setVisibility(View.INVISIBLE);
                        recordButton.setVisibility(View.INVISIBLE);
                        sliderfamelayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ELCamActivity.this, getString(R.string.video_play_back_start), Toast.LENGTH_LONG).show();
                    }
                    });
                DialogInterface.OnClickListener  CLOSEClick=  new DialogInterface.OnClickListener(){
                public void  onClick(DialogInterface  dialog,  int  which){
                        // Pressing Close only clears the tracked dialog reference.
                        currentVideoFileListDialog = null;
                }
                };
                alertDialog.setButton(getString(R.string.close),CLOSEClick);
                alertDialog.setTitle("");
                alertDialog.show();
                // The open dialog is tracked here and cleared when Close is pressed.
                currentVideoFileListDialog = alertDialog;
            }
        }
    }
    @Override
    public void onConnectingDevice(){

        super.onConnectingDevice();
        // The black view is shown while a connection is in progress.
        mViewFlipper.setDisplayedChild(1);

    }

    @Override
    public void onConnectedDevice(int NewDisplayMode){
        super.onConnectedDevice(NewDisplayMode);

        Log.i("ELCamActivity", "onConnectedDevice.");
        mViewFlipper.setDisplayedChild(0);

        final Runnable fixThread = new Runnable()
        {
            public void run()
            {
                String doCmdString = "http://" + m_IPString + "/param.cgi?action=list&group=Root.TemperatureDetection.Enabled";
                startHttpGet(doCmdString, false, null, null, null, null);
            }
        };
        // Only source type 1 schedules message 0 on tmpHandler, one second after connecting.
        if (m_SourceType == 1) {
            tmpHandler.sendEmptyMessageDelayed(0, 1000);
        }

    }

    @Override
    public void onDisConnectedDevice(){

        super.onDisConnectedDevice();

        // The black view is shown again once the device disconnects.
        mViewFlipper.setDisplayedChild(1);
    }

    @Override
    public void onWillSwitchDisplayMode(int NewDisplayMode){
        super.onWillSwitchDisplayMode(NewDisplayMode);

        // Modes 0, 1 and 3 map to the flipper child of the same index. Any other mode leaves the
        // displayed view unchanged.
        if (NewDisplayMode == 1)
        {
            mViewFlipper.setDisplayedChild(1);
        }
        else if (NewDisplayMode == 0)
        {
            mViewFlipper.setDisplayedChild(0);
        }
        else if (NewDisplayMode == 3)
        {
            mViewFlipper.setDisplayedChild(3);
        }
    }

    @Override
    public void onUpdateLightStatus(boolean lightIsOn){
        // Source type 1 ignores light status updates.
        if (m_SourceType == 1)
            return;
        // The button image changes only on an actual state change, so repeated reports of the same
        // state do nothing.
        if (lastLightIsOn != lightIsOn){
            lastLightIsOn = lightIsOn;
            ImageButton lightButton = (ImageButton) findViewById(R.id.lightButton);
            if (lastLightIsOn)
            {
                lightButton.setImageResource(R.drawable.ir_on);
            }
            else
            {
                lightButton.setImageResource(R.drawable.ir_off);
            }
        }
    }

    @Override
    public void onShouldDoSnapshotFromRemote()
    {
        snapshotButtonOnClick(null);
    }

    @Override
    public void onUpdateEBikeInfo(EPayloadInfo UpdatedInfo)
    {
        super.onUpdateEBikeInfo(UpdatedInfo);
        if (currentDisplayMode == 3)
        {
        }
    }

    void changeBatImage(int BatType, Boolean isChargeing) {
        if (isChargeing) {
            j++;
            if ((j % 2) == 1) {
                if (BatType != 0) {
                    int i = BatType - 1;
                } else {
                    int i = BatType + 1;
                }
            }
        }
    }

    private void queryWifiSettingsFromCamera(boolean showProgressDialog)
    {
        ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        // The Authorization header is added only when credentials exist. Otherwise both lists stay
        // null and the request goes out without extra headers.
        if (m_httpAuthorizationString != null)
        {
            extraHeaderFields = new ArrayList<String>();
            extraHeaderValues = new ArrayList<String>();
            extraHeaderFields.add("Authorization");
            extraHeaderValues.add(m_httpAuthorizationString);
        }
        startHttpGet("http://" + m_IPString + "/param.cgi?action=list&group=Root.Network.Interface1.WiFi", showProgressDialog, getString(R.string.connecting_), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
    }
    private void queryHomeAPsFromCamera()
    {
        ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if (m_httpAuthorizationString != null)
        {
            extraHeaderFields = new ArrayList<String>();
            extraHeaderValues = new ArrayList<String>();
            extraHeaderFields.add("Authorization");
            extraHeaderValues.add(m_httpAuthorizationString);
        }
        if(En_p2pMode()){
            // In P2P mode the survey is only triggered here. Its results are fetched 10 s later
            // from the handler, and that fetch sends no Authorization header and shows no progress
            // dialog.
            startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=do_site_survey", true, getString(R.string.querying_), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
            handler.postDelayed(new Runnable(){
                public void run(){
                    startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=return_site_survey", false, null, null, null, null);
                }
            }, 10000);
        }else{
            try {
                    Log.v("ELCamActivity", "m_IPString : " + m_IPString);
                    String cgi_data0 = test_run.getCmd(m_IPString, "/ioctl.cgi?action=return_site_survey");
                    test_run.getCmd(m_IPString, "/ioctl.cgi?action=do_site_survey");
                    Log.v("ELCamActivity", "after do_site_survey");
                    // This path blocks the calling thread: two requests, a 3.5 s sleep, then a
                    // third request. Any exception skips the dialog entirely.
                    Thread.sleep(3500);
                    String cgi_data1 = test_run.getCmd(m_IPString, "/ioctl.cgi?action=return_site_survey");

                    // The survey result read after the survey is preferred. The result read before
                    // it is the fallback. If both are null, the dialog is given a string reporting
                    // zero sites.
                    if(cgi_data1 != null){
                      launchSiteSurveyDialog(cgi_data1);
                    }else if(cgi_data0 != null){
                      launchSiteSurveyDialog(cgi_data0);
                    }else{
                      launchSiteSurveyDialog("NumberOfSiteString=0");
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void queryUIDFromCamera()
    {
        ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if (m_httpAuthorizationString != null)
        {
            extraHeaderFields = new ArrayList<String>();
            extraHeaderValues = new ArrayList<String>();
            extraHeaderFields.add("Authorization");
            extraHeaderValues.add(m_httpAuthorizationString);
        }
        startHttpGet("http://" + m_IPString + "/param.cgi?action=list&group=Root.Properties.System.SerialNumber", true, getString(R.string.querying_), getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
    }

    private void queryImageSourceProfileFromCamera()
    {
        // Only source type 0 asks the camera for its profile. Other source types fix the profile
        // to 2 without a request.
        if (m_SourceType == 0)
        {
            ArrayList<String> extraHeaderFields = null;
            ArrayList<String> extraHeaderValues = null;
            if (m_httpAuthorizationString != null)
            {
                extraHeaderFields = new ArrayList<String>();
                extraHeaderValues = new ArrayList<String>();
                extraHeaderFields.add("Authorization");
                extraHeaderValues.add(m_httpAuthorizationString);
            }
            startHttpGet("http://" + m_IPString + "/param.cgi?action=list&group=DvrEncChannelParam", true, "Connecting...", getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
        }
        else
            currentImageProfile = 2;
    }

    private void showCameraDetailSettings()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.camera_detailsetting_dialog, ( ViewGroup )findViewById(R.id.hzLayout) );
        AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
        builder.setView(layout);
        builder.setCancelable(false);
        String doCmdString = "http://" + m_IPString + "/param.cgi?action=list&group=Root.ImageSource.Sub1Enable"; //get camera's fps info;
        startHttpGet(doCmdString, false, null, null, null, null);

        // 15 & 25 FPS setting

        if (currentFrameRatePair.size() != 0) {
            currentFrameRatePair.clear();
        }

        RadioGroup rg = (RadioGroup) layout.findViewById(R.id.RadioGroup1);
        // The current profile is added to the pair only if it is listed as available. fakeFPS 0
        // checks 15 fps and 1 checks 25 fps; any other value leaves both buttons unchecked.
        for (int i = 0; i < availableImageProfileArray.size(); i++) {
            if (availableImageProfileArray.get(i) == currentImageProfile) {
                currentFrameRatePair.add(availableImageProfileArray.get(i));
                if(fakeFPS == 0)
                    rg.check(R.id.RadioButton15fps);
                if(fakeFPS == 1)
                    rg.check(R.id.RadioButton25fps);
            }
        }

        // The listener is attached only after the saved frame rate is checked above, so restoring
        // the current choice does not send an update request to the camera.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioButton15fps:
                        // The pair is rebuilt as [profile, rate]. For example, if profile 3 is
                        // available the result is [3, 15]; if the current profile is not available
                        // the result is just [15].
                        if (currentFrameRatePair.size() != 0) {
                            currentFrameRatePair.clear();
                        }
                        for (int i = 0; i < availableImageProfileArray.size(); i++) {
                            if (availableImageProfileArray.get(i) == currentImageProfile) {
                                currentFrameRatePair.add(availableImageProfileArray.get(i));
                            }
                        }
                        currentFrameRatePair.add(15);
                        String setcmd = "http://" + m_IPString + "/param.cgi?action=update&Root.ImageSource.Sub1Enable=0"; //set camera's fps to 15(0) info;
                        startHttpGet(setcmd, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
                        break;
                    case R.id.RadioButton25fps:
                        if (currentFrameRatePair.size() != 0) {
                            currentFrameRatePair.clear();
                        }
                        for (int i = 0; i < availableImageProfileArray.size(); i++) {
                            if (availableImageProfileArray.get(i) == currentImageProfile) {
                                currentFrameRatePair.add(availableImageProfileArray.get(i));
                            }
                        }
                        currentFrameRatePair.add(25);
                        setcmd = "http://" + m_IPString + "/param.cgi?action=update&Root.ImageSource.Sub1Enable=1"; //set camera's fps to 25(1) info;
                        startHttpGet(setcmd, true, getString(R.string.please_wait), getString(R.string.setting), null, null);
                        break;

                    default:
                        break;
                }
                // After either update request, the setting is read back so the displayed rate
                // follows the camera.
                String doCmdString = "http://" + m_IPString + "/param.cgi?action=list&group=Root.ImageSource.Sub1Enable"; //get camera's fps info;
                startHttpGet(doCmdString, false, null, null, null, null);
            }});

            boolean hasMPEG4 = false;
            boolean hasH264 = false;

            final RadioButton ra_QVGA = (RadioButton) layout.findViewById(R.id.RadioButtonQVGA);
            RadioButton button = (RadioButton) layout.findViewById(R.id.RadioButtonVGA);

            final RadioGroup rg_v = (RadioGroup) layout.findViewById(R.id.RadioGroupV);

            for (int i = 0; i < availableImageProfileArray.size(); i++) {
                int tmpType = availableImageProfileArray.get(i);

                // Types 0 and 1 count as MPEG4 and types 2 and 3 as H264. No other type sets
                // either flag.
                if (tmpType == 0 || tmpType == 1)
                    hasMPEG4 = true;
                else if (tmpType == 2 || tmpType == 3)
                    hasH264 = true;
            }

            if (currentImageProfile != 0 && currentImageProfile != 1 && !hasH264)
            {
            }

            // Profiles 0 and 2 select QVGA. Everything else, including -1 (undefined), selects
            // VGA.
            if (currentImageProfile == 0 || currentImageProfile == 2) // QVGA
            {
                rg_v.check(R.id.RadioButtonQVGA);
            }
            else  // VGA
            {
                rg_v.check(R.id.RadioButtonVGA);
            }

            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
            String date = sDateFormat.format(new Date());
            final Timer timer = new Timer();

            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            int newImageProfile = 2;

                            // In both source types the QVGA button maps to profile 2 and any other
                            // choice maps to 3.
                            if (m_SourceType  == 0) // MP4
                            {
                                if (ra_QVGA.isChecked())
                                    newImageProfile = 2;
                                else
                                    newImageProfile = 3;
                            }
                            else  // 3GPP
                            {
                                if (ra_QVGA.isChecked())
                                    newImageProfile = 2;
                                else
                                    newImageProfile = 3;
                            }

                            // When the profile changes, recording is stopped first. The new value
                            // is then saved to preferences before being applied to the camera
                            // view.
                            if (newImageProfile != currentImageProfile)
                            {
                                if (isRecording())
                                {
                                    recordButtonOnClick(null);
                                    Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to Video Profile is changed.", Toast.LENGTH_LONG).show();
                                }
                                currentImageProfile = newImageProfile;// valid value: 0(Profile_A), 1(Profile_B), 2(QVGA), 3(VGA) and -1 means un-defined

                                setPreferenceString("currentImageProfile", String.valueOf(currentImageProfile));
                                // The FPS table is indexed from profile 2, so profile 2 reads
                                // entry 0 and profile 3 reads entry 1. imageProfileFPSArray must
                                // therefore hold at least two entries.
                                cameraView.setImageSourceProfile(currentImageProfile, imageProfileFPSArray.get(currentImageProfile-2));
                            }

                                // This database write runs on every OK, even when the profile did
                                // not change. Every row whose sUID equals currentP2PUIDString is
                                // updated, keeping its description and notification. A new row is
                                // created only when the table is empty. If rows exist but none
                                // match, nothing is written.
                                DBforCameraList dbHelper = new DBforCameraList( ELCamActivity.this);
                                ArrayList<BaseCameraObj> channels = dbHelper.getAllCameraObjsFromDB();
                                if(currentImageProfile == 2) //QVGA
                                {
                                    String currentDescription="";
                                    if(channels.size() >0) {
                                        for (int i = 0; i < channels.size(); i++) {
                                            BaseCameraObj targetCamera = channels.get(i);
                                            if(targetCamera.sUID != null && currentP2PUIDString != null) {
                                                if (targetCamera.sUID.equals(currentP2PUIDString)) {
                                                    currentDescription = targetCamera.sDescription;
                                                    dbHelper.update(targetCamera.sUniqueID, currentP2PUIDString, currentWPAPSK, currentDescription, ""+ currentImageProfile, targetCamera.sNotification);
                                                }
                                            }
                                        }
                                    }
                                    else{
                                        if(currentP2PUIDString != null) {
                                            dbHelper.create(currentP2PUIDString, currentWPAPSK, currentDescription, "" + currentImageProfile, "N");
                                        }
                                    }
                                }else if(currentImageProfile == 3) //VGA
                                {
                                    String currentDescription="";
                                    if(channels.size() >0) {
                                        for (int i = 0; i < channels.size(); i++) {
                                            BaseCameraObj targetCamera = channels.get(i);
                                            if(targetCamera.sUID != null && currentP2PUIDString != null)
                                            {
                                                if (targetCamera.sUID.equals(currentP2PUIDString)) {
                                                    currentDescription = targetCamera.sDescription;
                                                    dbHelper.update(targetCamera.sUniqueID, currentP2PUIDString, currentWPAPSK, currentDescription, ""+ currentImageProfile, targetCamera.sNotification);
                                                }
                                            }
                                        }
                                    }
                                    else{
                                        if(currentP2PUIDString != null) {
                                            dbHelper.create(currentP2PUIDString, currentWPAPSK, currentDescription, "" + currentImageProfile, "N");
                                        }
                                    }
                                }
                                // After OK, control returns to the settings dialogs.
                                showSettingDialogs();
                        }
            }).show();

    }

    private void showP2PCameraDetailSettings()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.camera_detailsetting_dialog_p2p, null );
        AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
        builder.setView(layout);
        builder.setCancelable(false);

        final RadioButton ra_QVGA = (RadioButton) layout.findViewById(R.id.radioButton_p2p_cam_set_QVGA);
        RadioButton button = (RadioButton) layout.findViewById(R.id.radioButton_p2p_cam_set_VGA);
        final RadioGroup rg_v = (RadioGroup) layout.findViewById(R.id.radioGroup_p2p_cam_set);

        // Only profile 2 selects QVGA here. Any other value, including -1, selects VGA.
        if (currentImageProfile == 2)
        {
            rg_v.check(R.id.radioButton_p2p_cam_set_QVGA);
        }
        else
        {
            rg_v.check(R.id.radioButton_p2p_cam_set_VGA);
        }

        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        int newImageProfile = 2;

                        if (ra_QVGA.isChecked())
                            newImageProfile = 2;
                        else
                            newImageProfile = 3;
                        // The P2P dialog applies the new profile at a fixed 15 fps and does not
                        // save it to preferences or the database.
                        if (newImageProfile != currentImageProfile)
                        {
                            if (isRecording())
                            {
                                recordButtonOnClick(null);
                                Toast.makeText(ELCamActivity.this, "Current Recording is stopped due to Video Profile is changed.", Toast.LENGTH_LONG).show();
                            }
                            currentImageProfile = newImageProfile;
                            cameraView.setImageSourceProfile(currentImageProfile, 15);
                            // Profile 3 passes true as the first argument and profile 2 passes
                            // false. The second argument is always true.
                            if (currentImageProfile == 3)
                                DP2P_Client.setVideoQ(true, true);
                            else
                                DP2P_Client.setVideoQ(false, true);
                        }
                        // After OK, control returns to the settings dialogs.
                        showSettingDialogs();
                    }
                }).show();

    }

    /**
     * Paths of recorded files, indexed by the row position in the playback list.
     */
    ArrayList<String> fullVideoPathArray = new ArrayList<String>();

}
