// Stand-in for the comScore StreamSense streaming SDK (not served): logs each call and its data, no network.
package com.comscore.streaming;

import android.util.Log;

import java.util.HashMap;

/**
 * Labels, playlist and clip are only logged and never kept, so a later notify carries no earlier
 * labels.
 */
public class StreamSense {
    private static final String TAG = "comScore";

    public void notify(StreamSenseEventType eventType, long position) {
        Log.d(TAG, "StreamSense notify " + eventType + " at " + position);
    }

    public void notify(StreamSenseEventType eventType, HashMap<String, String> labels, long position) {
        Log.d(TAG, "StreamSense notify " + eventType + " " + labels + " at " + position);
    }

    public void setLabels(HashMap<String, String> labels) {
        Log.d(TAG, "StreamSense setLabels " + labels);
    }

    public void setPlaylist(HashMap<String, String> playlist) {
        Log.d(TAG, "StreamSense setPlaylist " + playlist);
    }

    public void setClip(HashMap<String, String> clip) {
        Log.d(TAG, "StreamSense setClip " + clip);
    }
}
