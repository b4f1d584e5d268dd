// Stand-in for com.tencent.stat.StatService (Tencent MTA statistics SDK), written for this project's
// callers. The statistics service is not present here: starting succeeds and every report is dropped.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    /**
     * Always gives true here and never throws, whatever key and version are passed; the statistics
     * SDK throws MtaSDkException when it cannot start.
     */
    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        return true;
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackBeginPage(Context context, String pageName) {
    }

    public static void trackEndPage(Context context, String pageName) {
    }

    public static void reportException(Context context, Throwable throwable) {
    }

    public static void reportError(Context context, String error) {
    }
}
