package com.es.aries.ibabyview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements 
    SeekBar.OnSeekBarChangeListener, 
    MediaPlayer.OnCompletionListener, 
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener

{
    private static ArrayList<Integer> currentFrameRatePair = new ArrayList<Integer>();
    private String currentWPAPSK;
    private ProgressDialog dialog;
    private int i=0;
    private ArrayList<Integer> availableImageProfileArray = new ArrayList<Integer>();
    private ArrayList<Integer> imageProfileFPSArray = new ArrayList<Integer>();
    private int currentImageProfile = -1;
    String currentP2PUIDString = null;
    private String defaultCameraName;
    /**
     * Case-insensitive match of the whole "prefix=value" line, so "AuthMode=WEP" does not match
     * "AuthMode=WEPAUTO".
     */
    private Boolean isItemMatchedWith(String targetItemPrefix,String targetValue, ArrayList<String> sourceProfileItemsArray)
    {
        Boolean matched = false;
        String targetString = targetItemPrefix+"="+targetValue;
        for (String tmpString : sourceProfileItemsArray) 
        {
            if (tmpString.equalsIgnoreCase(targetString)) 
            {
                matched = true;
                break;
            }
        }
        
        return matched;
    }
    
    private String getItemValueWith(String targetItemPrefix, ArrayList<String> sourceProfileItemsArray)
    {
        String value = null;
        String targetString = targetItemPrefix+"=";
        for (String tmpString : sourceProfileItemsArray) 
        {
            String tmpUpperString = tmpString.toUpperCase();
            if (!tmpUpperString.startsWith(targetString.toUpperCase())) 
            {
                continue;
            }
            // Same rule as getItemValueOfKey, but case-insensitive: the line "ssid=Home" matches
            // prefix "SSID" and returns "Home". An empty value or one containing "=" returns null.
            String[] seperateStrings= tmpString.split("=");
            if (seperateStrings.length == 2) 
            {
                value = seperateStrings[1];
            }
            break;
        }
        
        return value;
    }
    
    private void launchSiteSurveyDialog(String resultString)
    {
        String[] allItemsStringArray= resultString.split("\n");
        // A missing count leaves TotalSites at 0 and shows an empty list. The value must be a
        // plain integer, or Integer.valueOf throws NumberFormatException.
        final String NumberOfSiteString = getItemValueOfKey("NbrOfSite", allItemsStringArray);
        int TotalSites = 0;
        if (NumberOfSiteString != null) 
        {
            TotalSites = Integer.valueOf(NumberOfSiteString);
        }
        Log.i("SiteSurvey", "Total Sites:"+String.valueOf(TotalSites));
        
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View layout=inflater.inflate(R.layout.sitesurveydialog, (ViewGroup)findViewById(R.id.siteSurveyLayout));
        final ListView osdItemList=(ListView)layout.findViewById(R.id.listViewSiteSurvey);
        AlertDialog.Builder builder=new AlertDialog.Builder(this); 
        final ArrayList<WifiSiteInfo> sitesInfoArray = new ArrayList<WifiSiteInfo>();
        for (int siteIndex=0; siteIndex < TotalSites; siteIndex++) 
        {
            String SSIDString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".SSID", allItemsStringArray);
            String AuthModeString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".AuthMode", allItemsStringArray);
            String EncrypTypeString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".EncrypType", allItemsStringArray);
            String ChannelString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".Channel", allItemsStringArray);
            String SignalString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".Signal", allItemsStringArray);
            //There are two different parameter for signal strength ".Signal" of some firmware, ".Siganl" of others.
            if (SignalString == null) 
            {
                SignalString = getItemValueOfKey("Site"+String.valueOf(siteIndex)+".Siganl", allItemsStringArray);
            }
            // Entries without an SSID are skipped, so a list position indexes sitesInfoArray, not
            // the camera's site number.
            if (SSIDString != null) 
            {
                WifiSiteInfo tmpInfo = new WifiSiteInfo();
                tmpInfo.sSSID = SSIDString;
                tmpInfo.sAuthMode = AuthModeString;
                tmpInfo.sEncrypType = EncrypTypeString;
                tmpInfo.sChannel = ChannelString;
                tmpInfo.sSignal = SignalString;
                sitesInfoArray.add(tmpInfo);
            }
        }
        WifiSiteListAdapter m_adapter = new WifiSiteListAdapter(this, R.layout.sitesurveylistcell, sitesInfoArray);
        osdItemList.setAdapter(m_adapter);
        builder.setView(layout);
        final AlertDialog alertDialog=builder.create();
        // Touching outside does not close the dialog. The user leaves only through Cancel (back to
        // settings), Refresh (new survey) or a site row.
        alertDialog.setCanceledOnTouchOutside(false);
        DialogInterface.OnClickListener okClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                alertDialog.dismiss();
                showSettingDialogs();
            }
        };
        DialogInterface.OnClickListener refreshClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                alertDialog.dismiss();
                queryHomeAPsFromCamera();
            }
        };
        alertDialog.setTitle(getString(R.string.site_survey));
        alertDialog.setButton(getString(R.string.cancel), okClick); 
        alertDialog.setButton2(getString(R.string.refresh), refreshClick);
        alertDialog.show();
        osdItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) 
            {
                final WifiSiteInfo targetSite = sitesInfoArray.get(position);
                alertDialog.dismiss();
                confirmJoinWithWifiSiteInfo(targetSite);
            }
        });
    }
    
    private void confirmJoinWithWifiSiteInfo(WifiSiteInfo theTargetSite)
    {
        final WifiSiteInfo targetSite = theTargetSite;
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View layout=inflater.inflate(R.layout.joinsitedialog, (ViewGroup)findViewById(R.id.joinSiteLayout));
        TextView textViewSSID = (TextView)layout.findViewById(R.id.textViewSSID);
        TextView textViewSignal = (TextView)layout.findViewById(R.id.textViewSignal);
        TextView textViewSecurity = (TextView)layout.findViewById(R.id.textViewSecurity);
        final EditText editTextPassword = (EditText)layout.findViewById(R.id.editTextPassword);
        final RadioButton radioButtonOpen = (RadioButton)layout.findViewById(R.id.radioOpen);
        CheckBox checkBoxShowPassword=(CheckBox)layout.findViewById(R.id.checkBoxShowPassword);
        LinearLayout layoutPassword=(LinearLayout)layout.findViewById(R.id.layoutPassword);
        LinearLayout layoutShowPassword = (LinearLayout)layout.findViewById(R.id.layoutShowPassword);
        LinearLayout layoutAuthMode = (LinearLayout)layout.findViewById(R.id.layoutAuthType);
        textViewSSID.setText(targetSite.sSSID);
        textViewSignal.setText(targetSite.sSignal+"%");
        textViewSecurity.setText(targetSite.sEncrypType);
        checkBoxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
            {
                if (isChecked) 
                {
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }       
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(this); 
        builder.setView(layout);
        final AlertDialog alertDialog=builder.create();
        // Same rule: only Cancel, which returns to settings, or Join closes this dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        DialogInterface.OnClickListener cancelClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                alertDialog.dismiss();
                showSettingDialogs();
            }
        };
        
        DialogInterface.OnClickListener submitClick=new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                //1. ready variables for command string
                String inputedPassword = editTextPassword.getText().toString();
                // An empty password on a secured network shows a warning and returns to the site
                // survey instead of sending a request.
                if (!targetSite.sAuthMode.equalsIgnoreCase("OPEN") && !targetSite.sAuthMode.equalsIgnoreCase("NONE") && inputedPassword.length() == 0)
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this);
                    builder.setTitle(getString(R.string.input_password));
                    builder.setNeutralButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            queryHomeAPsFromCamera();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    
                }
                else 
                {
                    if (targetSite.sAuthMode.equalsIgnoreCase("NONE") || targetSite.sAuthMode.equalsIgnoreCase("OPEN"))
                    {
                        // Open networks still send a password field, filled with the literal
                        // "NONE".
                        inputedPassword = "NONE";
                    }
                    
                    String AuthModeString = null;
                    String encryptTypeString = null;
                    String keyTypeString = null;
                    
                    // AES is tested first, so a mixed value such as "TKIPAES" is sent as AES. An
                    // unrecognised value is passed through unchanged.
                    if (targetSite.sEncrypType.contains("AES"))
                    {
                        encryptTypeString = "AES";
                    }
                    else if (targetSite.sEncrypType.contains("TKIP")) 
                    {
                        encryptTypeString = "TKIP";
                    }
                    else if (targetSite.sEncrypType.contains("WEP")) 
                    {
                        encryptTypeString = "WEP";
                    }
                    else if (targetSite.sEncrypType.contains("NONE")) 
                    {
                        encryptTypeString = "NONE";
                    }
                    else
                    {
                        encryptTypeString = targetSite.sEncrypType;
                    }
                    
                    // Order matters because these are substring tests. "WPAPSKWPA2PSK" must be
                    // tried before "WPA2PSK" and "WPAPSK", and "WEPAUTO" before "WEP", or a mixed
                    // mode would map to the weaker one. A value such as "WPA1PSKWPA2PSK" already
                    // matches the "WPA2PSK" branch and becomes WPA2PSK.
                    if (targetSite.sAuthMode.contains("WPAPSKWPA2PSK")) 
                    {
                        AuthModeString = "WPA2PSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPA2PSK"))
                    {
                        AuthModeString = "WPA2PSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPA1PSK"))
                    {
                        AuthModeString = "WPA1PSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPAPSK"))
                    {
                        AuthModeString = "WPAPSK";
                    }
                    else if (targetSite.sAuthMode.contains("WPANONE"))
                    {
                        AuthModeString = "WPANONE";
                    }
                    
                    else if (targetSite.sAuthMode.contains("WEPAUTO"))
                    {
                        AuthModeString = "WEPAUTO";
                    }
                    else if (targetSite.sAuthMode.contains("WEP"))
                    {
                        AuthModeString = "WEP";
                    }
                    else if (targetSite.sAuthMode.contains("SHARED"))
                    {
                        AuthModeString = "SHARED";
                    }
                    else if (targetSite.sAuthMode.contains("OPEN"))
                    {
                        AuthModeString = "OPEN";
                    }
                    else if (targetSite.sAuthMode.contains("NONE"))
                    {
                        AuthModeString = "NONE";
                    }
                    else if (targetSite.sAuthMode.contains("WPA1PSKWPA2PSK"))
                    {
                        AuthModeString = "WPA2PSK";
                    }
                    else
                    {
                        AuthModeString = targetSite.sAuthMode;
                    }
                    
                    // For WEP, the radio choice replaces the mapped mode with OPEN or SHARED, and
                    // the encryption is forced to WEP below. Keys of 5 or 13 characters send
                    // Key1Type=1, and keys of 10 or 26 send Key1Type=0; these are the character
                    // and hex lengths of 64- and 128-bit WEP keys. Any other length stops here
                    // before a request is sent, and OK reopens the site survey.
                    if (targetSite.sAuthMode.contains("WEPAUTO") || targetSite.sAuthMode.contains("WEP"))
                    {
                        if (radioButtonOpen.isChecked()) 
                        {
                            AuthModeString = "OPEN";
                        }
                        else
                        {
                            AuthModeString = "SHARED";
                        }
                        if (inputedPassword.length() == 5 || inputedPassword.length() == 13) 
                        {
                            keyTypeString = "&WiFi_Infra.Key1Type=1";
                        }
                        else if (inputedPassword.length() == 10 || inputedPassword.length() == 26) 
                        {
                            keyTypeString = "&WiFi_Infra.Key1Type=0";
                        }
                        else
                        {
                            AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this);
                            builder.setTitle("Incorrect password length.");
                            builder.setNeutralButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() 
                            {
                                public void onClick(DialogInterface dialog, int whichButton) 
                                {
                                    queryHomeAPsFromCamera();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            return;
                        }
                        encryptTypeString = "WEP";
                    }
                    // WPA passphrases must be 8 to 63 characters. A failed check returns before
                    // any request, and OK reopens the site survey.
                    if ((targetSite.sAuthMode.contains("WPAPSKWPA2PSK")
                            || targetSite.sAuthMode.contains("WPA2PSK")
                            || targetSite.sAuthMode.contains("WPA1PSK")
                            || targetSite.sAuthMode.contains("WPAPSK")
                            || targetSite.sAuthMode.contains("WPANONE")
                            ) && !(inputedPassword.length() >= 8 && inputedPassword.length() <= 63))
                    {
                        //Check password length
                        AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this); 
                        builder.setTitle("Incorrect password length.");
                        builder.setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() 
                        {
                            public void onClick(DialogInterface dialog, int which) 
                            {
                                queryHomeAPsFromCamera();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                    
                    String sSSID = targetSite.sSSID;
                    String encodedString;
                    String encodedPassword;
                    try 
                    {
                        // SSIDs and keys may hold "&", "=" or spaces, which would break the query
                        // string unless encoded. UTF-8 is always supported in Java, so the raw
                        // fallback is not expected to run.
                        encodedString = URLEncoder.encode(targetSite.sSSID, "utf-8");
                        encodedPassword = URLEncoder.encode(inputedPassword, "utf-8");
                    } catch (UnsupportedEncodingException e) 
                    {
                        e.printStackTrace();
                        encodedString = targetSite.sSSID;
                        encodedPassword = inputedPassword;
                    }
                    // The same key goes to both WPAPSK and Key1Str, so one command covers WEP and
                    // WPA networks.
                    String commandString = "http://"+m_IPString+"/param.cgi?action=update&WiFi_Infra.SSID="+encodedString+"&WiFi_Infra.WPAPSK="+encodedPassword+"&WiFi_Infra.Key1Str="+encodedPassword+"&WiFi_Infra.AuthMode="+AuthModeString+"&WiFi_Infra.EncrypType="+encryptTypeString;
                    if (keyTypeString != null) 
                    {
                        commandString = commandString + keyTypeString;
                    }
                    // The command carries the Wi-Fi key, so only non-secret parts are logged
                    Log.i("ELCamActivity", "Join Home AP Command: SSID="+encodedString+", AuthMode="+AuthModeString+", EncrypType="+encryptTypeString);
                    ArrayList<String> extraHeaderFields = null;
                    ArrayList<String> extraHeaderValues = null;
                    // The Authorization header is added only when credentials exist; otherwise
                    // both header lists stay null.
                    if (m_httpAuthorizationString != null) 
                    {
                        extraHeaderFields = new ArrayList<String>();
                        extraHeaderValues = new ArrayList<String>();
                        extraHeaderFields.add("Authorization");
                        extraHeaderValues.add(m_httpAuthorizationString);
                    }
                    startHttpGet(commandString, true, "Setting to Camera...", getString(R.string.please_wait), extraHeaderFields, extraHeaderValues);
                    // The request is started first; the settings dialogs and then the confirmation
                    // dialog are opened on top while it runs.
                    alertDialog.dismiss();
                    showSettingDialogs();
                    
                    DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.dismiss();
                            
                            // Every stored entry with this camera's UID is deleted before one is
                            // created, so at most one row per UID remains. With no UID, nothing is
                            // deleted or created. The image profile is stored as text, "-1" when
                            // none was chosen.
                            DBforCameraList dbHelper = new DBforCameraList(ELCamActivity.this);
                            ArrayList<BaseCameraObj> channels = dbHelper.getAllCameraObjsFromDB();
                            for(int i=0; i < channels.size(); i++)
                            {
                                BaseCameraObj targetCamera = channels.get(i);
                                // drop existing entries of the current camera before re-adding it
                                if(targetCamera.sUID != null
                                        && currentP2PUIDString != null
                                        && targetCamera.sUID.equals(currentP2PUIDString))
                                {
                                    dbHelper.delete(targetCamera.sUniqueID);
                                }
                            }
                            
                            if(currentP2PUIDString != null)
                                dbHelper.create(currentP2PUIDString,currentWPAPSK,defaultCameraName,currentImageProfile+"","N");
                            
                            dbHelper.closeDB();
                        }
                    };
                    AlertDialog.Builder builder=new AlertDialog.Builder(ELCamActivity.this);
                    builder.setTitle(getString(R.string.registered_AP_switch_link));
                    builder.setNeutralButton(getString(R.string.button_ok), okClick);
                    AlertDialog alert = builder.create();
                    alert.show();
                    
                }
            }
        };
        alertDialog.setTitle(getString(R.string.join_wifi));
        // Open networks hide every password control. The WEP auth-type choice is shown only when
        // the mode is exactly WEP or WEPAUTO, ignoring case.
        if (targetSite.sAuthMode.equalsIgnoreCase("NONE") || targetSite.sAuthMode.equalsIgnoreCase("OPEN")) 
        {
            alertDialog.setTitle(getString(R.string.join_wifi));
            layoutPassword.setVisibility(View.GONE);
            layoutShowPassword.setVisibility(View.GONE);
            layoutAuthMode.setVisibility(View.GONE);
        }
        
        else 
        {
            if (targetSite.sAuthMode.equalsIgnoreCase("WEPAUTO") || targetSite.sAuthMode.equalsIgnoreCase("WEP"))
            {
                layoutAuthMode.setVisibility(View.VISIBLE);
            }
            else
            {
                layoutAuthMode.setVisibility(View.GONE);
            }
        }
        alertDialog.setButton(getString(R.string.button_cancel), cancelClick); 
        alertDialog.setButton2(getString(R.string.join), submitClick);
        alertDialog.show();
    }
    
    private String getItemValueOfKey(String keyString, String[] sourceItemsArray)
    {
        String value = null;
        for (String tmpString : sourceItemsArray) 
        {
            // The key is matched together with its "=", so "Site1.SSID" never matches a
            // "Site10.SSID=..." line. Only the first matching line counts, and the match is
            // case-sensitive.
            if (!tmpString.startsWith(keyString+"=")) 
            {
                continue;
            }
            // A value that is empty or itself contains "=" does not split into exactly two parts.
            // So "Site0.SSID=a=b" and "Site0.SSID=" both yield null, and the search still stops at
            // that line.
            String[] keyAndValueArray= tmpString.split("=");
            if (keyAndValueArray.length == 2) 
            {
                value = keyAndValueArray[1];
            }
            break;
        }
        return value;
    }
    @Override
    public void didFailWithGetRequest(String requestString) {
        // A failed frame-rate update still triggers a codec restart, and a failed codec restart
        // still applies the new rate locally.
        if (requestString.contains("action=update") || requestString.contains("action=restart"))
        {
            if (requestString.contains("action=update&Sub0.Enc.FrameRate=")) 
            {
                String commandString = "http://"+m_IPString+"/ioctl.cgi?action=restart_codec";
                startHttpGet(commandString, true, getString(R.string.please_wait), getString(R.string.change_framerate), null, null);
            }
            if (requestString.contains("action=restart_codec")) 
            {
                // currentFrameRatePair is read as profile then frame rate, so it must hold at
                // least two entries here. It is static and shared by every instance of this
                // activity.
                cameraView.setImageSourceProfile(currentFrameRatePair.get(0), currentFrameRatePair.get(1));
                Toast.makeText(this, getString(R.string.framerate_change_to)+String.valueOf(currentFrameRatePair.get(1)), Toast.LENGTH_LONG).show();
                // Each slot up to the number of available profiles is replaced with the new rate.
                // imageProfileFPSArray must be at least that long, or remove throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < availableImageProfileArray.size(); i++) 
                {
                    imageProfileFPSArray.remove(i);
                    imageProfileFPSArray.add(i, currentFrameRatePair.get(1));
                }
            }
        }
        // With source type 1, a failed motion update is followed by command2.
        if (m_SourceType == 1 && requestString.contains("action=update&Motion.M0")) 
        {
            startHttpGet(command2, false, null, null, null, null);
        }
        // The Wi-Fi warning for a failed list request is not shown when the source type is 1.
        if(requestString != null
                && requestString.contains("action=list")
                && m_SourceType != 1)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.can_not_connect_camera_check_wifi));
            builder.setNeutralButton(getString(R.string.button_ok), null);
            builder.show();
        }
    }
    
    private void launchtemperatureIntervalDialog()
    {
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.temperature_setting_dialog, (ViewGroup)findViewById(R.id.layout_root));
        AlertDialog.Builder builder=new AlertDialog.Builder(this); 
        
        builder.setView(layout);
        final AlertDialog tempertureIntervalDialog=builder.create();
        
        final SeekBar maxTempertureSeekBar = (SeekBar) layout.findViewById(R.id.SeekBarMax);
        final SeekBar minTempertureSeekBar = (SeekBar) layout.findViewById(R.id.SeekBarMin);
        
        // Both bars run from 0 to 5.
        maxTempertureSeekBar.setMax(5);
        minTempertureSeekBar.setMax(5);
        
        Button tempertureOkBtn = (Button) layout.findViewById(R.id.btn_tempertureOK);
        
        // OK only closes the dialog; the bar positions are not read.
        tempertureOkBtn.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                tempertureIntervalDialog.dismiss();
            }
        });
        tempertureIntervalDialog.show();
    }
}
