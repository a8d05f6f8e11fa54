/*
 * Integer codes for the event types that SkoTrackerImpl.track switches on; a reporting model's
 * event type must hold one of these. The private constructor stops instantiation.
 */
package com.ralleria.wla.tracking.tracker.sko;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SkoStates {

    public static final int APP_ENTER_FOREGROUND = 0;
    public static final int APP_EXIT_FOREGROUND = 1;
    public static final int START_VIDEO_MEASURE_TIME = 2;
    public static final int STOP_VIDEO_MEASURE_TIME = 3;
    public static final int ADVERTISEMENT = 4;
    public static final int CUSTOM = 5;


    private SkoStates() {
        // Not called
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
