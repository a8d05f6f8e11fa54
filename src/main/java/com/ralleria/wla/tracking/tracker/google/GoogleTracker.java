/*
 * Combines the base, event, site and activity-lifecycle tracker contracts into one type for the
 * Google Analytics tracker, adding no methods of its own.
 */
package com.ralleria.wla.tracking.tracker.google;

import com.ralleria.wla.tracking.delegate.ActivityLifecycleTracker;
import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.delegate.EventTracker;
import com.ralleria.wla.tracking.delegate.SiteTracker;

public interface GoogleTracker extends BaseWLATracker, EventTracker, SiteTracker,
        ActivityLifecycleTracker {
}
