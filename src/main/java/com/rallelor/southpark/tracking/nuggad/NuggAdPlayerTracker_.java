/*
 * Wires NuggAdPlayerTracker's tracker from a context. getInstance_ builds a new instance on each
 * call. rebind stores a new context and re-runs init_, which requests the tracker again through
 * Tracker_.getInstance_.
 */
package com.rallelor.southpark.tracking.nuggad;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class NuggAdPlayerTracker_
    extends NuggAdPlayerTracker
{

    private Context context_;

    private NuggAdPlayerTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static NuggAdPlayerTracker_ getInstance_(Context context) {
        return new NuggAdPlayerTracker_(context);
    }

    private void init_() {
        tracker = Tracker_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
