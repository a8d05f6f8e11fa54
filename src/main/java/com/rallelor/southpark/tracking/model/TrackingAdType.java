/*
 * Ad break positions that can be tracked: before the video and in the middle of it.
 */
package com.rallelor.southpark.tracking.model;

public enum  TrackingAdType {
    PREROLL,
    MIDROLL,
}
