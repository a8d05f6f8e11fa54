/*
 * Holds one tracker per integer type in a map, creates the tracker when it is first registered and
 * hands it back through typed getters. addTracker either stores the shared EmptyTrackerAll
 * instance or builds the implementation that matches the type, passing the Application only to the
 * implementations whose constructors take it. Each typed getter reads its fixed key and casts the
 * stored object to its interface, while getTracker returns the stored BaseWLATracker for any key.
 * Trackers must be added before they are fetched, because a getter for a key that was never added
 * returns null.
 */
package com.ralleria.wla.tracking.delegate;

import android.app.Application;

import com.ralleria.wla.tracking.Tracker;
import com.ralleria.wla.tracking.tracker.adjust.AdjustTracker;
import com.ralleria.wla.tracking.tracker.adjust.AdjustTrackerImpl;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTracker;
import com.ralleria.wla.tracking.tracker.audiencereport.AudienceReportTrackerImpl;
import com.ralleria.wla.tracking.tracker.empty.EmptyTrackerAll;
import com.ralleria.wla.tracking.tracker.gallup.GallupTracker;
import com.ralleria.wla.tracking.tracker.gallup.GallupTrackerImpl;
import com.ralleria.wla.tracking.tracker.google.GoogleTracker;
import com.ralleria.wla.tracking.tracker.google.GoogleTrackerImpl;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTracker;
import com.ralleria.wla.tracking.tracker.infonline.InfonlineTrackerImpl;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTracker;
import com.ralleria.wla.tracking.tracker.nuggad.NuggAdTrackerImpl;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTracker;
import com.ralleria.wla.tracking.tracker.omniture.OmnitureTrackerImpl;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;
import com.ralleria.wla.tracking.tracker.sko.SkoTrackerImpl;
import com.ralleria.wla.tracking.utils.WTL;

import java.util.HashMap;
import java.util.Map;

public class WLATrackerDelegate implements TrackerDelegate {

  /**
   * Keyed by the Tracker type constants and holds at most one tracker per key, since addTracker
   * never replaces an entry.
   */
  private final Map<Integer, BaseWLATracker> trackersMap = new HashMap<>();

  @Override
  public void addTracker(Application application, int type, boolean createEmptyTracker) {
    // The first registration for a key wins. A repeat call only logs a warning, even when
    // createEmptyTracker differs from the first call.
    if (!trackersMap.containsKey(type)) {
      // When an empty tracker is asked for, every key, including keys the switch does not know,
      // maps to the shared EmptyTrackerAll instance.
      if (createEmptyTracker) {
        trackersMap.put(type, EmptyTrackerAll.getInstance());
      } else {
        // A type that matches no case, with createEmptyTracker false, stores nothing and logs
        // nothing, so later lookups for it return null.
        switch (type) {
          case Tracker.OMNITURE:
            trackersMap.put(Tracker.OMNITURE, new OmnitureTrackerImpl(application));
            break;
          case Tracker.GOOGLE_ANALYTICS:
            trackersMap.put(Tracker.GOOGLE_ANALYTICS, new GoogleTrackerImpl(application));
            break;
          case Tracker.INFONLINE:
            trackersMap.put(Tracker.INFONLINE, new InfonlineTrackerImpl(application));
            break;
          case Tracker.ADJUST:
            trackersMap.put(Tracker.ADJUST, new AdjustTrackerImpl(application));
            break;
          case Tracker.NUGGAD:
            // The NuggAd, SKO and audience-report implementations are built without the
            // Application.
            trackersMap.put(Tracker.NUGGAD, new NuggAdTrackerImpl());
            break;
          case Tracker.SKO:
            trackersMap.put(Tracker.SKO, new SkoTrackerImpl());
            break;
          case Tracker.GALLUP:
            trackersMap.put(Tracker.GALLUP, new GallupTrackerImpl(application));
            break;
          case Tracker.AUDIENCE_REPORT:
            trackersMap.put(Tracker.AUDIENCE_REPORT, new AudienceReportTrackerImpl());
            break;
        }
      }
    } else {
      WTL.w("Tracker has been already added:" + type);
    }
  }

  @Override
  public SkoTracker getSkoTracker() {
    // Throws ClassCastException if the entry stored under this key does not implement SkoTracker;
    // the same holds for each typed getter below.
    return (SkoTracker) trackersMap.get(Tracker.SKO);
  }

  @Override
  public OmnitureTracker getOmnitureTracker() {
    return (OmnitureTracker) trackersMap.get(Tracker.OMNITURE);
  }

  @Override
  public InfonlineTracker getInfonlineTracker() {
    return (InfonlineTracker) trackersMap.get(Tracker.INFONLINE);
  }

  @Override
  public GoogleTracker getGoogleTracker() {
    return (GoogleTracker) trackersMap.get(Tracker.GOOGLE_ANALYTICS);
  }

  @Override
  public AdjustTracker getAdjustTracker() {
    return (AdjustTracker) trackersMap.get(Tracker.ADJUST);
  }

  @Override
  public NuggAdTracker getNuggAdTracker() {
    return (NuggAdTracker) trackersMap.get(Tracker.NUGGAD);
  }

  @Override
  public AudienceReportTracker getAudienceReportTracker() {
    return (AudienceReportTracker) trackersMap.get(Tracker.AUDIENCE_REPORT);
  }

  @Override
  public GallupTracker getGallupTracker() {
    return (GallupTracker) trackersMap.get(Tracker.GALLUP);
  }

  @Override
  public BaseWLATracker getTracker(int trackerType) {
    // Unlike the typed getters, this makes no cast, so it works for any registered key, including
    // a key the switch does not know that was added as an empty tracker.
    return trackersMap.get(trackerType);
  }
}
