/*
 * Wires TrackingAdsPlayerRx by hand: each getInstance_ call builds a new instance, assigns both
 * trackers for the given context, then runs init to start the slot-pairing subscription.
 */
package com.rallelor.southpark.tracking.observer.player;

import android.content.Context;

import com.rallelor.southpark.tracking.ga.GoogleAnalyticsPlayerTracker_;
import com.rallelor.southpark.tracking.omniture.OmniturePlayerTracker_;

public final class TrackingAdsPlayerRx_
        extends TrackingAdsPlayerRx {
    private Context context_;

    private TrackingAdsPlayerRx_(Context context) {
        context_ = context;
        init_();
    }

    public static TrackingAdsPlayerRx_ getInstance_(Context context) {
        return new TrackingAdsPlayerRx_(context);
    }

    private void init_() {
        omniturePlayerTracker = OmniturePlayerTracker_.getInstance_(context_);
        googleAnalyticsPlayerTracker = GoogleAnalyticsPlayerTracker_.getInstance_(context_);
        init();
    }

    /**
     * Rebuilds both trackers for the new context and reruns init, which starts a fresh zip over
     * the same two subjects.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
