// Stand-in for com.tencent.stat.StatConfig (Tencent MTA statistics SDK), written for this project's callers.
// The statistics service is not present here: settings are kept and nothing is sent.
package com.tencent.stat;

public class StatConfig {

    private static boolean sDebugEnable;

    /**
     * Only stored here; in the statistics SDK it turns on the SDK's debug logging.
     */
    public static void setDebugEnable(boolean debugEnable) {
        sDebugEnable = debugEnable;
    }

    public static boolean isDebugEnable() {
        return sDebugEnable;
    }
}
