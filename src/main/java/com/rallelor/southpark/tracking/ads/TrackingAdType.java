package com.rallelor.southpark.tracking.ads;

/**
 * Ad kind carried from an ad-start event to its paired ad-ended report.
 */
public enum TrackingAdType {
  /** Ad played before main episode video. */
  PREROLL,

  /** Ad played in the middle of main episode video. */
  MIDROLL,
}
