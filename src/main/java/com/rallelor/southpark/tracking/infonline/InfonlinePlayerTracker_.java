/*
 * Wires InfonlinePlayerTracker's fields from a given context. getInstance_ returns a new instance
 * on each call. rebind swaps the stored context and re-runs init_, which requests the tracker
 * again through Tracker_.getInstance_ and replaces the root context.
 */
package com.rallelor.southpark.tracking.infonline;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class InfonlinePlayerTracker_
    extends InfonlinePlayerTracker
{

    private Context context_;

    private InfonlinePlayerTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static InfonlinePlayerTracker_ getInstance_(Context context) {
        return new InfonlinePlayerTracker_(context);
    }

    private void init_() {
        tracker = Tracker_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
