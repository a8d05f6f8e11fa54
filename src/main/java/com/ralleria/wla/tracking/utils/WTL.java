package com.ralleria.wla.tracking.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logging facade over android.util.Log; with ENABLE_LOGS false every call returns without output.
 */
public class WTL {

    private static final boolean ENABLE_LOGS = false;
    private static final boolean METHOD_NAME_VISIBLE = true;
    private static final boolean FULL_DEBUG = true;
    private static final boolean SPAM_ENABLED = false;
    /**
     * Index into a stack trace created inside log: 0 is log, 1 is the public WTL method, and 2 is
     * the code that called WTL.
     */
    private static final int METHODS_CALL_DEPTH_LEVEL = 2;
    /**
     * Shared static state written by every logged call; the overloads without a tag use className
     * as the tag.
     */
    private static String methodName;
    private static String className;
    private static int lineNumber;
    private static LevelLogger errorLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {
            Log.e(tag, msg, error);
        }
    };
    private static LevelLogger warningLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {
            Log.w(tag, msg, error);
        }
    };
    private static LevelLogger debugLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {
            Log.d(tag, msg, error);
        }
    };
    private static LevelLogger infoLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {
            Log.i(tag, msg, error);
        }
    };
    private static LevelLogger verboseLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {
            Log.v(tag, msg, error);
        }
    };
    private static LevelLogger wtfLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {
            Log.wtf(tag, msg, error);
        }
    };
    /**
     * Discards everything, so spam calls never reach logcat.
     */
    private static LevelLogger spamLogger = new LevelLogger() {
        @Override
        public void log(String tag, String msg, Throwable error) {

        }
    };

    private WTL() {
    }

    /**
     * Log error level message
     *
     * @param msg log message
     */
    public static void e(String msg) {
        log(className, msg, null, errorLogger);
    }

    /**
     * Log error level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void e(String tag, String msg) {
        log(tag, msg, null, errorLogger);
    }

    /**
     * Log error level message
     *
     * @param tr  exception to log
     * @param msg log message
     */
    public static void e(String msg, Throwable tr) {
        log(className, msg, tr, errorLogger);
    }

    /**
     * Log error level message
     *
     * @param msg log message
     * @param tag log tag
     * @param tr  exception to log
     */
    public static void e(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, errorLogger);
    }

    /**
     * Log warning level message
     *
     * @param msg log message
     */
    public static void w(String msg) {
        log(className, msg, null, warningLogger);
    }

    /**
     * Log warning level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void w(String tag, String msg) {
        log(tag, msg, null, warningLogger);
    }

    /**
     * Log warning level message
     *
     * @param msg log message
     * @param tag log tag
     * @param t   exception to log
     */
    public static void w(String tag, String msg, Throwable t) {
        log(tag, msg, t, warningLogger);
    }

    /**
     * Log debug level message
     *
     * @param msg log message
     */
    public static void d(String msg) {
        log(className, msg, null, debugLogger);
    }

    /**
     * Log debug level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void d(String tag, String msg) {
        log(tag, msg, null, debugLogger);
    }

    /**
     * Log debug level message
     *
     * @param msg log message
     * @param tag log tag
     * @param t   exception to log
     */
    public static void d(String tag, String msg, Throwable t) {
        log(tag, msg, t, debugLogger);
    }

    /**
     * Log info level message
     *
     * @param msg log message
     */
    public static void i(String msg) {
        log(className, msg, null, infoLogger);
    }

    /**
     * Log info level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void i(String tag, String msg) {
        log(tag, msg, null, infoLogger);
    }

    /**
     * Log info level message
     *
     * @param msg log message
     * @param tag log tag
     * @param t   exception to log
     */
    public static void i(String tag, String msg, Throwable t) {
        log(tag, msg, t, infoLogger);
    }

    /**
     * Log verbose level message
     *
     * @param msg log message
     */
    public static void v(String msg) {
        log(className, msg, null, verboseLogger);
    }

    /**
     * Log verbose level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void v(String tag, String msg) {
        log(tag, msg, null, verboseLogger);
    }

    /**
     * Log verbose level message
     *
     * @param msg log message
     * @param tag log tag
     * @param t   exception to log
     */
    public static void v(String tag, String msg, Throwable t) {
        log(tag, msg, t, verboseLogger);
    }

    /**
     * Log spam level message
     *
     * @param msg log message
     */
    public static void spam(String msg) {
        log(className, msg, null, spamLogger);
    }

    /**
     * Log spam level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void spam(String tag, String msg) {
        log(tag, msg, null, spamLogger);
    }

    /**
     * Log spam level message
     *
     * @param msg log message
     * @param tag log tag
     * @param t   exception to log
     */
    public static void spam(String tag, String msg, Throwable t) {
        log(tag, msg, t, spamLogger);
    }

    /**
     * Log wtf level message
     *
     * @param msg log message
     */
    public static void wtf(String msg) {
        log(className, msg, null, wtfLogger);
    }

    /**
     * Log wtf level message
     *
     * @param msg log message
     * @param tag log tag
     */
    public static void wtf(String tag, String msg) {
        log(tag, msg, null, wtfLogger);
    }

    /**
     * Log wtf level message
     *
     * @param msg log message
     * @param tag log tag
     * @param t   exception to log
     */
    public static void wtf(String tag, String msg, Throwable t) {
        log(tag, msg, t, wtfLogger);

    }

    private static void log(String tag, String msg, Throwable t, LevelLogger logger) {

        if (ENABLE_LOGS) {
            if (FULL_DEBUG) {
                // Must run before createFullMessage, which reads the fields this call fills.
                getMethodNames(new Throwable().getStackTrace());
            }

            // Null or empty messages become a placeholder, so the length checks below always get a
            // non-null string.
            if (TextUtils.isEmpty(msg)) {
                msg = "<empty msg>";
            }
            // Splits a message into pieces of at most 4000 characters, one Log call each. The
            // prefix is added again to each remainder, so a 9000-character message with a short
            // prefix of length p gives pieces of 4000, 4000 and 1000+3p characters.
            do {
                if (METHOD_NAME_VISIBLE) {
                    msg = createFullMessage(msg);
                }

                if (msg.length() <= 4000) {
                    logger.log(tag, msg, t);
                    t = null;
                    break;
                }

                String part = msg.substring(0, 4000);
                msg = msg.substring(4000);
                logger.log(tag, part, t);
                // The throwable is attached only to the first piece.
                t = null;
            } while (true);

        }
    }

    private static String createFullMessage(String msg) {
        // Produces text such as "(Foo.java:42) [onCreate] msg" from the values captured by
        // getMethodNames.
        return '(' + className + ':' + lineNumber + ") [" + methodName + "] " + msg;
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // Records the file name of the calling frame, not its class name.
        className = sElements[METHODS_CALL_DEPTH_LEVEL].getFileName();
        methodName = sElements[METHODS_CALL_DEPTH_LEVEL].getMethodName();
        lineNumber = sElements[METHODS_CALL_DEPTH_LEVEL].getLineNumber();
    }

    /**
     * One implementation per Log level, so log can write at any level without branching on it.
     */
    private interface LevelLogger {
        void log(String tag, String msg, Throwable error);
    }

}
