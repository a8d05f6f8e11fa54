/*
 * Persists the on/off flag for application tracking in a private SharedPreferences file, shared as
 * a singleton. init must run before the read and write methods, which use the stored store
 * directly.
 */
package com.ralleria.wla.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationTrackerSharedPreferences implements ApplicationTrackerPreferences {

    private static final String PREF_NAME = "com.ralleria.wla.tracking.ApplicationTracker.PREFERENCES_NAME";
    private static final String IS_TRACKING_ENABLED_KEY = "com.ralleria.wla.tracking.ApplicationTracker.IS_TRACKING_ENABLED_KEY";
    /**
     * With no stored value, tracking counts as enabled.
     */
    private static final boolean DEF_VALUE = true;

    private static ApplicationTrackerSharedPreferences INSTANCE = new ApplicationTrackerSharedPreferences();

    private SharedPreferences sharedPreferences;

    private ApplicationTrackerSharedPreferences() {
    }

    public static ApplicationTrackerSharedPreferences getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Application application) {
        // The store is opened once; a later init with another Application keeps the first one.
        if (sharedPreferences == null) {
            sharedPreferences = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    @Override
    public boolean isApplicationTrackerEnabled() {
        return sharedPreferences.getBoolean(IS_TRACKING_ENABLED_KEY, DEF_VALUE);
    }

    @Override
    public void updatePreferences(boolean trackingEnabled) {
        // commit writes synchronously, so the next read or a new process sees the value; its
        // success result is not checked.
        sharedPreferences
                .edit()
                .putBoolean(IS_TRACKING_ENABLED_KEY, trackingEnabled)
                .commit();
    }


}
