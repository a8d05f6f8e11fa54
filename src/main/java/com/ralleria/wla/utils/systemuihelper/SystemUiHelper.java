package com.ralleria.wla.utils.systemuihelper;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars of an activity at a chosen level.
 */
public class SystemUiHelper
{
    /** Status and navigation bars hidden; a touch anywhere brings them back. */
    public static final int LEVEL_LEAN_BACK = 2;
    /** Status and navigation bars hidden; a swipe from the edge brings them back. */
    public static final int LEVEL_IMMERSIVE = 3;

    /** With LEVEL_IMMERSIVE, bars brought back by a swipe hide again by themselves. */
    public static final int FLAG_IMMERSIVE_STICKY = 0x2;

    private final Activity activity;
    private final int level;
    private final int flags;

    public SystemUiHelper(Activity activity, int level, int flags)
    {
        this.activity = activity;
        this.level = level;
        this.flags = flags;
    }

    public void hide()
    {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (level >= LEVEL_LEAN_BACK)
        {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (level >= LEVEL_IMMERSIVE)
        {
            visibility |= (flags & FLAG_IMMERSIVE_STICKY) != 0 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public void show()
    {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
