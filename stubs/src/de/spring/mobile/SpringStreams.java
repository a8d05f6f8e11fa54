// Stand-in for the spring (Kantar) streaming sensor SDK (not served): logs each call and its data, no network.
package de.spring.mobile;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SpringStreams {
    static final String TAG = "SpringStreams";

    public SpringStreams(String site, String appName, Context context) {
        Log.d(TAG, "new SpringStreams " + site + " " + appName);
    }

    public void setTimeout(int seconds) {
        Log.d(TAG, "setTimeout " + seconds);
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public void setOfflineMode(boolean offline) {
        Log.d(TAG, "setOfflineMode " + offline);
    }

    public void setTracking(boolean tracking) {
        Log.d(TAG, "setTracking " + tracking);
    }

    /**
     * Flags are not kept: track starts a Stream even after setTracking(false), which the real
     * sensor honours.
     */
    public Stream track(StreamAdapter adapter, Map<String, Object> params) {
        Log.d(TAG, "track " + params);
        Stream stream = new Stream(adapter);
        stream.log("start");
        return stream;
    }

    public void unload() {
        Log.d(TAG, "unload");
    }
}
