/*
 * Subclass that wires the collaborators by hand. getInstance_ builds a new instance on every call,
 * sets tracker from Tracker_ and appContext from the context, then runs init. rebind repeats that
 * wiring for another context.
 */
package com.rallelor.southpark.tracking.sko;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class SkoPlayerTracker_
    extends SkoPlayerTracker
{

    private Context context_;

    private SkoPlayerTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static SkoPlayerTracker_ getInstance_(Context context) {
        return new SkoPlayerTracker_(context);
    }

    private void init_() {
        tracker = Tracker_.getInstance_(context_);
        appContext = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
