// Stand-in for the comScore analytics SDK (not served): logs each call and its data, no network.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Nothing is stored between calls, and setPublisherSecret logs only its own name, leaving the
 * secret out of the log.
 */
public class comScore {
    private static final String TAG = "comScore";

    public static void setAppContext(Context context) {
        Log.d(TAG, "setAppContext " + context.getPackageName());
    }

    public static void setCustomerC2(String customerC2) {
        Log.d(TAG, "setCustomerC2 " + customerC2);
    }

    public static void setPublisherSecret(String publisherSecret) {
        Log.d(TAG, "setPublisherSecret");
    }

    public static void setLabel(String name, String value) {
        Log.d(TAG, "setLabel " + name + "=" + value);
    }

    public static void enableAutoUpdate() {
        Log.d(TAG, "enableAutoUpdate");
    }

    public static void onEnterForeground() {
        Log.d(TAG, "onEnterForeground");
    }

    public static void onExitForeground() {
        Log.d(TAG, "onExitForeground");
    }

    public static void onUxActive() {
        Log.d(TAG, "onUxActive");
    }

    public static void onUxInactive() {
        Log.d(TAG, "onUxInactive");
    }
}
