/*
 * Tracker that needs no configuration and reports each app startup.
 */
package com.ralleria.wla.tracking.tracker.audiencereport;

import com.ralleria.wla.tracking.delegate.BaseWLATracker;

public interface AudienceReportTracker extends BaseWLATracker {

    void initialize();

    void trackAppStartup();

}
