/*
 * Forwards app and video-playback events to the comScore library. initialize copies a
 * SkoConfiguration into comScore's static settings and creates the StreamSense instance, and
 * isInitialized reports whether that has happened. trackEvent dispatches on the model's integer
 * event type. Foreground changes go to comScore, video start and stop wrap a StreamSense
 * notification in UX active and inactive calls, and advertisement and custom events only notify
 * StreamSense. The label, playlist and clip setters pass their maps straight to StreamSense, so
 * they and all notifications need initialize to have run first.
 */
package com.ralleria.wla.tracking.tracker.sko;

import com.comscore.analytics.comScore;
import com.comscore.streaming.StreamSense;
import com.comscore.streaming.StreamSenseEventType;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.sko.SkoReportingModel;
import com.ralleria.wla.tracking.tracker.TrackerConfiguration;
import com.ralleria.wla.tracking.utils.ATL;
import com.ralleria.wla.tracking.utils.WTL;

import java.util.HashMap;

public class SkoTrackerImpl implements SkoTracker {

    private static final String NS_SITE_APPLICATION = "ns_site";
    private static final String LOG_TAG = SkoTrackerImpl.class.getSimpleName();

    /**
     * Null until initialize creates it, which is exactly what isInitialized checks.
     */
    private StreamSense streamSense;

    @Override
    public void initialize(TrackerConfiguration configuration) throws WLATrackingException {
        WTL.d(LOG_TAG, "SKO - enable");
        // ATL.assertTrue does nothing while its ENABLE_ASSERT flag is false, so a configuration of
        // another type fails at the cast below with a ClassCastException.
        ATL.assertTrue("Incorrect configuration", configuration instanceof SkoConfiguration);
        SkoConfiguration config = (SkoConfiguration) configuration;

        // Can also enable Auto-update
        comScore.setAppContext(config.getApplicationContext());
        comScore.setCustomerC2(config.getCustomerC2());
        comScore.setPublisherSecret(config.getPublisherSecret());
        // The site label is an empty string when the Builder never set one.
        comScore.setLabel(NS_SITE_APPLICATION, config.getNsSiteLabel());
        if (config.isAutoUpdateEnabled()) {
            comScore.enableAutoUpdate();
        }
        streamSense = new StreamSense();
    }

    @Override
    public boolean isInitialized() {
        return streamSense != null;
    }

    @Override
    public void trackEvent(ReportingModel reportingModel) {
        track(reportingModel);
    }


    private void track(ReportingModel reportingModel) {
        // getEventType returns an Object that is cast to Integer and unboxed, so it must hold an
        // Integer. Codes not listed in SkoStates fall to default and are ignored.
        @SkoStates.Type int eventType = (Integer) reportingModel.getEventType();

        switch (eventType) {
            case SkoStates.APP_ENTER_FOREGROUND:
                comScore.onEnterForeground();
                break;
            case SkoStates.APP_EXIT_FOREGROUND:
                comScore.onExitForeground();
                break;
            // Start marks the user experience active before notifying StreamSense, while stop
            // notifies first and then marks it inactive, so the playback event is reported inside
            // the active span.
            case SkoStates.START_VIDEO_MEASURE_TIME:
                comScore.onUxActive();
                trackAdsOrContentState(reportingModel);
                break;
            case SkoStates.ADVERTISEMENT:
                trackAdsOrContentState(reportingModel);
                break;
            case SkoStates.STOP_VIDEO_MEASURE_TIME:
                trackAdsOrContentState(reportingModel);
                comScore.onUxInactive();
                break;
            case SkoStates.CUSTOM:
                trackCustomEvent(reportingModel);
            default:
                break;
        }
    }

    private void trackCustomEvent(ReportingModel reportingModel) {
        ATL.assertTrue("Reporting model cannot be null!", reportingModel != null);
        SkoReportingModel skoReportingModel = (SkoReportingModel) reportingModel;
        // Custom events need non-null custom labels as well as a playback position. The labels and
        // position are then sent with the CUSTOM event type.
        boolean skoShouldTrack = checkIfRequiredObjectsAreNotNull(skoReportingModel) && skoReportingModel.getCustomEventsLabels() != null;
        if (skoShouldTrack) {
            streamSense.notify(StreamSenseEventType.CUSTOM,skoReportingModel.getCustomEventsLabels(), skoReportingModel.getCurrentPlaybackPosition());
        }
    }

    private void trackAdsOrContentState(ReportingModel reportingModel) {
        ATL.assertTrue("Reporting model cannot be null!", reportingModel != null);
        // The model must be a SkoReportingModel. The notification is skipped silently when the
        // position or event type is null; for example, a model with a position but no StreamSense
        // type sends nothing.
        SkoReportingModel skoReportingModel = (SkoReportingModel) reportingModel;
        boolean skoShouldTrack = checkIfRequiredObjectsAreNotNull(skoReportingModel) && skoReportingModel.getStreamSenseEventType() != null;
        if (skoShouldTrack) {
            streamSense.notify(skoReportingModel.getStreamSenseEventType(),skoReportingModel.getCurrentPlaybackPosition());
        }
    }


    @Override
    public void setLabels(HashMap<String, String> labelsMap) {
        streamSense.setLabels(labelsMap);
    }

    @Override
    public void setPlaylist(HashMap<String, String> playlistHashMap) {
        streamSense.setPlaylist(playlistHashMap);
    }

    @Override
    public void setClip(HashMap<String, String> clipHashMap) {
        streamSense.setClip(clipHashMap);
    }


    /**
     * Requires a playback position plus either a StreamSense event type or custom labels; each
     * caller also requires the one it sends.
     */
    private boolean checkIfRequiredObjectsAreNotNull(SkoReportingModel skoReportingModel) {
        return (skoReportingModel != null) && (skoReportingModel.getCurrentPlaybackPosition() != null) && ((skoReportingModel.getStreamSenseEventType() != null) || (skoReportingModel.getCustomEventsLabels() != null));
    }
}
