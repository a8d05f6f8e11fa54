/*
 * Wires InfonlineSurvey's tracker from a context. This class holds no root context field, so init_
 * only requests the tracker through Tracker_.getInstance_. rebind stores a new context and repeats
 * that request.
 */
package com.rallelor.southpark.tracking.infonline;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class InfonlineSurvey_
        extends InfonlineSurvey {

    private Context context_;

    private InfonlineSurvey_(Context context) {
        context_ = context;
        init_();
    }

    public static InfonlineSurvey_ getInstance_(Context context) {
        return new InfonlineSurvey_(context);
    }

    private void init_() {
        tracker = Tracker_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
