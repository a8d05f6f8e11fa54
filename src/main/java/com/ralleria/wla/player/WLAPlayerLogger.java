/*
 * Static logging front end for the player that forwards messages at each Android log level to
 * android.util.Log through one LevelLogger per level. All public overloads go through log. When
 * output is on and FULL_DEBUG is set, log captures a caller frame into package-visible static
 * fields and prefixes the message with file name, line and method. One-argument overloads use the
 * stored file name as their tag, taken from the last captured call. With ENABLE_DEBUG and
 * SPAM_ENABLED both false as set, nothing is written.
 */
package com.ralleria.wla.player;

import android.util.Log;

public class WLAPlayerLogger {

    /**
     * One instance per level; the public overload picks which Log method log finally calls.
     */
    private interface LevelLogger {
        void log(String tag, String message, Throwable t);
    }

    private static LevelLogger errorLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            Log.e(tag, message, t);
        }
    };

    private static LevelLogger warningLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            Log.w(tag, message, t);
        }
    };

    private static LevelLogger debugLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            Log.d(tag, message, t);
        }
    };

    private static LevelLogger infoLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            Log.i(tag, message, t);
        }
    };

    private static LevelLogger verboseLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            Log.v(tag, message, t);
        }
    };

    private static LevelLogger wtfLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            Log.wtf(tag, message, t);
        }
    };

    /**
     * Messages at spam level reach log but are dropped here.
     */
    private static LevelLogger spamLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            // spam - Nothing to do (disable logging)
        }
    };

    // enables logging if true
    private static final boolean ENABLE_DEBUG              = false;
    /**
     * Either this flag or ENABLE_DEBUG opens the gate in log for every level, not only spam.
     */
    private static final boolean SPAM_ENABLED              = false;
    // Add full info to log message(for example class name, line number etc.
    private static final boolean FULL_DEBUG                = true;

    private static final boolean METHOD_NAME_VISIBLE       = true;

    /**
     * Position in the stack-trace array treated as the caller. It depends on the number of calls
     * between getStackTrace and the public overload, so changing that chain changes the frame
     * reported.
     */
    private static final int METHODS_CALL_DEPTH_LEVEL = 2;

    /**
     * Package-visible shared state set by getMethodNames. className also serves as the tag of
     * one-argument overloads, and is null until the first capture.
     */
    static String className;
    static String methodName;
    static int lineNumber;

    private WLAPlayerLogger() {
        super();
    }

    /**
     * The tag is the file name recorded by the previous captured call.
     */
    public static void e(String message) {
        log(className, message, null, errorLogger);
    }

    public static void e(String tag, String message) {
        log(tag, message, null, errorLogger);
    }

    public static void e(String message, Throwable t) {
        log(className, message, t, errorLogger);
    }

    public static void e(String tag, String message, Throwable t) {
        log(tag, message, t, errorLogger);
    }

    public static void w(String message) {
        log(className, message, null, warningLogger);
    }

    public static void w(String tag, String message) {
        log(tag, message, null, warningLogger);
    }

    public static void w(String tag, String message, Throwable t) {
        log(tag, message, t, warningLogger);
    }

    public static void d(String message) {
        log(className, message, null, debugLogger);
    }

    public static void d(String tag, String message) {
        log(tag, message, null, debugLogger);
    }

    public static void d(String tag, String message, Throwable t) {
        log(tag, message, t, debugLogger);
    }

    public static void i(String message) {
        log(className, message, null, infoLogger);
    }

    public static void i(String tag, String message) {
        log(tag, message, null, infoLogger);
    }

    public static void i(String tag, String message, Throwable t) {
        log(tag, message, t, infoLogger);
    }

    public static void v(String message) {
        log(className, message, null, verboseLogger);
    }

    public static void v(String tag, String message) {
        log(tag, message, null, verboseLogger);
    }

    public static void v(String tag, String message, Throwable t) {
        log(tag, message, t, verboseLogger);
    }

    public static void spam(String message) {
        log(className, message, null, spamLogger);
    }

    public static void spam(String tag, String message) {
        log(tag, message, null, spamLogger);
    }

    public static void spam(String tag, String message, Throwable t) {
        log(tag, message, t, spamLogger);
    }

    public static void wtf(String message) {
        log(className, message, null, wtfLogger);
    }

    public static void wtf(String tag, String message) {
        log(tag, message, null, wtfLogger);
    }

    public static void wtf(String tag, String message, Throwable t) {
        log(tag, message, t, wtfLogger);
    }

    /**
     * With FULL_DEBUG the frame is captured before formatting, since createFullMessage reads the
     * fields it sets. Otherwise the message goes out unchanged, and the stored fields and
     * one-argument tags keep their last values.
     */
    private static void log(String tag, String message, Throwable t, LevelLogger levelLogger) {
        if (ENABLE_DEBUG || SPAM_ENABLED) {
            if (FULL_DEBUG) {
                // Taken inside log so that the depth index counts frames from here.
                StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
                getMethodNames(sElements);
                levelLogger.log(tag, createFullMessage(message), t);
            }
            else {
                levelLogger.log(tag, message, t);
            }
        } else {
            // Do Nothing
        }
    }

    private static String createFullMessage(String message) {
        StringBuilder fullMessageStringBuilder = new StringBuilder();

        fullMessageStringBuilder.append('(').append(className).append(':').append(lineNumber).append(')');

        if (METHOD_NAME_VISIBLE) {
            fullMessageStringBuilder.append(" [").append(methodName).append("] ");
        }

        fullMessageStringBuilder.append(message);

        return fullMessageStringBuilder.toString();
    }


    /**
     * Stores file name, method name and line number of the chosen frame for createFullMessage and
     * the one-argument tags.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[METHODS_CALL_DEPTH_LEVEL].getFileName();
        methodName = sElements[METHODS_CALL_DEPTH_LEVEL].getMethodName();
        lineNumber = sElements[METHODS_CALL_DEPTH_LEVEL].getLineNumber();
    }

}
