/*
 * Reports screen views. A TrackingSite's page-name resource is resolved to text, given a country
 * prefix from the preferences through TrackingHelper, and sent to the Omniture tracker as a site
 * with an empty second argument.
 */
package com.rallelor.southpark.tracking.omniture;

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
public class OmnitureAppTracker {

    @Bean
    Tracker tracker;

    @RootContext
    Context context;

    @Pref
    SouthparkPrefs_ southparkPrefs;

    public void trackSite(final TrackingSite site) {
        trackSite(context.getString(site.getPageName()));
    }


    public void trackSite(final TrackingSite site, int id) {
        // The page-name resource serves as a format pattern, so it needs a specifier that accepts
        // an int, such as %d. String.format ignores surplus arguments, so a pattern without one
        // silently drops id.
        trackSite(String.format(context.getString(site.getPageName()), id));
    }

    private void trackSite(final String site) {
        try {
            String omnitureSiteName = TrackingHelper.attachCountryPrefix(southparkPrefs, site);
            tracker.getOmnitureTracker().trackSite(omnitureSiteName, "");
        } catch (WLATrackingException e) {
            WTL.e(e.getMessage());
        }
    }

}
