/*
 * Keeps process-wide static settings that pick which OTA table address to fetch, and plays short
 * sound files bundled in the app assets. setOtaTest sets or clears a shared static flag that
 * getOtaPath reads to choose between the normal and the test table, and resetOTA clears it again.
 * playSound stands apart from the OTA state and only needs an Activity to reach its assets.
 */
package com.es.aries.ibabyview.custom;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class _option
{

    private static String sOTA_PATH                  = "update.example:10000/gcm_server/app_update/ota_table.json";
    private static String sOTA_TEST                  = "update.example:10000/gcm_server/app_update/ota_test.json";
    private static String sTEST_UPLOAD_TITLE         = "OTATEST"; // for ota test
    private static String sTEST_UPLOAD_PASSWORD      = "<OTA_TEST_PASSWORD>"; // for ota test
    private static boolean b_OTA_TEST_Run            = false;

    public static void resetOTA()
    {
        b_OTA_TEST_Run = false;
    }

    /**
     * Returns 1 only when both strings are non-empty, the title matches exactly and the password
     * matches ignoring case; otherwise returns 0. The flag is cleared first, so any failed attempt
     * also leaves test mode off.
     */
    public static int setOtaTest(String title, String password)
    {
        int res = 1;
        b_OTA_TEST_Run = false;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(password))
        {
            if (title.equals(_option.sTEST_UPLOAD_TITLE) && password.equalsIgnoreCase(_option.sTEST_UPLOAD_PASSWORD))
                b_OTA_TEST_Run = true;
            else
                res = 0;
        }
        else
            res = 0;
        return res;
    }

    public static String getOtaPath()
    {
        // Falls back to the normal table whenever test mode is off, including after resetOTA.
        return (!b_OTA_TEST_Run ? sOTA_PATH : sOTA_TEST);
    }

    /**
     * Mode 1 plays answer3.mp3 and any other mode plays snapshot.mp3; if the asset cannot be
     * opened, the error is logged and nothing plays.
     */
    public static void playSound(Activity mCtx, int mode)
    {
        String s_Name = "snapshot.mp3";
        if (mode == 1) s_Name = "answer3.mp3";
        MediaPlayer player = null;
        AssetFileDescriptor afd = null;
        try
        {
            afd = mCtx.getAssets().openFd(s_Name);
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        if (afd != null)
        {
            player = new MediaPlayer();
            try
            {
                // The start offset and length select this file's bytes within the descriptor the
                // asset was opened from.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // No reference to the player is kept, so this listener is what releases it once
                // playback ends.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.prepare();
                player.start();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

}
