// Stand-in for the native GG engine's JNI class: the engine itself is not in this project and is
// not rebuilt. It only keeps the values that the activities hand it.
package com.lanvador.GG;

public class GGLib
{
    public static int leanback = 0;

    public static void JNISetLeanback(int isLeanback)
    {
        leanback = isLeanback;
    }
}
