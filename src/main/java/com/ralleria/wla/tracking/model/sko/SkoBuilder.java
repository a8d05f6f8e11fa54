/*
 * Builds a SkoReportingModel, first setting both event types to null, the playback position to -1
 * and the labels to a fresh empty HashMap, then letting chained setters overwrite them; build
 * returns that same instance each time.
 */
package com.ralleria.wla.tracking.model.sko;

import com.comscore.streaming.StreamSenseEventType;

import java.util.HashMap;

public class SkoBuilder {

    /**
     * An instance field rather than static, so each builder carries its own copy of the -1
     * default.
     */
    private final int DEFAULT_PLAYBACK_VALUE = -1;

    private final SkoReportingModel reportingModel;

    public SkoBuilder() {
        reportingModel = new SkoReportingModelImpl();
        reportingModel.setEventType(null);
        reportingModel.setStreamSenseEventType(null);
        reportingModel.setCurrentPlaybackPosition(DEFAULT_PLAYBACK_VALUE);
        reportingModel.setCustomEventsLabels(new HashMap<String, String>());
    }

    public SkoBuilder setEventType(Object eventType) {
        reportingModel.setEventType(eventType);
        return this;
    }

    public SkoBuilder setStreamSenseEventType(StreamSenseEventType streamSenseEventType) {
        reportingModel.setStreamSenseEventType(streamSenseEventType);
        return this;
    }

    public SkoBuilder setCurrentPlaybackPosition(int currentPlaybackPosition) {
        reportingModel.setCurrentPlaybackPosition(currentPlaybackPosition);
        return this;
    }

    /**
     * Replaces the builder's fresh map with the caller's own, which is stored without copying.
     */
    public SkoBuilder setCustomEventsLabels(HashMap<String, String> customEventsLabels) {
        reportingModel.setCustomEventsLabels(customEventsLabels);
        return this;
    }

    public SkoReportingModel build() {
        return reportingModel;
    }
}
