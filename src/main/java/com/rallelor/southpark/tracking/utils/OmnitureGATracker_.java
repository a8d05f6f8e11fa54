/*
 * Builds OmnitureGATracker objects by filling the parent's context and preferences fields, which
 * its tracking calls read; getInstance_ returns a new object on each call, and rebind repeats that
 * setup with another context.
 */
package com.rallelor.southpark.tracking.utils;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;

public final class OmnitureGATracker_
    extends OmnitureGATracker
{

    private Context context_;

    private OmnitureGATracker_(Context context) {
        context_ = context;
        init_();
    }

    public static OmnitureGATracker_ getInstance_(Context context) {
        return new OmnitureGATracker_(context);
    }

    private void init_() {
        southparkPrefs = new SouthparkPrefs_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
