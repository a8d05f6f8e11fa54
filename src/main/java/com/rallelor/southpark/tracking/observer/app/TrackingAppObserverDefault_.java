/*
 * Wires TrackingAppObserverDefault from a context. init_ requests each of the four app trackers
 * through its own getInstance_ with the stored context, then sets appContext to that context.
 * getInstance_ builds a new observer on each call. rebind replaces the context and re-runs init_,
 * so every tracker field is requested again for the new context.
 */
package com.rallelor.southpark.tracking.observer.app;

import android.content.Context;

import com.rallelor.southpark.tracking.ga.GoogleAnalyticsAppTracker_;
import com.rallelor.southpark.tracking.infonline.InfonlineAppTracker_;
import com.rallelor.southpark.tracking.omniture.OmnitureAppTracker_;
import com.rallelor.southpark.tracking.sko.SkoAppTracker_;

public final class TrackingAppObserverDefault_
    extends TrackingAppObserverDefault
{

    private Context context_;

    private TrackingAppObserverDefault_(Context context) {
        context_ = context;
        init_();
    }

    public static TrackingAppObserverDefault_ getInstance_(Context context) {
        return new TrackingAppObserverDefault_(context);
    }

    private void init_() {
        omnitureAppTracker = OmnitureAppTracker_.getInstance_(context_);
        googleAnalyticsAppTracker = GoogleAnalyticsAppTracker_.getInstance_(context_);
        skoAppTracker = SkoAppTracker_.getInstance_(context_);
        infonlineAppTracker = InfonlineAppTracker_.getInstance_(context_);
        appContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
