/*
 * Passes app events on to the concrete trackers. Site loads go to OmnitureAppTracker,
 * GoogleAnalyticsAppTracker and InfonlineAppTracker, in that order. Activity resume and pause only
 * drive SkoAppTracker's foreground enter and exit.
 */
package com.rallelor.southpark.tracking.observer.app;

import android.content.Context;

import com.rallelor.southpark.tracking.ga.GoogleAnalyticsAppTracker;
import com.rallelor.southpark.tracking.infonline.InfonlineAppTracker;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.omniture.OmnitureAppTracker;
import com.rallelor.southpark.tracking.sko.SkoAppTracker;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TrackingAppObserverDefault implements TrackingAppObserver {

    /**
     * Only assigned; none of this class's methods read it.
     */
    @RootContext
    Context appContext;

    @Bean
    OmnitureAppTracker omnitureAppTracker;
    @Bean
    GoogleAnalyticsAppTracker googleAnalyticsAppTracker;
    @Bean
    SkoAppTracker skoAppTracker;
    @Bean
    InfonlineAppTracker infonlineAppTracker;

    @Override
    public void onSiteLoaded(TrackingSite site) {
        omnitureAppTracker.trackSite(site);
        googleAnalyticsAppTracker.trackSite(site);
        infonlineAppTracker.trackSite(site);
    }

    @Override
    public void onSiteLoaded(TrackingSite site, int id) {
        omnitureAppTracker.trackSite(site, id);
        googleAnalyticsAppTracker.trackSite(site, id);
        // InfonlineAppTracker has no id overload, so the id is dropped for it. EPISODE is skipped
        // there anyway.
        infonlineAppTracker.trackSite(site);
    }

    @Override
    public void onActivityResume() {
        skoAppTracker.onAppEnterForeground();
    }

    @Override
    public void onActivityPause() {
        skoAppTracker.onAppExitForeground();
    }
}
