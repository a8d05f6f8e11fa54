package com.rallelor.southpark.tracking.sko;

import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.sko.SkoBuilder;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SkoAppTracker {

    @Bean
    Tracker tracker;

    /**
     * Entry sends event type 0 and exit sends 1; otherwise the two calls are identical.
     */
    public void onAppEnterForeground() {
        try {
            tracker.getSkoTracker().trackEvent(new SkoBuilder().setEventType(0).build());
        } catch (WLATrackingException e) {
            // Only the message is logged; the exception is swallowed so lifecycle hooks never
            // throw.
            WTL.e(e.getMessage());
        }
    }

    public void onAppExitForeground() {
        try {
            tracker.getSkoTracker().trackEvent(new SkoBuilder().setEventType(1).build());
        } catch (WLATrackingException e) {
            WTL.e(e.getMessage());
        }
    }
}
