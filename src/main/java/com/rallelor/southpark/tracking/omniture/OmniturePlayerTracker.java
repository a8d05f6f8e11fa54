/*
 * Reports player milestones to the Omniture tracker. Every callback resolves a string resource,
 * adds the country prefix from the preferences, and sends the result as a page view. Start and end
 * also send a custom event model built from OmnitureConstants. Each send catches
 * WLATrackingException on its own, so a failed page view does not stop the custom event that
 * follows it.
 */
package com.rallelor.southpark.tracking.omniture;

import android.content.Context;
import android.text.TextUtils;

import com.rallelor.southpark.R;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.tracking.utils.TrackingHelper;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.omniture.OmnitureBuilder;
import com.ralleria.wla.tracking.model.omniture.OmnitureReportingModel;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class OmniturePlayerTracker {

    /**
     * The simple class name, passed along with each caught exception to WTL.e.
     */
    private static final String TAG = OmniturePlayerTracker.class.getSimpleName();

    @Bean
    Tracker tracker;

    @RootContext
    Context context;

    @Pref
    SouthparkPrefs_ southparkPrefs;

    public void onVideoStarted() {
        String eventName = TrackingHelper.attachCountryPrefix(southparkPrefs, context.getString(R.string.reporting_omniture_video_started));
        trackOmnitureEventAsPageView(eventName);

        // Sent after the page view. This model carries both start events and marks the content
        // type in prop 45 and eVar 28.
        trackOmnitureCustomEvent(getPlaybackStartedOmnitureReportingModel());
    }

    public void onVideoEnd() {
        String eventName = TrackingHelper.attachCountryPrefix(southparkPrefs, context.getString(R.string.reporting_omniture_video_completed));
        trackOmnitureEventAsPageView(eventName);

        // Only the clip-complete event is set here. Unlike the start model, no prop or eVar
        // content type goes with it.
        trackOmnitureCustomEvent(getPlaybackCompleteOmnitureReportingModel());
    }

    /**
     * The preroll, midroll and royalty callbacks send only the prefixed page view and no custom
     * event.
     */
    public void onPrerollStarted() {
        String eventName = TrackingHelper.attachCountryPrefix(southparkPrefs, context.getString(R.string.reporting_omniture_preroll_started));
        trackOmnitureEventAsPageView(eventName);
    }

    public void onMidrollStarted() {
        String eventName = TrackingHelper.attachCountryPrefix(southparkPrefs, context.getString(R.string.reporting_omniture_midroll_started));
        trackOmnitureEventAsPageView(eventName);
    }

    public void onRoyaltyPayable() {
        String eventName = TrackingHelper.attachCountryPrefix(southparkPrefs, context.getString(R.string.reporting_omniture_royalty_payable));
        trackOmnitureEventAsPageView(eventName);
    }

    /**
     * Event names go through trackSite rather than trackEvent, so each milestone is recorded as a
     * page view with an empty second argument.
     */
    private void trackOmnitureEventAsPageView(String eventName) {
        try {
            tracker.getOmnitureTracker().trackSite(eventName, "");
        } catch (WLATrackingException e) {
            WTL.e(TAG, e);
        }
    }

    private void trackOmnitureCustomEvent(OmnitureReportingModel omnitureReportingModel) {
        try {
            tracker.getOmnitureTracker().trackEvent(omnitureReportingModel);
        } catch (WLATrackingException e) {
            WTL.e(TAG, e);
        }
    }

    private static OmnitureReportingModel getPlaybackStartedOmnitureReportingModel() {
        final OmnitureBuilder omnitureBuilder = new OmnitureBuilder();

        // TextUtils.join places the separator only between elements, giving "event15,event24" with
        // no trailing comma.
        String events = TextUtils.join(
                OmnitureConstants.EVENTS_SEPARATOR,
                new String[]{
                        OmnitureConstants.EVENT_15_VIDEO_TITLE_STARTS,
                        OmnitureConstants.EVENT_24_PLAYLIST_START
                });

        omnitureBuilder.setEvents(events);

        // Both maps are keyed by slot number, so prop 45 and eVar 28 each receive "Full Episode".
        final HashMap<Integer, String> propMap = new HashMap<>();
        propMap.put(OmnitureConstants.PROP_C45_VIDEO_CONTENT_TYPE, OmnitureConstants.EPISODE_CONTENT_TYPE);
        omnitureBuilder.setPropMap(propMap);

        final HashMap<Integer, String> evarMap = new HashMap<>();
        evarMap.put(OmnitureConstants.EVAR_V28_VIDEO_CONTENT_TYPE, OmnitureConstants.EPISODE_CONTENT_TYPE);
        omnitureBuilder.setEvarMap(evarMap);
        return omnitureBuilder.build();
    }

    private static OmnitureReportingModel getPlaybackCompleteOmnitureReportingModel() {
        final OmnitureBuilder omnitureBuilder = new OmnitureBuilder();

        omnitureBuilder.setEvents(OmnitureConstants.E_76_VIDEO_CLIP_COMPLETE);

        return omnitureBuilder.build();
    }
}
