/*
 * Callbacks for screen loads, with or without an id, and for activity resume and pause.
 */
package com.rallelor.southpark.tracking.observer.app;

import com.rallelor.southpark.tracking.model.TrackingSite;

public interface TrackingAppObserver {

    void onSiteLoaded(TrackingSite site);
    void onSiteLoaded(TrackingSite site, int id);
    void onActivityResume();
    void onActivityPause();

}
