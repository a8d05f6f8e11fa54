/*
 * Declares the tracking facade the app talks to. init receives the Application and an
 * ApplicationTrackerPreferences, and create builds one tracker for a Tracker.Type constant. A
 * second set of methods attaches, detaches or queries a tracker of a Tracker.LifeCycleActivityType
 * against the activity callbacks. One getter per vendor hands out the concrete tracker, and three
 * methods switch or read the tracking flag.
 */
package com.ralleria.wla.tracking;

import android.app.Application;

import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;

/**
 * Entry point of the tracking library: creates trackers by type, ties the lifecycle ones to the
 * activity callbacks and keeps the stored opt-out flag.
 */
public interface ApplicationTracker {

    /**
     * These are the preferences file name and the key inside it; each is the interface's fully
     * qualified name followed by the constant's own name.
     */
    String PREFERENCES_NAME = "com.ralleria.wla.tracking.ApplicationTracker.PREFERENCES_NAME";
    String IS_TRACKING_ENABLED_KEY = "com.ralleria.wla.tracking.ApplicationTracker.IS_TRACKING_ENABLED_KEY";

    void init(Application application, ApplicationTrackerPreferences applicationTrackerPreferences);

    void create(@Tracker.Type int trackerType, boolean createEmptyTracker);

    void integrateWithActivityLifecycleListener(Application application, @Tracker.LifeCycleActivityType int trackerType);

    void disintegrateWithActivityLifecycleListener(@Tracker.LifeCycleActivityType int trackerType);

    boolean isTrackerIntegratedWithActivityLifecycleListener(@Tracker.LifeCycleActivityType int trackerType);

    NuggAdTracker getNuggAdTracker();

    SkoTracker getSkoTracker();

    OmnitureTracker getOmnitureTracker();

    InfonlineTracker getInfonlineTracker();

    GoogleTracker getGoogleTracker();

    AdjustTracker getAdjustTracker();

    AudienceReportTracker getAudienceReportTracker();

    GallupTracker getGallupTracker();

    void disableTracking();

    void enableTracking();

    boolean isTrackingEnabled();
}
