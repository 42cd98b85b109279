/*
 * Launch activity for one build of the game: it locks landscape, flags TV mode, picks the OpenGL
 * ES level and data sources, and builds the GGView before handing off to GGActivity's onCreate. It
 * also declares the single main expansion file that GetXAPKs returns.
 */
package com.lanvador.GG_green;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.lanvador.GG.GGActivity;
import com.lanvador.GG.GGLib;
import com.lanvador.GG.GGView;

public class EtcActivity extends GGActivity
{
    @Override
    public void CreateView()
    {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        Log.w(TAG, String.format("GlESVersion: %X", configurationInfo.reqGlEsVersion));
        System.out.println(Double.parseDouble(configurationInfo.getGlEsVersion()));
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x00030000 is ES 3.0;
        // for example, 0x00030002 enables ES 3 and 0x00020000 leaves it off.
        GGView._initES30 = (configurationInfo.reqGlEsVersion >= 0x00030000);
        Log.w(TAG, "InitES30:" + GGView._initES30);

        int [] rawResources = null;
        String [] wavFiles = null;

        // A result of 2 loads the game data by file name, and any other value uses the three
        // bundled raw resources, so exactly one of the two arrays stays null.
        if(do_isNoOBB() == 2) {
            int i = 0;
            wavFiles = new String[1];
            wavFiles[i++] = "data_android_fast.mp3";
        }
        else {
            int i = 0;
            rawResources = new int[3];
            rawResources[i++] = R.raw.data_android_fast;
            rawResources[i++] = R.raw.data_android;
            rawResources[i++] = R.raw.data_textures;
        }

        mView = new GGView(this, getApplication(), false, 16, 0, 3, rawResources, wavFiles, getFilesDir().getAbsolutePath());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType()==Configuration.UI_MODE_TYPE_TELEVISION) {
            // yes, we're running in Android TV mode
            GGLib.JNISetLeanback(1);
        }

        seekGameControllerIds();

        // The view is built before super.onCreate, so mView already exists when GGActivity's
        // onCreate runs.
        CreateView();

        // Window features have to be requested before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate Activity");
    }

    public final XAPKFile[] xAPKS =
    {
        new XAPKFile(
            true, // true signifies a main file
            154, // the version of the APK that the file was uploaded against
            19275422 // the length of the file in bytes
        )
    };

    @Override
    public XAPKFile[] GetXAPKs() {
        return xAPKS;
    }

}
