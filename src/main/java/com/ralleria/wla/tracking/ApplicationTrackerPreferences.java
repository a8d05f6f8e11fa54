package com.ralleria.wla.tracking;

import android.app.Application;

/**
 * Application tracker preferences.
 * You should use it for updating some application tracker settings
 */
public interface ApplicationTrackerPreferences {

    /**
     * Must run before the other methods. The shared-preferences implementation has no storage
     * until then.
     */
    void init(Application application);

    /**
     * Check if tracker is enabled
     * @return true if tracker enabled, otherwise - false
     */
    boolean isApplicationTrackerEnabled();

    /**
     * Change using of application tracker
     * Disabling Tracker can change method of any tracker to do nothing method
     * @param trackingEnabled enable/disable trackingEnabled
     */
    void updatePreferences(boolean trackingEnabled);
}
