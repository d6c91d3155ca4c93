/*
 * Static logging front end over android.util.Log that stays silent unless DEBUG is set, and DEBUG
 * starts false. Every level formats the message with String.format and builds its tag through
 * getCaller, which can append the call site.
 */
package com.galtevel.playersub.util;

import android.util.Log;

public class L {
    /**
     * When true, getCaller appends the calling class, method and line to the tag on every log
     * call.
     */
    public static boolean show_prefix;
    public static boolean DEBUG = false;
    public static String TAG = "EXOPlayer";

    /**
     * Throws even when reached through reflection, so L is only used through its static members.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg, Object... args) {
        if (DEBUG) {
            try {
                Log.d(getCaller(), String.format(msg, args));
            } catch (Exception e) {
                // Formatting failure, such as a lone "%" in msg or arguments that do not match its
                // conversions, falls back to logging msg unformatted rather than dropping the
                // line.
                Log.d(getCaller(), msg);
            }
        }
    }

    /**
     * Logs msg when b is true and msg1 otherwise, both at debug level.
     */
    public static void d(boolean b, String msg, String msg1) {
        if (b) {
            d(msg);
        } else {
            d(msg1);
        }
    }

    public static void e(String msg, Object... args) {
        if (DEBUG) {
            try {
                Log.e(getCaller(), String.format(msg, args));
            } catch (Exception e) {
                Log.e(getCaller(), msg);
            }
        }

    }

    /**
     * The stack trace goes to standard error before the message is logged at error level; both
     * happen only when DEBUG is set.
     */
    public static void e(Throwable e, String msg) {
        if (DEBUG) {
            e.printStackTrace();
            e(msg);
        }

    }

    public static void i(String msg, Object... args) {
        if (DEBUG) {
            try {
                Log.i(getCaller(), String.format(msg, args));
            } catch (Exception e) {
                Log.i(getCaller(), msg);
            }
        }

    }

    public static void v(String msg, Object... args) {
        if (DEBUG) {
            try {
                Log.v(getCaller(), String.format(msg, args));
            } catch (Exception e) {
                Log.v(getCaller(), msg);
            }
        }
    }


    public static void w(String msg, Object... args) {
        if (DEBUG) {
            try {
                Log.w(getCaller(), String.format(msg, args));
            } catch (Exception e) {
                Log.w(getCaller(), msg);
            }
        }
    }

    /**
     * Index 0 of the trace is getCaller and index 1 the logging method, so index 2 is whoever
     * called L, giving a tag like "EXOPlayer:com.example.Foo:bar:42". For d(boolean, ...) and
     * e(Throwable, ...) that element is the overload inside L itself, because they delegate.
     */
    private static String getCaller() {
        StackTraceElement[] arr = new Throwable().getStackTrace();
        String tag = TAG;
        if (show_prefix && arr.length > 2) {
            StackTraceElement element = arr[2];
            tag += ":" + element.getClassName() + ":"
                    + element.getMethodName() + ":"
                    + element.getLineNumber();
        }
        return tag;
    }
}
