/*
 * Subclass that fills the player tracker's fields from a Context. init_ builds the preferences and
 * the Tracker_ instance and then sets context, and rebind swaps the context and repeats that. Each
 * getInstance_ call returns a new object.
 */
package com.rallelor.southpark.tracking.ga;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker_;

public final class GoogleAnalyticsPlayerTracker_
    extends GoogleAnalyticsPlayerTracker
{

    private Context context_;

    private GoogleAnalyticsPlayerTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static GoogleAnalyticsPlayerTracker_ getInstance_(Context context) {
        return new GoogleAnalyticsPlayerTracker_(context);
    }

    private void init_() {
        southparkPrefs = new SouthparkPrefs_(context_);
        tracker = Tracker_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
