package com.ralleria.wla.tracking.delegate;

import android.app.Application;

import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;

/**
 * Registry of trackers keyed by integer type, which the typed getters and getTracker look up. In
 * WLATrackerDelegate an unregistered key yields null, and createEmptyTracker registers a
 * placeholder instead of a real tracker.
 */
public interface TrackerDelegate {
    void addTracker(Application application, int type, boolean createEmptyTracker);

    SkoTracker getSkoTracker();

    OmnitureTracker getOmnitureTracker();

    InfonlineTracker getInfonlineTracker();

    GoogleTracker getGoogleTracker();

    AdjustTracker getAdjustTracker();

    NuggAdTracker getNuggAdTracker();

    AudienceReportTracker getAudienceReportTracker();

    GallupTracker getGallupTracker();

    BaseWLATracker getTracker(int trackerType);
}
