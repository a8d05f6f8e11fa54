/*
 * Static logging front end that sends messages at each Android log level to android.util.Log
 * through one LevelLogger per level. Every public overload funnels into log. When output is on,
 * log reads a caller frame from the current stack trace into shared static fields and prefixes the
 * message with file name, line and method. The one-argument overloads use that stored file name as
 * their tag, so their tag comes from the last captured call, or is null before any capture. With
 * ENABLE_LOGS false as set, log produces no output.
 */
package com.rallelor.southpark.utils;

import android.util.Log;

public class WTL {

    /**
     * One implementation per level; log calls whichever one the public overload passed, so a new
     * level needs only a new instance and overloads.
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
     * Messages at spam level are passed through log like the others but are discarded here.
     */
    private static LevelLogger spamLogger = new LevelLogger() {
        @Override
        public void log(String tag, String message, Throwable t) {
            // spam - Nothing to do (disable logging)
        }
    };

    // enables logging if true
    private static final boolean ENABLE_LOGS               = false;
    private static final boolean SPAM_ENABLED              = false;
    // Add full info to log message(for example class name, line number etc.
    private static final boolean FULL_DEBUG                = true;
    // turn off line number and method name
    private static final boolean METHOD_NAME_VISIBLE       = true;

    /**
     * Index of the stack-trace element treated as the caller. It counts frames between
     * getStackTrace and the public overload, so adding or removing a call level in that chain
     * shifts which frame is reported.
     */
    private static final int METHODS_CALL_DEPTH_LEVEL = 2;

    /**
     * Written by getMethodNames on each captured call. They are read by createFullMessage and, for
     * className, used as the tag of one-argument overloads.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;

    private WTL() {
        super();
    }

    /**
     * The tag is the file name captured by the previous logged call, not this one's.
     */
    public static void e(String message) {
        log(className, message, null, errorLogger);
    }

    public static void e(String tag, String message) {
        log(tag, message, null, errorLogger);
    }

    /**
     * Like e(String), the tag comes from the stored className; the throwable is passed on to
     * Log.e.
     */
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
     * Output happens only when both ENABLE_LOGS and FULL_DEBUG are true. The frame capture must
     * come before createFullMessage, which reads the fields it sets.
     */
    private static void log(String tag, String message, Throwable t, LevelLogger levelLogger) {
        // Enable logging to device
        if (ENABLE_LOGS) {
            if (FULL_DEBUG) {
                // Taken here so that METHODS_CALL_DEPTH_LEVEL counts frames from this call.
                final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                getMethodNames(stackTraceElements);
                levelLogger.log(tag, createFullMessage(message), t);
            }
        }
    }

    /**
     * With className "Foo.java", lineNumber 42, methodName "bar" and message "hi", the result is
     * "(Foo.java:42) [bar] hi"; without the method name it is "(Foo.java:42)hi".
     */
    private static String createFullMessage(String message) {
        final StringBuilder fullMessageStringBuilder = new StringBuilder();

        fullMessageStringBuilder.append('(').append(className).append(':').append(lineNumber).append(')');

        if (METHOD_NAME_VISIBLE) {
            fullMessageStringBuilder.append(" [").append(methodName).append("] ");
        }

        return fullMessageStringBuilder.append(message).toString();
    }


    /**
     * Copies file name, method name and line number of the chosen frame into the shared fields.
     */
    private static void getMethodNames(final StackTraceElement... sElements) {
        className = sElements[METHODS_CALL_DEPTH_LEVEL].getFileName();
        methodName = sElements[METHODS_CALL_DEPTH_LEVEL].getMethodName();
        lineNumber = sElements[METHODS_CALL_DEPTH_LEVEL].getLineNumber();
    }
}
