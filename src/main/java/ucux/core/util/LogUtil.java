/*
 * Static wrappers around android.util.Log at debug, info and error level. Each form checks
 * AppConfigs.isDebuggable before writing, and errors have only the tagged form.
 */
package ucux.core.util;

import android.util.Log;

import ucux.lib.envir.AppConfigs;

/**
 * Logcat output, written only in debuggable builds; the one-argument forms use the tag "LogUtil".
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as "null" instead of handing null to Log.
        if (AppConfigs.isDebuggable)
            Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (AppConfigs.isDebuggable)
            Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (AppConfigs.isDebuggable)
            Log.e(tag, String.valueOf(msg));
    }
}
