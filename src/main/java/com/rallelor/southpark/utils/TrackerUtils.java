package com.rallelor.southpark.utils;

import android.app.Application;

import com.rallelor.southpark.R;
import com.ralleria.wla.tracking.ApplicationTracker;

/**
 * Utils class for initialization/setup tracking libs such as Omniture, GA, Adjust, Infonline.
 *
 */
public class TrackerUtils {

    private static final int SESSION_TIMEOUT_SEC = 5;

    private static final String DEFAULT_CHARSET = "UTF-8";

    //Dont allows create the instance
    private TrackerUtils() {
        // NOP
    }

    /**
     * Setup the SDK for handling tracking events via this interface.
     *
     * @param rootApplication Instance of application.
     * @param countryCode     Country code for infonline tracking.
     * @return Enabled application tracker.
     */
    public static ApplicationTracker setupTracking(Application rootApplication, String countryCode) {
        ApplicationTracker tracker = ApplicationTracker.getApplicationTracker(rootApplication);

        // A single flag turns off logging for both Google Analytics and Omniture.
        boolean logEnable = false;

        tracker.enableGoogleAnalytics(R.xml.ga_tracker_config, logEnable, null);

        // Offline tracking comes from a boolean resource. SESSION_TIMEOUT_SEC (5 s) sets the
        // Omniture session timeout.
        tracker.enableOmniture(rootApplication.getString(R.string.omniture_tracking_rsid),
                rootApplication.getString(R.string.omniture_tracking_server),
                null,
                logEnable,
                rootApplication.getResources().getBoolean(R.bool.omniture_offline_tracking_enabled),
                SESSION_TIMEOUT_SEC,
                false);

        // This is a substring test on one string resource, not a list lookup. A code enables
        // Infonline when it appears anywhere in that text.
        if (rootApplication.getString(R.string.infonline_supported_countries).contains(countryCode)) {
            tracker.enableInfonline(rootApplication.getString(R.string.infonline_app_identifier));
        }

        // Adjust is enabled regardless of country.
        tracker.enableAdjust(rootApplication.getString(R.string.adjustio_app_token), true);

        return tracker;
    }
}
