/*
 * Common contract for trackers: set up once from a TrackerConfiguration, which may fail with
 * WLATrackingException, then asked whether setup has happened.
 */
package com.ralleria.wla.tracking.delegate;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;

public interface BaseWLATracker {
    void initialize(TrackerConfiguration trackerConfiguration) throws WLATrackingException;

    boolean isInitialized();
}
