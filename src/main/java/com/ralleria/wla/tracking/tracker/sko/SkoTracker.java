/*
 * Tracker contract that adds label, playlist and clip setters to the base and event-tracker
 * interfaces; each setter takes a map of string keys to string values.
 */
package com.ralleria.wla.tracking.tracker.sko;

import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.delegate.EventTracker;

import java.util.HashMap;

public interface SkoTracker extends BaseWLATracker, EventTracker {

    void setLabels(HashMap<String, String> labelsMap);

    void setPlaylist(HashMap<String,String> playlistHashMap);


    void setClip(HashMap<String,String> clipHashMap);
}
