/*
 * Reports page views to the Google tracker that Tracker provides. A TrackingSite's page-name
 * string resource is read, optionally formatted with a number, given a country prefix from the app
 * preferences, then sent, and tracking failures are logged rather than thrown.
 */
package com.rallelor.southpark.tracking.ga;

import android.content.Context;

import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.utils.TrackingHelper;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class GoogleAnalyticsAppTracker {

    @RootContext
    Context context;

    @Bean
    Tracker tracker;

    @Pref
    SouthparkPrefs_ southparkPrefs;

    public void trackSite(TrackingSite site) {
        trackSite(context.getString(site.getPageName()));
    }

    /**
     * Formats the page-name resource with the number before the prefix is added, so a resource of
     * "season %d" with 3 would give "season 3".
     */
    public void trackSite(TrackingSite site, int variable) {
        trackSite(String.format(context.getString(site.getPageName()), variable));
    }

    private void trackSite(String page) {
        try {
            page = TrackingHelper.attachCountryPrefix(southparkPrefs, page);
            tracker.getGoogleTracker().trackSite(page, "");
        } catch (WLATrackingException e) {
            WTL.e(e.getMessage());
        }
    }
}
