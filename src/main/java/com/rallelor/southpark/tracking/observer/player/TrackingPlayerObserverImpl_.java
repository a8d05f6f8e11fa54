/*
 * Hand-built subclass that fills every injected field of TrackingPlayerObserverImpl for a given
 * context. getInstance_ creates a new instance on each call. init_ assigns prefs, the trackers and
 * a fresh ads tracker, whose own wiring starts its slot-pairing subscription.
 */
package com.rallelor.southpark.tracking.observer.player;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.adjust.AdjustPlayerTracker_;
import com.rallelor.southpark.tracking.ga.GoogleAnalyticsPlayerTracker_;
import com.rallelor.southpark.tracking.gallup.GallupPlayerTracker_;
import com.rallelor.southpark.tracking.infonline.InfonlinePlayerTracker_;
import com.rallelor.southpark.tracking.nuggad.NuggAdPlayerTracker_;
import com.rallelor.southpark.tracking.omniture.OmniturePlayerTracker_;
import com.rallelor.southpark.tracking.sko.SkoPlayerTracker_;

public final class TrackingPlayerObserverImpl_
        extends TrackingPlayerObserverImpl {
    private Context context_;

    /**
     * Runs init_ before returning, so every field is set once getInstance_ returns.
     */
    private TrackingPlayerObserverImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static TrackingPlayerObserverImpl_ getInstance_(Context context) {
        return new TrackingPlayerObserverImpl_(context);
    }

    private void init_() {
        // These preferences supply the country code for playlist tracking models.
        prefs = new SouthparkPrefs_(context_);
        omniturePlayerTracker = OmniturePlayerTracker_.getInstance_(context_);
        googleAnalyticsPlayerTracker = GoogleAnalyticsPlayerTracker_.getInstance_(context_);
        skoPlayerTracker = SkoPlayerTracker_.getInstance_(context_);
        adjustPlayerTracker = AdjustPlayerTracker_.getInstance_(context_);
        infonlinePlayerTracker = InfonlinePlayerTracker_.getInstance_(context_);
        nuggAdPlayerTracker = NuggAdPlayerTracker_.getInstance_(context_);
        gallupPlayerTracker = GallupPlayerTracker_.getInstance_(context_);
        // Each init_ builds a separate ads tracker with its own subjects and zip.
        adsPlayerTracker = TrackingAdsPlayerRx_.getInstance_(context_);
        // The base class reads context for the manual-click flag and the playlist title, so it is
        // kept equal to context_ on every init_.
        context = context_;
    }

    /**
     * Replaces every tracker, including the ads tracker and its subscription, with fresh instances
     * for the new context. The old ads tracker is detached first, so its subscription ends.
     */
    public void rebind(Context context) {
        adsPlayerTracker.onPlayerDetach();
        context_ = context;
        init_();
    }

}
