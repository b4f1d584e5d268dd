// Stand-in for io.vov.utils.Log (Vitamio's logging helper), written for this project's callers: passes the
// message to android.util.Log.
package io.vov.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
