/*
 * Stands in as the application tracker when tracking is off, so callers can use the same calls
 * without checks. Every tracker getter returns one shared EmptyTrackerAll, and the lifecycle
 * methods do nothing. The preference object passed to init is kept only so enableTracking and
 * disableTracking can still write the stored flag, which the factory reads the next time it picks
 * an implementation in a fresh process.
 */
package com.ralleria.wla.tracking;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.empty.EmptyTrackerAll;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;

public class ApplicationTrackerEmpty implements ApplicationTracker {

    /**
     * Because one object is returned as all eight tracker types, EmptyTrackerAll has to implement
     * every one of those interfaces.
     */
    private static final EmptyTrackerAll emptyTracker;

    static {
        emptyTracker = EmptyTrackerAll.getInstance();
    }

    private static ApplicationTrackerEmpty INSTANCE = new ApplicationTrackerEmpty();

    /**
     * Stays null until init, so enableTracking and disableTracking need init to have run first;
     * the factory always calls it.
     */
    private ApplicationTrackerPreferences applicationTrackerPreferences;

    private ApplicationTrackerEmpty() {
    }

    public static ApplicationTrackerEmpty getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Application application, ApplicationTrackerPreferences sharedPreferences) {
        applicationTrackerPreferences = sharedPreferences;
    }

    @Override
    public void create(int trackerType, boolean createEmptyTracker) {
        //do nothing
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void integrateWithActivityLifecycleListener(Application application, @Tracker.LifeCycleActivityType int trackerType) {
        //do nothing
    }

    @Override
    public void disintegrateWithActivityLifecycleListener(@Tracker.LifeCycleActivityType int trackerType) {
        //do nothing
    }

    @Override
    public boolean isTrackerIntegratedWithActivityLifecycleListener(@Tracker.LifeCycleActivityType int trackerType) {
        // No callback is ever registered here, so no type is reported as integrated.
        return false;
    }

    @Override
    public NuggAdTracker getNuggAdTracker() {
        return emptyTracker;
    }

    @Override
    public SkoTracker getSkoTracker() {
        return emptyTracker;
    }

    @Override
    public OmnitureTracker getOmnitureTracker() {
        return emptyTracker;
    }

    @Override
    public InfonlineTracker getInfonlineTracker() {
        return emptyTracker;
    }

    @Override
    public GoogleTracker getGoogleTracker() {
        return emptyTracker;
    }

    @Override
    public AdjustTracker getAdjustTracker() {
        return emptyTracker;
    }

    @Override
    public AudienceReportTracker getAudienceReportTracker() {
        return emptyTracker;
    }

    @Override
    public GallupTracker getGallupTracker() {
        return emptyTracker;
    }

    @Override
    public void disableTracking() {
        // Only the stored flag changes; this object keeps doing nothing either way.
        applicationTrackerPreferences.updatePreferences(false);
    }

    @Override
    public void enableTracking() {
        applicationTrackerPreferences.updatePreferences(true);
    }

    @Override
    public boolean isTrackingEnabled() {
        // Answers false without reading the preference, even after enableTracking has stored true.
        return false;
    }


}
