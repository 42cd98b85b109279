/*
 * Starts RedActivity under Robolectric, with input devices and a UI mode injected through service
 * shadows, then checks what it set up. On a TV with a gamepad, it should request landscape, set
 * leanback to 1 in GGLib, hide the title bar and record the gamepad id. It should also hand GGView
 * the raw resources, translucency and the files folder path. With only a keyboard on a default
 * device, leanback should stay 0 and no controller id should be kept.
 */
package com.lanvador.GG_green;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.ViewGroup;
import android.view.Window;

import com.lanvador.GG.GGLib;
import com.lanvador.GG.GGView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RedActivityTest
{
    private ActivityController<RedActivity> controller;

    @Before
    public void setUp()
    {
        // GGLib.leanback is static and outlives a test, so it is reset here; otherwise the TV
        // test's 1 would leak into the other test's check for 0.
        GGLib.leanback = 0;
        controller = Robolectric.buildActivity(RedActivity.class);
    }

    private void addInputDevice(int id, int sources)
    {
        InputManager inputManager = controller.get().getSystemService(InputManager.class);
        // Devices go into the InputManager shadow before setup, so the device ids the activity
        // reads while starting already include them.
        shadowOf(inputManager).addInputDevice(new InputDevice.Builder().setId(id).setSources(sources).build());
    }

    @Test
    public void startsTheGameOnATvWithAGamepad()
    {
        UiModeManager uiModeManager = (UiModeManager) controller.get().getSystemService(Context.UI_MODE_SERVICE);
        // The television mode type is the condition the test sets for leanback to become 1.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        addInputDevice(7, InputDevice.SOURCE_GAMEPAD);

        RedActivity activity = controller.setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1, GGLib.leanback);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(activity.gameControllerIds.contains(7));
        ViewGroup content = activity.findViewById(android.R.id.content);
        GGView view = (GGView) content.getChildAt(0);
        assertArrayEquals(new int[] { R.raw.data_android_fast, R.raw.data_android, R.raw.data_textures }, view.rawIds);
        assertTrue(view.translucent);
        assertEquals(activity.getFilesDir().getAbsolutePath(), view.filesDir);
    }

    @Test
    public void elsewhereLeavesLeanbackAndKeepsNoKeyboard()
    {
        // A keyboard has neither the gamepad nor the joystick source bits, so
        // seekGameControllerIds skips it and the id list stays empty.
        addInputDevice(8, InputDevice.SOURCE_KEYBOARD);

        RedActivity activity = controller.setup().get();

        assertEquals(0, GGLib.leanback);
        assertTrue(activity.gameControllerIds.isEmpty());
    }
}
