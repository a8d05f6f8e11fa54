package com.rallelor.southpark.tracking.utils;

import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.ralleria.wla.tracking.ApplicationTracker;
import com.ralleria.wla.tracking.model.OmnitureReportingModel;

import java.util.Hashtable;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class OmnitureGATracker {

    @RootContext
    protected Context context;

    @Pref
    protected SouthparkPrefs_ southparkPrefs;

    /**
     * Sends a pageviews tracking call (tracks a Screen) to Omniture and Google Analytics.
     *
     * @param pageName Name of the page (screen) to track. The prefix '$COUNTRY_CODE$ > ' will be added automatically.
     */
    public void trackSite(TrackerSites pageName) {
        trackSite(context.getString(pageName.getPageName()));
    }

    /**
     * Sends a pageviews tracking call (tracks a Screen) to Omniture and Google Analytics.
     *
     * @param pageName Name of the page (screen) to track. The prefix '$COUNTRY_CODE$ > ' will be added automatically.
     * @param extension Id formatted into the page name
     */
    public void trackSite(TrackerSites pageName, int extension) {
        String trackingString = context.getString(pageName.getPageName());
        // The resource string is a format pattern taking one int, e.g. "Season %d" with 5 gives
        // "Season 5". A string without a specifier passes through unchanged.
        trackingString = String.format(trackingString, extension);
        trackSite(trackingString);
    }

    /**
     * Joins the stored country code and the screen name with " > ", e.g. "de" and "Home" give "de
     * > Home". An unset code still yields the separator.
     */
    private String attachPrefix(String screenName) {
        return southparkPrefs.countryCode().get() + " > " + screenName;
    }

    /**
     * Sends a pageviews tracking call (tracks a Screen) to Omniture and Google Analytics.
     *
     * @param pageName Name of the page (screen) to track. The prefix '$COUNTRY_CODE$ > ' will be added automatically.
     */
    private void trackSite(String pageName) {
        // The prefix is added once here, so both backends receive the same name.
        pageName = attachPrefix(pageName);
        ApplicationTracker.getApplicationTracker().trackSiteByOmniture(pageName);
        ApplicationTracker.getApplicationTracker().trackSiteByGoogleAnalytics(pageName);
    }

    /**
     * Sends a event tracking call (tracks a event) to Omniture and Google Analytics.
     *
     * @param eventName Event to track. The prefix '$COUNTRY_CODE$ > ' will be added automatically.
     */
    public void trackEvent(TrackerPlayerEvents eventName) {
        trackEvent(context.getString(eventName.getEventName()));
    }

    /**
     * Sends a event tracking call (tracks a event) to Omniture and Google Analytics.
     *
     * @param eventName Name of the event to track. The prefix '$COUNTRY_CODE$ > ' will be added automatically.
     */
    private void trackEvent(String eventName) {
        // The prefix is added here rather than in the helpers, so Google Analytics and Omniture
        // get the identical event name.
        eventName = attachPrefix(eventName);
        trackEventByGoogleAnalytics(eventName);
        trackOmnitureVideoEventByName(eventName);
    }

    /**
     * Sends an event tracking call (tracks a event) to Google Analytics.
     * The category name is preset by {@code reporting_ga_video_category}
     *
     * @param eventName Name of the event to track.
     */
    private void trackEventByGoogleAnalytics(String eventName) {
        // The category always comes from reporting_ga_video_category. The third argument is passed
        // as null.
        ApplicationTracker.getApplicationTracker().trackEventByGoogleAnalytics(context.getString(R.string.reporting_ga_video_category), eventName, null);
    }

    /**
     * Sends an event tracking call (tracks a event) to Omniture.
     *
     * @param eventName Name of the event to track.
     */
    private void trackOmnitureVideoEventByName(String eventName) {
        OmnitureReportingModel omnitureReportingModel = new OmnitureReportingModel();
        omnitureReportingModel.setEvents(eventName);
        // Uses a Hashtable because setAdditionalParams takes one. Hashtable rejects null keys and
        // values, and eventName is non-null here because it comes from getString.
        Map<String, Object> additionalParams = new Hashtable<>();
        // The event name serves as both key and value.
        additionalParams.put(eventName, eventName);
        omnitureReportingModel.setAdditionalParams((Hashtable<String, Object>) additionalParams);
        ApplicationTracker.getApplicationTracker().trackOmnitureEvent(omnitureReportingModel);
    }
}
