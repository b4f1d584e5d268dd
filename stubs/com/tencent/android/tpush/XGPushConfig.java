// Stand-in for com.tencent.android.tpush.XGPushConfig (Tencent XG push SDK), written for this project's
// callers: keeps the settings; there is no push service here to use them.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private static long sAccessId;
    private static String sAccessKey;
    private static boolean sDebug;

    public static void setAccessId(Context context, long accessId) {
        sAccessId = accessId;
    }

    public static void setAccessKey(Context context, String accessKey) {
        sAccessKey = accessKey;
    }

    /**
     * Only stored here; in the SDK it turns the push debug logging on.
     */
    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    public static long getAccessId(Context context) {
        return sAccessId;
    }

    public static String getAccessKey(Context context) {
        return sAccessKey;
    }
}
