package com.ralleria.wla.tracking.utils;

/**
 * Assertion tracking library
 */
public class ATL {
    // for debug
    private static final boolean ENABLE_ASSERT = false;

    private ATL() {

    }

    /**
     * Raises fail assertion with custom message
     *
     * @param message Assertion message
     */
    public static void fail(String message) {
        // With ENABLE_ASSERT false every check in this class does nothing; even when it is true, a
        // Java assert fires only if runtime assertions are enabled.
        if (ENABLE_ASSERT) {
            assert (false) : message;
        }
    }

    /**
     * Assert not null object reference
     *
     * @param msg    Assertion message
     * @param object Object reference may be null
     */
    public static void assertNotNull(String msg, Object object) {
        if (ENABLE_ASSERT) assert (object != null) : msg;
    }

    /**
     * Assert condition
     *
     * @param msg       Assertion message
     * @param condition Assert condition
     */
    public static void assertTrue(String msg, boolean condition) {
        if (ENABLE_ASSERT) assert (condition) : msg;
    }

}
