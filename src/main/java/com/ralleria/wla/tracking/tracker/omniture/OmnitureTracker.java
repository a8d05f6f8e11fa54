/*
 * Contract for the Omniture tracker, combining site, event and activity-lifecycle tracking with an
 * extra app-state call and a getter for the visitor identifier.
 */
package com.ralleria.wla.tracking.tracker.omniture;

import com.ralleria.wla.tracking.delegate.ActivityLifecycleTracker;
import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.delegate.EventTracker;
import com.ralleria.wla.tracking.delegate.SiteTracker;
import com.ralleria.wla.tracking.model.ReportingModel;

/**
 * Tracker for Omniture tracking
 */
public interface OmnitureTracker extends BaseWLATracker, SiteTracker, EventTracker, ActivityLifecycleTracker {

    void trackAppState(ReportingModel reportingModel);

    String getVisitorIdentifier();
}
