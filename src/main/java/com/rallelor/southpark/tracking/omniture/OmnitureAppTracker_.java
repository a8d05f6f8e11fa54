/*
 * Subclass that wires the tracker, preferences and context fields from one Context. getInstance_
 * builds a new instance on each call, and rebind reruns the same wiring for a new context.
 */
package com.rallelor.southpark.tracking.omniture;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker_;

public final class OmnitureAppTracker_
    extends OmnitureAppTracker
{
    private Context context_;

    private OmnitureAppTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static OmnitureAppTracker_ getInstance_(Context context) {
        return new OmnitureAppTracker_(context);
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
