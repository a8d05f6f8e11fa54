package com.rallelor.southpark.utils;

/**
 * Static-only helper. As written, fail takes a message and has no effect.
 */
public final class ATL {

    private static final boolean ENABLE_ASSERT = false;

    private ATL() {
        // do not allow to instantiate
    }

    public static void fail(String message) {
    }
}
