package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's degrees into portrait or landscape and reports only a change between the two.
 */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    public SimpleOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Near 0 or 180 degrees the device is upright, near 90 or 270 it lies on its side.
        boolean upright = degrees < 45 || degrees >= 315 || (degrees >= 135 && degrees < 225);
        int orientation = upright ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            onSimpleOrientationChanged(orientation);
        }
    }

    public abstract void onSimpleOrientationChanged(int newOrientation);
}
