/*
 * Wraps android.util.Log, adding a fixed tag prefix and a per-level message prefix. Verbose and
 * debug output is gated by debugEnabled and info by infoEnabled, while warn and error always log;
 * the long-named methods forward to the one-letter ones. The static block sets the switches once
 * at class load from optional public static boolean fields of Log.
 */
package com.example.android.notepad.log;

import android.util.Log;

import java.lang.reflect.Field;

public final class AppLog {

    /**
     * These defaults (debug off, info on) hold when the Log fields cannot be read. They are
     * declared above the static block, so they are assigned first and the block's results are not
     * overwritten.
     */
    private static boolean debugEnabled = false;

    private static boolean infoEnabled = true;

    private static boolean moduleDebugEnabled = false;

    public static void v(String tag, String message) {
        if (debugEnabled) {
            Log.v("HwNotePad-" + tag, "verbose:" + message);
        }
    }

    public static void d(String tag, String message) {
        if (debugEnabled) {
            Log.d("HwNotePad-" + tag, "debug:" + message);
        }
    }

    public static void i(String tag, String message) {
        if (infoEnabled) {
            Log.i("HwNotePad-" + tag, "info:" + message);
        }
    }

    public static void w(String tag, String message) {
        Log.w("HwNotePad-" + tag, "warn: " + message);
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        Log.w("HwNotePad-" + tag, "warn:" + message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e("HwNotePad-" + tag, "error:" + message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e("HwNotePad-" + tag, "error:" + message, throwable);
    }

    // Reads the vendor log switches exposed as public static fields of android.util.Log, when present.
    static {
        try {
            // All three lookups happen before any assignment. If any field is missing, the
            // NoSuchFieldException leaves every switch at its default.
            Field hwLogField = Log.class.getField("HWLog");
            Field hwModuleLogField = Log.class.getField("HWModuleLog");
            Field hwLogInfoField = Log.class.getField("HWINFO");
            debugEnabled = hwLogField.getBoolean(null);
            infoEnabled = hwLogInfoField.getBoolean(null);
            moduleDebugEnabled = hwModuleLogField.getBoolean(null);
            // The module switch can only widen output. With HWModuleLog true, debug turns on when
            // Log.isLoggable reports DEBUG for tag 'Log', and info turns on likewise for INFO.
            debugEnabled = debugEnabled
                    || (moduleDebugEnabled && Log.isLoggable("Log", Log.DEBUG));
            infoEnabled = infoEnabled
                    || (moduleDebugEnabled && Log.isLoggable("Log", Log.INFO));
            // Runs after the switches are set, so this line is logged only when infoEnabled ended
            // up true.
            i("Log", "HwDebug:" + debugEnabled + " HwModuleDebug:" + moduleDebugEnabled);
        } catch (IllegalArgumentException exception) {
            // Failures go through e, which is never gated, so they always reach the log.
            e("Log", "error:getLogField--IllegalArgumentException");
        } catch (IllegalAccessException exception) {
            e("Log", "error:getLogField--IllegalAccessException.");
        } catch (NoSuchFieldException exception) {
            e("Log", "error:getLogField--NoSuchFieldException");
        }
    }
}
