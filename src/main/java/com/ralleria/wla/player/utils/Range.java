package com.ralleria.wla.player.utils;

/**
 * A span from lower (inclusive) to upper (exclusive).
 */
public class Range<T> {

    public final T lower;
    public final T upper;

    public Range(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }
}
