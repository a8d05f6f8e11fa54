/*
 * Sends video playback events to the Google tracker. Each public callback reads its own event-name
 * string resource, prefixes it with the country from the preferences, and hands it to trackEvent.
 * trackEvent wraps the name in a ReportingModel whose event type is the video category resource.
 * The five callbacks differ only in which resource they read. A WLATrackingException from the
 * tracker is logged under TAG and swallowed, so callers never see tracking failures.
 */
package com.rallelor.southpark.tracking.ga;

import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.tracking.utils.TrackingHelper;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.google.GoogleBuilder;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class GoogleAnalyticsPlayerTracker {

    private static final String TAG = GoogleAnalyticsPlayerTracker.class.getSimpleName();

    @RootContext
    Context context;

    @Bean
    Tracker tracker;

    @Pref
    SouthparkPrefs_ southparkPrefs;

    public void onVideoStarted() {
        String event = context.getString(R.string.reporting_omniture_video_started);
        event = TrackingHelper.attachCountryPrefix(southparkPrefs, event);

        trackEvent(event);
    }

    public void onVideoEnd() {
        String event = context.getString(R.string.reporting_omniture_video_completed);
        event = TrackingHelper.attachCountryPrefix(southparkPrefs, event);

        trackEvent(event);
    }

    public void onPrerollStarted() {
        String event = context.getString(R.string.reporting_omniture_preroll_started);
        event = TrackingHelper.attachCountryPrefix(southparkPrefs, event);

        trackEvent(event);
    }

    public void onMidrollStarted() {
        String event = context.getString(R.string.reporting_omniture_midroll_started);
        event = TrackingHelper.attachCountryPrefix(southparkPrefs, event);

        trackEvent(event);
    }

    public void onRoyaltyPayable() {
        String event = context.getString(R.string.reporting_omniture_royalty_payable);
        event = TrackingHelper.attachCountryPrefix(southparkPrefs, event);

        trackEvent(event);
    }

    /**
     * The category is read from resources on every call, and the event name arrives already
     * prefixed, so no prefix is added here.
     */
    private void trackEvent(String event) {
        ReportingModel reportingModel = new GoogleBuilder()
            .setEventType(context.getString(R.string.reporting_ga_video_category))
            .setEventName(event)
            .build();

        try {
            // Only WLATrackingException is caught here; any other runtime exception from
            // getGoogleTracker or trackEvent reaches the player callback that called in.
            tracker.getGoogleTracker().trackEvent(reportingModel);
        } catch (WLATrackingException e) {
            WTL.e(TAG, e);
        }
    }

}
