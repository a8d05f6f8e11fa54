/*
 * Holds the stream event type, playback position and custom labels on top of ReportingModelImpl,
 * with setters that store what they are given, and equals, hashCode and toString extended over
 * these three fields. Created directly, the object starts with a null event type, position 0 and
 * null labels; SkoBuilder is what puts -1 and an empty map in place. Equality and hashing also
 * defer to the base class through super.
 */
package com.ralleria.wla.tracking.model.sko;

import com.comscore.streaming.StreamSenseEventType;
import com.ralleria.wla.tracking.model.ReportingModelImpl;

import java.util.HashMap;

public class SkoReportingModelImpl extends ReportingModelImpl implements SkoReportingModel {

    private StreamSenseEventType streamSenseEventType;
    private int currentPlaybackPosition;
    private HashMap<String, String> customEventsLabels;

    public SkoReportingModelImpl() {
    }

    @Override
    public StreamSenseEventType getStreamSenseEventType() {
        return streamSenseEventType;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    @Override
    public Integer getCurrentPlaybackPosition() {
        return currentPlaybackPosition;
    }

    @Override
    public HashMap<String, String> getCustomEventsLabels() {
        return customEventsLabels;
    }

    @Override
    public void setStreamSenseEventType(StreamSenseEventType streamSenseEventType) {
        this.streamSenseEventType = streamSenseEventType;
    }

    @Override
    public void setCurrentPlaybackPosition(int currentPlaybackPositionMs) {
        this.currentPlaybackPosition = currentPlaybackPositionMs;
    }

    @Override
    public void setCustomEventsLabels(HashMap<String, String> customEventsLabels) {
        this.customEventsLabels = customEventsLabels;
    }

    @Override
    public String toString() {
        return "SkoReportingModelImpl{" +
                "streamSenseEventType=" + streamSenseEventType +
                ", currentPlaybackPosition=" + currentPlaybackPosition +
                ", customEventsLabels=" + customEventsLabels +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SkoReportingModelImpl that = (SkoReportingModelImpl) o;

        if (currentPlaybackPosition != that.currentPlaybackPosition) return false;
        // Compares the event type by reference with != rather than equals.
        if (streamSenseEventType != that.streamSenseEventType) return false;
        return customEventsLabels != null ? customEventsLabels.equals(that.customEventsLabels) : that.customEventsLabels == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (streamSenseEventType != null ? streamSenseEventType.hashCode() : 0);
        // Adds the position directly: for a builder default with null type and empty labels, base
        // hash h becomes 31*(31*(31*h)+(-1)) = 29791*h - 31.
        result = 31 * result + currentPlaybackPosition;
        result = 31 * result + (customEventsLabels != null ? customEventsLabels.hashCode() : 0);
        return result;
    }
}
