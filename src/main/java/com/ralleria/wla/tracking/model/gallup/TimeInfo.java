/*
 * Pairs a broadcast time with the time zone used to format it; GallupModelBuilder.setTimeInfo
 * reads both fields directly.
 */
package com.ralleria.wla.tracking.model.gallup;

import java.util.TimeZone;

public class TimeInfo {
    Long utcUnixTimeBroadcast;
    TimeZone timeZone;

    public TimeInfo(Long utcUnixTimeBroadcast, TimeZone timeZone) {
        this.utcUnixTimeBroadcast = utcUnixTimeBroadcast;
        this.timeZone = timeZone;

    }
}
