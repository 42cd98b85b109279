// Stand-in for the native GG engine's renderer view: the engine is not in this project and is not
// rebuilt. A plain View that keeps what the activity hands it, so that a run shows its choices.
package com.lanvador.GG;

import android.app.Application;
import android.content.Context;
import android.view.View;

public class GGView extends View
{
    public static boolean _initES30 = false;

    public final boolean translucent;
    public final int[] rawIds;
    public final String[] fileNames;
    public final String filesDir;

    public GGView(Context context, Application application, boolean translucent, int depth,
                  int stencil, int noResources, int[] rawIds, String filesDir)
    {
        this(context, application, translucent, depth, stencil, noResources, rawIds, null, filesDir);
    }

    public GGView(Context context, Application application, boolean translucent, int depth,
                  int stencil, int noResources, int[] rawIds, String[] fileNames, String filesDir)
    {
        super(context);
        this.translucent = translucent;
        this.rawIds = rawIds;
        this.fileNames = fileNames;
        this.filesDir = filesDir;
    }
}
