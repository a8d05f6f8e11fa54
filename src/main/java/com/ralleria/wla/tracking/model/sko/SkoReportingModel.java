/*
 * Extends ReportingModel with a StreamSenseEventType, a playback position and a HashMap of String
 * labels; the position is set as an int but read back boxed as Integer.
 */
package com.ralleria.wla.tracking.model.sko;

import com.comscore.streaming.StreamSenseEventType;
import com.ralleria.wla.tracking.model.ReportingModel;

import java.util.HashMap;

public interface SkoReportingModel extends ReportingModel {

    StreamSenseEventType getStreamSenseEventType();

    Integer getCurrentPlaybackPosition();

    HashMap<String, String> getCustomEventsLabels();

    void setStreamSenseEventType(StreamSenseEventType streamSenseEventType);

    void setCurrentPlaybackPosition(int currentPlaybackPositionMs);

    void setCustomEventsLabels(HashMap<String, String> customEventsLabels);

}
