/*
 * Launches EtcActivity under Robolectric with a chosen GL ES version and expansion file, then
 * reads the GGView it placed in the content frame. With a main.154 file of exactly 19275422 bytes,
 * the view should get three raw resource ids and no file names. With no file, or a file of another
 * length, the view should get the file name data_android_fast.mp3 and no raw ids. GL ES 3.0 and
 * 3.2 set GGView._initES30, while 2.0 leaves it false.
 */
package com.lanvador.GG_green;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.view.ViewGroup;

import com.lanvador.GG.GGActivity;
import com.lanvador.GG.GGView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class EtcActivityTest
{
    /** Starts EtcActivity on a device of the given GL ES version, with an expansion file of the given length or none. */
    private static GGView launch(int reqGlEsVersion, long obbLength) throws Exception
    {
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<EtcActivity> controller = Robolectric.buildActivity(EtcActivity.class);
        EtcActivity activity = controller.get();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = reqGlEsVersion;
        // The GL version and the file are put in place before setup, because setup runs onCreate,
        // where the activity makes its choices.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // The external storage folder outlives a test, so a file that an earlier test made goes first.
        File obb = new File(activity.getObbDir(), "main.154.com.lanvador.GG_green.obb");
        obb.delete();
        // A negative length means no file at all. Zero or more makes a file of exactly that
        // length, and the length is the only thing do_isNoOBB checks besides the name.
        if (obbLength >= 0)
        {
            try (RandomAccessFile file = new RandomAccessFile(obb, "rw"))
            {
                file.setLength(obbLength);
            }
        }
        controller.setup();
        // Every launch also expects the activity to ask for sensor landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the view the activity passed to setContentView.
        return (GGView) content.getChildAt(0);
    }

    @Test
    public void glEs32WithoutExpansionFileHandsOnTheFileName() throws Exception
    {
        // 0x00030002 holds major version 3 in the upper 16 bits and minor version 2 in the lower
        // 16 bits, that is GL ES 3.2; -1 means no expansion file.
        GGView view = launch(0x00030002, -1);

        // _initES30 is static and carries over between tests, so each launch is expected to set it
        // one way or the other, since test order is not fixed.
        assertTrue(GGView._initES30);
        assertArrayEquals(new String[] { "data_android_fast.mp3" }, view.fileNames);
        assertNull(view.rawIds);
    }

    @Test
    public void glEs20WithExpansionFileHandsOnTheRawResources() throws Exception
    {
        GGView view = launch(0x00020000, 19275422);

        assertFalse(GGView._initES30);
        assertArrayEquals(new int[] { R.raw.data_android_fast, R.raw.data_android, R.raw.data_textures }, view.rawIds);
        assertNull(view.fileNames);
    }

    @Test
    public void expansionFileOfAnotherLengthCountsAsMissing() throws Exception
    {
        // One byte short of 19275422 is enough for do_isNoOBB to return 2, so the activity acts as
        // if no file were present.
        GGView view = launch(0x00030000, 19275421);

        assertTrue(GGView._initES30);
        assertArrayEquals(new String[] { "data_android_fast.mp3" }, view.fileNames);
    }

    @Test
    public void patchFileIsSoughtUnderItsOwnName() throws Exception
    {
        EtcActivity activity = (EtcActivity) launch(0x00030000, 19275422).getContext();
        // A patch entry with the same version and size makes do_isNoOBB look for patch.154, which
        // does not exist yet, so it returns 2. Renaming the main file to that name then gives 0.
        // Writing into xAPKS[0] only has an effect if GetXAPKs returns that same array.
        activity.xAPKS[0] = new GGActivity.XAPKFile(false, 154, 19275422);
        assertEquals(2, activity.do_isNoOBB());

        File obbDir = activity.getObbDir();
        new File(obbDir, "main.154.com.lanvador.GG_green.obb").renameTo(new File(obbDir, "patch.154.com.lanvador.GG_green.obb"));
        assertEquals(0, activity.do_isNoOBB());
    }
}
