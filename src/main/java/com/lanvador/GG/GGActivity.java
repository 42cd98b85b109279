package com.lanvador.GG;

import android.app.Activity;
import android.os.Bundle;
import android.view.InputDevice;

import java.io.File;
import java.util.ArrayList;

/**
 * Base activity of the game: the subclasses make the engine view in mView and list their
 * expansion files; this class finds the game controllers, checks the expansion files and shows
 * the view.
 */
public abstract class GGActivity extends Activity
{
    protected static String TAG = "GGActivity";
    protected GGView mView;
    public final ArrayList<Integer> gameControllerIds = new ArrayList<Integer>();

    /** An expansion file that Google Play delivers beside the APK. */
    public static class XAPKFile
    {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        public XAPKFile(boolean isMain, int fileVersion, long fileSize)
        {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    public abstract XAPKFile[] GetXAPKs();

    /** Makes mView; a subclass that builds its view here overrides it. */
    public void CreateView()
    {
    }

    /** Keeps the ids of the connected gamepads and joysticks. */
    public void seekGameControllerIds()
    {
        gameControllerIds.clear();
        for (int deviceId : InputDevice.getDeviceIds())
        {
            InputDevice device = InputDevice.getDevice(deviceId);
            int sources = device == null ? 0 : device.getSources();
            if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
            {
                gameControllerIds.add(deviceId);
            }
        }
    }

    /** Returns 2 when a listed expansion file is missing or of another length, else 0. */
    public int do_isNoOBB()
    {
        for (XAPKFile xf : GetXAPKs())
        {
            String name = (xf.mIsMain ? "main." : "patch.") + xf.mFileVersion + "." + getPackageName() + ".obb";
            File file = new File(getObbDir(), name);
            if (!file.isFile() || file.length() != xf.mFileSize)
            {
                return 2;
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(mView);
    }
}
