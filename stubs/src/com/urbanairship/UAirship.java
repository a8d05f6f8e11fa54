// Stand-in for the Urban Airship push SDK (not served): take-off makes the shared instance (its push manager reads the device's tags kept from earlier starts) and calls the ready callback; no network.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship shared;
    private final PushManager pushManager;

    private UAirship(Application application) {
        pushManager = new PushManager(application);
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        Log.d("UrbanAirship", "takeOff " + options);
        UAirship airship = new UAirship(application);
        shared = airship;
        if (callback != null) {
            callback.onAirshipReady(airship);
        }
    }

    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
