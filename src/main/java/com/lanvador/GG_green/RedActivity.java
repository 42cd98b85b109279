package com.lanvador.GG_green;

import android.app.UiModeManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.lanvador.GG.GGActivity;
import com.lanvador.GG.GGLib;
import com.lanvador.GG.GGView;

public class RedActivity extends GGActivity
{

  // how to run the game ///////////////////////////////////////////////
  // list of APK extra files (if any)
  public final XAPKFile[] xAPKS = {
            new XAPKFile(
							true, // true: main file; false: patch file
							1136, // app version
							22105184L // the file size in bytes
            )
        };

  // the following class-overriden function enables the game
  // to check if any APK extra files are required/downloaded
  @Override
    public XAPKFile[] GetXAPKs() {
        // Returns the field itself, so callers share one array.
        return xAPKS;
    }
  // app to run
  @Override protected void onCreate(Bundle icicle) {
		int noResources = 3;
		// noResources must equal the length of rawIds, here 3; GGView receives the ids in this
		// order.
		int rawIds[] = { R.raw.data_android_fast, R.raw.data_android, R.raw.data_textures };
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		// Leanback is switched on only for television UI; elsewhere JNISetLeanback is never
		// called.
		if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			GGLib.JNISetLeanback(1);
		}
		seekGameControllerIds();

		mView = new GGView(this, getApplication(), true,
						   16, 0, noResources, rawIds,
						   this.getFilesDir().getAbsolutePath());

        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.w(TAG, "this.getFilesDir().getAbsolutePath() " + this.getFilesDir().getAbsolutePath());

        // Android requires requestWindowFeature before window content is set, so keep it ahead of
        // this call.
        super.onCreate(icicle);

				Log.w(TAG, "onCreate Activity");
    }
  // app to run
  // how to run the game ///////////////////////////////////////////////
}
