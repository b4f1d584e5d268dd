// Stand-in for com.easemob.util.EMLog (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
