/*
 * Timing helpers that do nothing: the start time is always 0 and logging is empty.
 */
package com.rallelor.southpark.utils;

public final class DTL {

    private static final boolean ENABLE = false;

    private DTL() {
        // do not allow instantiate instance
    }

    public static long startTimeMeasurement() {
        return 0L;
    }

    public static void logTimeFrom(long nanoTime) {
    }
}
