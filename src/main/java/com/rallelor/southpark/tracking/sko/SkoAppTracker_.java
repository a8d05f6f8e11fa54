/*
 * Subclass whose init_ sets only the tracker from the held Context. getInstance_ builds a new
 * instance per call, and rebind swaps the context before running init_ again.
 */
package com.rallelor.southpark.tracking.sko;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class SkoAppTracker_
    extends SkoAppTracker
{
    private Context context_;

    private SkoAppTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static SkoAppTracker_ getInstance_(Context context) {
        return new SkoAppTracker_(context);
    }

    private void init_() {
        tracker = Tracker_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
