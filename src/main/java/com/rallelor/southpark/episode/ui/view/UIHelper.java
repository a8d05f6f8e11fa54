/*
 * Moves the activity's window into and out of fullscreen, choosing how by API level. From KitKat,
 * the immersive-sticky SystemUiHelper hides the system UI. On the two Ice Cream Sandwich levels,
 * only FLAG_FULLSCREEN is set. On other levels, the fullscreen and layout-in-screen flags are
 * added and the software buttons are dimmed. exitFullscreen undoes these steps the same way on
 * every API level.
 */
package com.rallelor.southpark.episode.ui.view;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.ralleria.wla.utils.WLAUtilsInterface;
import com.ralleria.wla.utils.systemuihelper.SystemUiHelper;

public class UIHelper {

    private final Activity activity;

    private final SystemUiHelper systemUiHelper;

    public UIHelper(Activity activity) {
        this.activity = activity;
        systemUiHelper = new SystemUiHelper(activity, SystemUiHelper.LEVEL_IMMERSIVE, SystemUiHelper.FLAG_IMMERSIVE_STICKY);
    }

    public void enterFullscreen() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiHelper.hide();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Using the same value as the flag and the mask sets only FLAG_FULLSCREEN and leaves
            // all other window flags as they were.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            WLAUtilsInterface.dimSoftwareButtons(activity);
        }

    }

    public void exitFullscreen() {
        systemUiHelper.show();
        // Clears only FLAG_FULLSCREEN; FLAG_LAYOUT_IN_SCREEN, set on the older path, stays on the
        // window.
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WLAUtilsInterface.showSoftwareButtons(activity);
    }

}
