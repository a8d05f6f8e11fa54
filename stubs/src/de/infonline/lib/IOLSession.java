// Stand-in for the INFOnline measurement SDK (not served): logs each call and its data, no network.
package de.infonline.lib;

import android.content.Context;
import android.util.Log;

public class IOLSession {
    private static final String TAG = "INFOnline";

    /**
     * checkManifest is ignored, so unlike the real SDK no manifest check is ever made.
     */
    public static void initIOLSession(Context context, String offerIdentifier, String hybridIdentifier,
                                      String customerData, boolean checkManifest) {
        Log.d(TAG, "initIOLSession " + offerIdentifier + " " + hybridIdentifier + " " + customerData);
    }

    public static void logEvent(IOLEventType type, String category, String comment) {
        Log.d(TAG, "logEvent " + type + " " + category + " " + comment);
    }

    public static void onActivityStart() {
        Log.d(TAG, "onActivityStart");
    }

    public static void onActivityStop() {
        Log.d(TAG, "onActivityStop");
    }
}
