/*
 * Lists the player events the tracker reports, each as a string resource id;
 * OmnitureGATracker.trackEvent reads getEventName, resolves the text and prefixes the stored
 * country code.
 */
package com.rallelor.southpark.tracking.utils;

import com.rallelor.southpark.R;

/**
 * Predefined Omniture video events used for reporting purpose
 */
public enum TrackerPlayerEvents {

    VIDEO_PLAYBACK_STARTED(R.string.reporting_omniture_video_started),

    VIDEO_PLAYBACK_COMPLETE(R.string.reporting_omniture_video_completed),

    FREEWHEEL_PREROLL_STARTED(R.string.reporting_omniture_preroll_started),

    FREEWHEEL_MIDROLL_STARTED(R.string.reporting_omniture_midroll_started),

    ROYALTY_PAYABLE(R.string.reporting_omniture_royalty_payable);

    /**
     * A resource id, not text, so a Context is needed to turn it into the reported name.
     */
    private final int eventName;

    TrackerPlayerEvents(int eventName) {
        this.eventName = eventName;
    }

    public int getEventName() {
        return eventName;
    }
}
