/*
 * Sends app foreground entry and exit events to the Sko tracker, building each event with
 * SkoBuilder from an SkoStates value. The injected tracker must be set before either call.
 */
package com.rallelor.southpark.tracking.sko;

import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.sko.SkoBuilder;
import com.ralleria.wla.tracking.tracker.sko.SkoStates;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SkoAppTracker {

    @Bean
    Tracker tracker;

    /**
     * Entry sends APP_ENTER_FOREGROUND and exit sends APP_EXIT_FOREGROUND; otherwise the two
     * calls are identical.
     */
    public void onAppEnterForeground() {
        try {
            tracker.getSkoTracker().trackEvent(new SkoBuilder().setEventType(SkoStates.APP_ENTER_FOREGROUND).build());
        } catch (WLATrackingException e) {
            WTL.e(e.getMessage());
        }
    }

    public void onAppExitForeground() {
        try {
            tracker.getSkoTracker().trackEvent(new SkoBuilder().setEventType(SkoStates.APP_EXIT_FOREGROUND).build());
        } catch (WLATrackingException e) {
            WTL.e(e.getMessage());
        }
    }
}
