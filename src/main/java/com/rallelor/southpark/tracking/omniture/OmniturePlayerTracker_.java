/*
 * Subclass that sets the tracker, preferences and context fields from a Context in init_.
 * getInstance_ returns a fresh instance per call, and rebind repeats init_, so rebinding also
 * replaces the tracker and preferences.
 */
package com.rallelor.southpark.tracking.omniture;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker_;

public final class OmniturePlayerTracker_
    extends OmniturePlayerTracker
{
    private Context context_;

    private OmniturePlayerTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static OmniturePlayerTracker_ getInstance_(Context context) {
        return new OmniturePlayerTracker_(context);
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
