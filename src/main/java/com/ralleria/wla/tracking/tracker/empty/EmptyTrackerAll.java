/*
 * Implements every tracker interface imported here with methods that only write a warning through
 * WTL.w and return fixed values. This lets one object answer any tracker call without a real
 * backend behind it. The single instance is created eagerly at class load and reached through
 * getInstance. No state changes after that. isInitialized always returns true,
 * getVisitorIdentifier returns an empty string, and getConfig returns the same static
 * InfonlineConfiguration, so calls may arrive in any order.
 */
package com.ralleria.wla.tracking.tracker.empty;

import ad.nugg.android.NuggAdPrediction;

import android.app.Activity;
import android.content.Context;

import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.gallup.GallupModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineConfiguration;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;
import com.ralleria.wla.tracking.utils.WTL;

import java.util.HashMap;

public class EmptyTrackerAll
    implements AdjustTracker, GoogleTracker, InfonlineTracker, NuggAdTracker, OmnitureTracker, SkoTracker,
    AudienceReportTracker, GallupTracker
{

    /**
     * Created eagerly when the class loads, so the constructor's warning is logged once and
     * getInstance needs no locking or null check.
     */
    private static final EmptyTrackerAll INSTANCE = new EmptyTrackerAll();

    /**
     * Built once at class load and returned by every getConfig call, so callers always get the
     * same non-null configuration object.
     */
    private static InfonlineConfiguration infonlineConfiguration =
        new InfonlineConfiguration.Builder("").build();

    public static EmptyTrackerAll getInstance()
    {
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private EmptyTrackerAll()
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public boolean isInitialized()
    {
        WTL.w("Empty tracker !!!");
        // Reports initialized even though initialize never sets anything, so a caller that checks
        // isInitialized before use goes ahead with the other no-op calls.
        return true;
    }

    @Override
    public void initialize()
    {
        WTL.w("Empty tracker !!!");
    }

    /**
     * Declares WLATrackingException to match the interface but never throws it, and the config
     * argument is ignored.
     */
    @Override
    public void initialize(TrackerConfiguration config) throws WLATrackingException
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void trackAppStartup()
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void trackEvent(ReportingModel model) throws WLATrackingException
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void requestNewNuggAdPrediction(Context ctx, NuggAdPrediction.PredictionListener listener,
        ReportingModel model)
    {
        // The listener is never invoked, so a caller waiting for a prediction through it gets no
        // callback.
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void trackSite(String siteName, String siteNameInfonline) throws WLATrackingException
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void setLabels(HashMap<String, String> labelsMap)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void setPlaylist(HashMap<String, String> playlistHashMap)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void setClip(HashMap<String, String> clipHashMap)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public String getVisitorIdentifier()
    {
        WTL.w("Empty tracker !!!");
        // Returns an empty but non-null identifier, so callers can use the result without a null
        // check.
        return "";
    }

    @Override
    public InfonlineConfiguration getConfig()
    {
        WTL.w("Empty tracker !!!");
        // Hands out the shared static configuration, the identical object on each call.
        return infonlineConfiguration;
    }

    @Override
    public void trackAppState(ReportingModel model)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void startSurveySession(Activity activity){
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void setActivityToShowSurvey(Activity activityOnWhichToShowSurvey) {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void startVideoSession(final GallupModel gallupModel)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onCurrentPositionUpdated(int newPositionInMillis)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onVideoViewSizeUpdated(int newWidthOfVideoViewInPixels, int newHeightOfVideoViewInPixels)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void onScreenSizeUpdated(int newWidthOfScreenSizeInPixels, int newHeightOfScreenSizeInPixels)
    {
        WTL.w("Empty tracker !!!");
    }

    @Override
    public void stopVideoSession()
    {
        WTL.w("Empty tracker !!!");
    }
}
