/*
 * Subclass that fills the Gallup player tracker's two fields from a Context. init_ asks Tracker_
 * and the configuration provider's getInstance_ for objects built on context_, and rebind swaps
 * the context and repeats that.
 */
package com.rallelor.southpark.tracking.gallup;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker_;

public final class GallupPlayerTracker_
    extends GallupPlayerTracker
{

    private Context context_;

    private GallupPlayerTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static GallupPlayerTracker_ getInstance_(Context context) {
        return new GallupPlayerTracker_(context);
    }

    private void init_() {
        tracker = Tracker_.getInstance_(context_);
        gallupAppResourceConfigurationProvider = GallupAppResourceConfigurationProvider_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
