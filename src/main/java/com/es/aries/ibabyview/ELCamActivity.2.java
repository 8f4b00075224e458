package com.es.aries.ibabyview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private String currentWPAPSK;

    public static boolean hasUpgrade = false;

    private ImageView turboImage;
    private ImageView turboImage_2;

    int currentHz = -1;
    String currentBTime = null;
    private Context context = this;
    boolean isFistTimeVolumQuery = false;

    private int i = 0;
    private Handler handler = new Handler();
    private boolean bQuerySSIDOnly = false;

    boolean mStopAudioThreads = true;
    private int cVolMax = 100;
    private int cVolMin = 35;

    ELCamActivity.RealyCounter exitAct;
    private int count_sec;

    Runnable getCameraInformation_r;
    private Runnable showTime;

    @Override
    protected void onResume() {
        super.onResume();
        isFistTimeVolumQuery = false;

        GlobalApplication theApplication = (GlobalApplication) getApplication();
        if (theApplication.isBackFromVideoActivity) {
            theApplication.isBackFromVideoActivity = !theApplication.isBackFromVideoActivity;
        } else {
            // Ask the camera whether the Sub1 video stream is enabled
            startHttpGet(
                    "http://" + m_IPString
                            + "/param.cgi?action=list&group=Root.ImageSource.Sub1Enable",
                    false, null, null, null, null);
            FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView()
                    .findViewById(R.id.frameLayoutDisplayArea);
            Runnable set_FisetVideo_r2 = new Runnable() {
                @Override
                public void run() {
                    ELCamActivity.this.prepareVideoGLSurfaceView();
                    bQuerySSIDOnly = true;
                    queryImageSourceProfileFromCamera();
                }
            };
            frameLayout.postDelayed(set_FisetVideo_r2, 50);

            Runnable getVolumeRunnable = new Runnable() {
                @Override
                public void run() {
                    /*
                     * Send get request to get camera volume value
                     */
                    startHttpGet(
                            "http://" + m_IPString
                                    + "/param.cgi?action=list&group=Root.AudioVolume",
                            false, null, null, null, null);
                }
            };

            Runnable getSSIDRunnable = new Runnable() {
                @Override
                public void run() {
                    startHttpGet(
                            "http://" + m_IPString
                                    + "/param.cgi?action=list&group=Interface1.WiFi.SSID",
                            false, null, null, null, null);
                }
            };

            Runnable getFirmwareRunnable = new Runnable() {
                @Override
                public void run() {
                    if (m_SourceType == 0 && !CommBaseActivity.apMode) {
                        hasRunDef = false;
                        startHttpGet("http://" + m_IPString
                                        + "/param.cgi?action=list&group=Root.Properties.Firmware",
                                false, null, null, null, null);
                    }

                }
            };

            Runnable getCurrentTemperatRunnable = new Runnable() {
                @Override
                public void run() {
                    startHttpGet("http://" + m_IPString
                                    + "/param.cgi?action=list&group=Root.TemperatureDetection.Enabled",
                            false, null, null, null, null);
                }
            };

            Runnable getCurrentIconRunnable = new Runnable() {
                @Override
                public void run() {
                    startHttpGet("http://" + m_IPString
                                    + "/param.cgi?action=list&group=Root.Properties.GUI",
                            false, null, null, null, null);
                }
            };

            Runnable getVolumeloop = new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {

                    ProgressBar volumeProgress = (ProgressBar) findViewById(R.id.volumeProgress);

                    int vol = (int) getVolume();
                    int sVol;
                    if (cVolMax > 0 && cVolMin > 0 && cVolMax > cVolMin) {
                        int rVol = cVolMax - cVolMin;
                        volumeProgress.setMax(rVol);
                        sVol = vol;
                        if (sVol < cVolMin) {
                            sVol = 0;
                        } else if (sVol > cVolMax) {
                            sVol = cVolMax;
                        } else {
                            sVol = (sVol - cVolMin);
                        }
                    } else {
                        volumeProgress.setMax(91);
                        sVol = 91 - vol;
                    }
                    if (Build.VERSION.SDK_INT >= 11) {
                        ObjectAnimator animation = ObjectAnimator.ofInt(volumeProgress, "progress",
                                sVol);
                        animation.setDuration(100);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.start();
                    } else {
                        volumeProgress.setProgress(sVol);
                    }
                    handler.postDelayed(this, 100);
                }
            };

            Runnable getCurrentVolumeNotiNumberRunnable = new Runnable() {
                @Override
                public void run() {
                    getCurrentVolumeNotiNumber();
                }
            };
            VerticalSeekBar volumeSeekBar = (VerticalSeekBar) findViewById(R.id.MseekBarVDT);
            volumeSeekBar.setProgressDrawable(new ColorDrawable(android.R.color.transparent));
            volumeSeekBar.setOnSeekBarChangeListener(this);

            int set_delay = 0;
            if (m_SourceType == 1) {
                set_delay = 3000;
            }
            handler.postDelayed(getCameraInformation_r, 2000 + set_delay);
            handler.postDelayed(getVolumeloop, 2300 + set_delay);

        }

    }

    private boolean isNeedOTAFWModel(String model) {
        String ModelList[] = {
                "1.8.0",
                "1.8.0r1",
                "1.8.0r2",
        };
        boolean isNeedOTA_FW = false;
        if (model == null) {
            return false;
        }
        String ver_str = null;
        for (int i = 0; i < ModelList.length; i++) {
            ver_str = ModelList[i];
            if (model.equals(ver_str)) {
                isNeedOTA_FW = true;
            }
        }
        return isNeedOTA_FW;
    }

    private void openOptionsDialog() {
        hasUpgrade = false;
        if (!apMode && m_SourceType == 0 && currentVersion != null) {

            if (test_run.isSupportOTA(currentModel)) {
                if (Url_Upgrafe != null && New_Firmware != null) {
                    hasUpgrade = true;
                }
            } else {
                if (currentVersion.equals("1.8.0r7")) {
                    hasUpgrade = true;
                }
            }
        }
        ELPortalActivity PortalActibvity = new ELPortalActivity();
        String Ver = getString(R.string.app_name);
        String APPVER = PortalActibvity.getVerName(this);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutVer = mInflater.inflate(R.layout.version_info, null);

        TextView tv_verTitle = (TextView) layoutVer.findViewById(R.id.tv_verTitle);
        TextView tV_showMsg = (TextView) layoutVer.findViewById(R.id.tV_showMsg);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        tv_verTitle.setText(Ver);

        builder.setView(layoutVer);

        if (APPVER != null && Ver != null)
            Ver += " ( v" + APPVER + " )";
        tv_verTitle.setText(Ver);

        if (hasUpgrade) {

            if (test_run.isSupportOTA(currentModel)) {
                tV_showMsg.setText("\n" + getString(R.string.release_date) + currentBTime + "\n"
                        + getString(R.string.firmware_version) + currentVersion + "\n\n"
                        + getString(R.string.update_message) + "\n");

                builder.setPositiveButton(getString(R.string.close), null);
                builder.setNegativeButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInterface.OnClickListener UpgradeClick = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<String> extraHeaderFields = new ArrayList<String>();
                                ArrayList<String> extraHeaderValues = new ArrayList<String>();
                                extraHeaderFields.add("Authorization");
                                extraHeaderValues.add(m_httpAuthorizationString);

                                startHttpGet(
                                        "http://" + m_IPString + CommBaseActivity.Url_Upgrafe,
                                        true, null, "Setting Camera Update Message...",
                                        extraHeaderFields, extraHeaderValues);
                                CommBaseActivity.currentVersion = null;
                            }
                        };

                        DialogInterface.OnClickListener UpgradeClose = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(ELCamActivity.this);
                        builder.setTitle("Are you sure to upgrade the camera to \n"
                                + CommBaseActivity.New_Firmware + ".");
                        builder.setNegativeButton("OK", UpgradeClick);
                        builder.setPositiveButton("Cancel", UpgradeClose);

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                });
            } else {
                tV_showMsg.setText("\n" + getString(R.string.release_date) + currentBTime + "\n"
                        + getString(R.string.firmware_version) + currentVersion + "\n"
                        + getString(R.string.update_message) + "\n");
                builder.setPositiveButton(getString(R.string.close), null);
                builder.setNegativeButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> extraHeaderFields = null;
                        ArrayList<String> extraHeaderValues = null;
                        if (m_httpAuthorizationString != null) {
                            extraHeaderFields = new ArrayList<String>();
                            extraHeaderValues = new ArrayList<String>();
                            extraHeaderFields.add("Authorization");
                            extraHeaderValues.add(m_httpAuthorizationString);
                        }
                        ELPortalActivity PortalActibvity = new ELPortalActivity();
                        startHttpPostFile("http://" + m_IPString + "/audio.upload?format=fw",
                                false, getString(R.string.upload_mp3),
                                getString(R.string.upload),
                                PortalActibvity.getPatchName(ELCamActivity.this),
                                extraHeaderFields, extraHeaderValues);
                    }
                });
            }

        } else {
            if (currentBTime != null && currentVersion != null) {
                tV_showMsg.setText("\n" + getString(R.string.firmware_version) + currentVersion
                        + "\n" + getString(R.string.release_date) + currentBTime + "\n");
            } else {
                tV_showMsg.setText("\n" + getString(R.string.firmware_version) + "---\n"
                        + getString(R.string.release_date) + "---\n");
            }
            builder.setNeutralButton(getString(R.string.button_ok), null);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void openFrequencyDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.hz_choose, (ViewGroup) findViewById(R.id.hzLayout));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getString(R.string.frequency_setting));

        RadioGroup rg = (RadioGroup) layout.findViewById(R.id.radioGroup1);
        if (currentHz == 0) {
            rg.check(R.id.radio0);
        } else if (currentHz == 1) {
            rg.check(R.id.radio1);
        }

        final RadioButton radio50Hz = (RadioButton) layout.findViewById(R.id.radio0);
        final RadioButton radio60Hz = (RadioButton) layout.findViewById(R.id.radio1);
        final Button OKBtn = (Button) layout.findViewById(R.id.btnOK);
        final Button cancelBtn = (Button) layout.findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                showSettingDialogs();
            }
        });

        OKBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int currentSelection = -1;
                if (radio50Hz.isChecked()) {
                    currentSelection = 0;
                }
                if (radio60Hz.isChecked()) {
                    currentSelection = 1;
                }

                if (currentSelection != currentHz) // has changed
                {
                    ArrayList<String> extraHeaderFields = new ArrayList<String>();
                    ArrayList<String> extraHeaderValues = new ArrayList<String>();
                    extraHeaderFields.add("Authorization");
                    extraHeaderValues.add(m_httpAuthorizationString);

                    startHttpGet("http://" + m_IPString
                                    + "/param.cgi?action=update&ImageSource.I0.LightBand="
                                    + String.valueOf(currentSelection), true, null,
                            "Setting camera Hertz...", extraHeaderFields, extraHeaderValues);

                    currentHz = currentSelection;
                }
                alertDialog.dismiss();
                showSettingDialogs();
            }
        });

        alertDialog.show();
    }

    /*
     * Reset camera
     */
    private void openAlertResetDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // set title
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.warning));
        // and set message content
        dialog.setMessage(getString(R.string.msg_reset_default));
        // yes
        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<String> extraHeaderFields = null;
                ArrayList<String> extraHeaderValues = null;
                if (m_httpAuthorizationString != null) {
                    extraHeaderFields = new ArrayList<String>();
                    extraHeaderValues = new ArrayList<String>();
                    extraHeaderFields.add("Authorization");
                    extraHeaderValues.add(m_httpAuthorizationString);
                }

                startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=factory_default", false,
                        null, null, extraHeaderFields, extraHeaderValues);
                dialog.cancel();
                showSettingDialogs();
            }
        });
        // no
        dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                showSettingDialogs();
            }
        });

        dialog.show();
    }

    public boolean onKeyDown(int _iKeyCode, KeyEvent _evnt) {

        boolean bRet = true;

        if (_iKeyCode == KeyEvent.KEYCODE_BACK && _evnt.getRepeatCount() == 0
                || _iKeyCode == KeyEvent.KEYCODE_HOME && _evnt.getRepeatCount() == 0) {
            if (cameraView != null) {
                if (this.isRecording()) {
                    this.recordButtonOnClick(null);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (m_SourceType != 1) {

                    try {
                        test_run.getCmd(m_IPString, "/ioctl.cgi?action=stop_mp3&item=send");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            finish();
            System.exit(0);
        } else
            bRet = super.onKeyDown(_iKeyCode, _evnt);

        return bRet;

    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.isRecording()) {
            this.recordButtonOnClick(null);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mStopAudioThreads = true;
        if (m_SourceType != 1) {
            startHttpGet("http://" + m_IPString + "/ioctl.cgi?action=stop_mp3&item=send", false, "",
                    "", null, null);
        }

        if (exitAct != null)
            exitAct.cancel();
        this.finish();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * Turbo shining
     */
    public void turboShining() {
        turboImage.setVisibility(ImageView.VISIBLE);
        turboImage_2.setVisibility(ImageView.VISIBLE);
        handler.postDelayed(showTime, 500);
    }

    public void turboStopShining() {
        turboImage.setVisibility(ImageView.INVISIBLE);
        turboImage_2.setVisibility(ImageView.INVISIBLE);
        handler.removeCallbacks(showTime);
    }

    public void OkMethod(View v) {
    }

    public void BtnRelayTimeClick(View v) {
        int minuteToLeft = (240 - count_sec) / 60;
        int secondToLeft = (240 - count_sec) % 60;
        String message = "This video session would be end after " + minuteToLeft + " minute "
                + secondToLeft + " second";
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void BtnInfoClick(View v) {
        if (currentVersion == null) {
            getCurrentVersion();
        } else {
            openOptionsDialog();
        }
    }

    public void settingButtonOnClick(View v) {
        if (!get_InitCam) {
            Toast.makeText(this, getString(R.string.busy), Toast.LENGTH_SHORT).show();
            return;
        }
        Runnable getCurrentWPAPSK = new Runnable() {
            @Override
            public void run() {
                queryWifiSettingsFromCamera(false);
            }
        };
        if (m_SourceType == 1 && currentWPAPSK == null) {
            handler.post(getCurrentWPAPSK);
        } else {
            showPasswordDialog();
        }
    }

    private void showPasswordDialog() {

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutPW = mInflater.inflate(R.layout.camera_password_dialog, null);
        final EditText et_PW = (EditText) layoutPW.findViewById(R.id.et_cameraPW);

        AlertDialog.Builder builderPW = new AlertDialog.Builder(this);
        builderPW.setView(layoutPW);
        final AlertDialog alertDialogPW = builderPW.create();
        alertDialogPW.setCanceledOnTouchOutside(false);
        alertDialogPW.setTitle(getString(R.string.camera_password));
        alertDialogPW.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogPW.dismiss();
                    }
                });

        alertDialogPW.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (et_PW.getText().toString().equals(currentWPAPSK)) {
                            showSettingDialogs();
                        } else {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                            mBuilder.setMessage(getString(R.string.wrong_password))
                                    .setNeutralButton(getString(R.string.button_ok), null).show();
                        }
                        alertDialogPW.dismiss();
                    }
                });

        alertDialogPW.show();
    }

}
