package com.ralleria.wla.tracking.delegate;

import android.app.Application;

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

/**
 * Holds at most one tracker per type key: 0 Omniture, 1 Google, 2 Infonline, 3 Adjust, 4 NuggAd, 5
 * Sko, 6 AudienceReport, 7 Gallup. Access to the map is not synchronized.
 */
public class WLATrackerDelegate implements TrackerDelegate {

  private final Map<Integer, BaseWLATracker> trackersMap = new HashMap<>();

  @Override
  public void addTracker(Application application, int type, boolean svcUserAnon) {
    // The first registration for a key wins. A repeat call only logs a warning, even when
    // svcUserAnon differs from the first call.
    if (!trackersMap.containsKey(type)) {
      // For an anonymous user every key, including keys the switch does not know, maps to the
      // shared EmptyTrackerAll instance.
      if (svcUserAnon) {
        trackersMap.put(type, EmptyTrackerAll.getInstance());
      } else {
        // Keys outside 0-7 add nothing and log nothing.
        switch (type) {
          case 0:
            trackersMap.put(0, new OmnitureTrackerImpl(application));
            break;
          case 1:
            trackersMap.put(1, new GoogleTrackerImpl(application));
            break;
          case 2:
            trackersMap.put(2, new InfonlineTrackerImpl(application));
            break;
          case 3:
            trackersMap.put(3, new AdjustTrackerImpl(application));
            break;
          case 4:
            trackersMap.put(4, new NuggAdTrackerImpl());
            break;
          case 5:
            trackersMap.put(5, new SkoTrackerImpl());
            break;
          case 7:
            trackersMap.put(7, new GallupTrackerImpl(application));
            break;
          case 6:
            trackersMap.put(6, new AudienceReportTrackerImpl());
            break;
        }
      }
    } else {
      WTL.w("Tracker has been already added:" + type);
    }
  }

  @Override
  public SkoTracker getSkoTracker() {
    // Each typed getter returns null when its key was never added. Otherwise it casts whatever
    // object is stored under that key.
    return (SkoTracker) trackersMap.get(5);
  }

  @Override
  public OmnitureTracker getOmnitureTracker() {
    return (OmnitureTracker) trackersMap.get(0);
  }

  @Override
  public InfonlineTracker getInfonlineTracker() {
    return (InfonlineTracker) trackersMap.get(2);
  }

  @Override
  public GoogleTracker getGoogleTracker() {
    return (GoogleTracker) trackersMap.get(1);
  }

  @Override
  public AdjustTracker getAdjustTracker() {
    return (AdjustTracker) trackersMap.get(3);
  }

  @Override
  public NuggAdTracker getNuggAdTracker() {
    return (NuggAdTracker) trackersMap.get(4);
  }

  @Override
  public AudienceReportTracker getAudienceReportTracker() {
    return (AudienceReportTracker) trackersMap.get(6);
  }

  @Override
  public GallupTracker getGallupTracker() {
    return (GallupTracker) trackersMap.get(7);
  }

  @Override
  public BaseWLATracker getTracker(int trackerType) {
    return trackersMap.get(trackerType);
  }
}
