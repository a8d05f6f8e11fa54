/*
 * Static helpers for FreeWheel ad rolls. One checks a roll array for a given type; the other turns
 * a stream of slot times into back-to-back time ranges.
 */
package com.ralleria.wla.player.utils;

import com.ralleria.wla.player.freewheel.WLAFreeWheelRoll;

import rx.Observable;

public final class Util {

    private Util() {
    }

    public static boolean findRollByType(WLAFreeWheelRoll[] rolls, WLAFreeWheelRoll.Type type) {
        // A null array or null entries are skipped, giving false rather than an exception.
        if (rolls != null) {
            for (WLAFreeWheelRoll roll : rolls) {
                if (roll != null && roll.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pairs each time with the next one: 30000, 60000, 599000 gives [30000, 60000), [60000, 599000).
     */
    public static Observable<Range<Integer>> mapSlotTimeListToTimeRangeList(Observable<Integer> times) {
        // buffer(2, 1) emits overlapping windows; the filter drops the last one, which holds a
        // single time, so one input time yields no range.
        return times.buffer(2, 1)
                .filter(pair -> pair.size() == 2)
                .map(pair -> new Range<>(pair.get(0), pair.get(1)));
    }
}
