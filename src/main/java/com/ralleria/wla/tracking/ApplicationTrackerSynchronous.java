/*
 * Live ApplicationTracker that hands tracker creation and lookup to a WLATrackerDelegate. init
 * must run first, since create and every getter use the delegate it makes. Lifecycle integration
 * keeps one ActivityLifecycleCallback registered on the Application while at least one type is
 * integrated, and unregisters and drops it when the last type is removed. The tracking flag is
 * only read and written through the preferences.
 */
package com.ralleria.wla.tracking;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import com.ralleria.wla.tracking.delegate.TrackerDelegate;
import com.ralleria.wla.tracking.delegate.WLATrackerDelegate;
import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;
import com.ralleria.wla.tracking.utils.WTL;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ApplicationTrackerSynchronous implements ApplicationTracker {

    public static final String LOG_TAG = ApplicationTrackerSynchronous.class.getSimpleName();

    private static ApplicationTrackerSynchronous INSTANCE = new ApplicationTrackerSynchronous();

    /**
     * Kept from init and used both to create trackers and to unregister the lifecycle callback.
     */
    private Application application;

    private TrackerDelegate trackerDelegate;

    private ApplicationTrackerPreferences applicationTrackerPreferences;

    private ActivityLifecycleCallback activityLifecycleCallback;

    private ApplicationTrackerSynchronous() {
    }

    public static ApplicationTrackerSynchronous getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Application application, ApplicationTrackerPreferences applicationTrackerPreferences) {
        // Returns early only when both arguments are non-null and a delegate already exists, so
        // repeated calls keep the first delegate and the trackers added to it; any other call
        // replaces all three fields with a new delegate.
        if (application != null && trackerDelegate != null && applicationTrackerPreferences != null) {
            return;
        }

        this.application = application;
        this.trackerDelegate = new WLATrackerDelegate();
        this.applicationTrackerPreferences = applicationTrackerPreferences;
    }

    @Override
    public void create(@Tracker.Type int trackerType, boolean createEmptyTracker) {
        // The delegate is shared with the lifecycle callback, so a type added here can later be
        // integrated and looked up by that callback.
        trackerDelegate.addTracker(application, trackerType, createEmptyTracker);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void integrateWithActivityLifecycleListener(Application application, @Tracker.LifeCycleActivityType int trackerType) {
        validateTrackers(trackerType);

        // Only the first integration registers the callback, on the Application given then; later
        // calls just add their type to the same callback.
        if (activityLifecycleCallback == null) {
            activityLifecycleCallback = new ActivityLifecycleCallback(trackerDelegate);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
        } else {
            WTL.w(LOG_TAG, "Life cycle activity listener has been already initialized");
        }
        activityLifecycleCallback.addTracker(trackerType);
    }

    @Override
    public void disintegrateWithActivityLifecycleListener(@Tracker.LifeCycleActivityType int trackerType) {
        // Removing a type that was never integrated leaves the set unchanged; the callback is
        // unregistered only once no type remains.
        if (activityLifecycleCallback != null) {
            activityLifecycleCallback.removeTracker(trackerType);
            if (!activityLifecycleCallback.isAnyTrackerIntegrated()) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallback);
                // a later integration registers a fresh callback
                activityLifecycleCallback = null;
            }
        }
    }

    @Override
    public boolean isTrackerIntegratedWithActivityLifecycleListener(@Tracker.LifeCycleActivityType int trackerType) {
        // False when no callback exists, which is also the state after the last type has been
        // removed.
        return activityLifecycleCallback != null && activityLifecycleCallback.isTrackerIntegrated(trackerType);
    }

    @Override
    public NuggAdTracker getNuggAdTracker() {
        return trackerDelegate.getNuggAdTracker();
    }

    @Override
    public SkoTracker getSkoTracker() {
        return trackerDelegate.getSkoTracker();
    }

    @Override
    public OmnitureTracker getOmnitureTracker() {
        return trackerDelegate.getOmnitureTracker();
    }

    @Override
    public InfonlineTracker getInfonlineTracker() {
        return trackerDelegate.getInfonlineTracker();
    }

    @Override
    public GoogleTracker getGoogleTracker() {
        return trackerDelegate.getGoogleTracker();
    }

    @Override
    public AdjustTracker getAdjustTracker() {
        return trackerDelegate.getAdjustTracker();
    }

    @Override
    public AudienceReportTracker getAudienceReportTracker() {
        return trackerDelegate.getAudienceReportTracker();
    }

    @Override
    public GallupTracker getGallupTracker() {
        return trackerDelegate.getGallupTracker();
    }

    @Override
    public void disableTracking() {
        // Nothing in this class reads the flag; it affects only which implementation the factory
        // picks when it creates the tracker.
        applicationTrackerPreferences.updatePreferences(false);
    }

    @Override
    public void enableTracking() {
        applicationTrackerPreferences.updatePreferences(true);
    }

    @Override
    public boolean isTrackingEnabled() {
        return applicationTrackerPreferences.isApplicationTrackerEnabled();
    }

    private void validateTrackers(@Tracker.LifeCycleActivityType int trackerType) {
        // no validation is done
    }

}
