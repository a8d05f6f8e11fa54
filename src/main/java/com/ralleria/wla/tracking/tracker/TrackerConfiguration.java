/*
 * Common contract for tracker settings, which can log themselves.
 */
package com.ralleria.wla.tracking.tracker;

public interface TrackerConfiguration {
    void displayConfiguration();
}
