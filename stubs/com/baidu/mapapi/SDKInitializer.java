// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu Map / Location SDK), written for this project's callers.
// The map service is not present here: initialising only records the coordinate system.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

    private static CoordType sCoordType = CoordType.BD09LL;

    /**
     * Empty here; the Baidu SDK sets up its map engine in this call.
     */
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
