// Stand-in for com.baidu.mapapi.utils.route.BaiduMapRoutePlan (Baidu Map / Location SDK), written for this project's callers.
// Opens a route in the installed Baidu Map app through its baidumap:// links.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        return openDirection(option, "transit", context);
    }

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        return openDirection(option, "driving", context);
    }

    private static boolean openDirection(RouteParaOption option, String mode, Context context) {
        if (option == null || option.endPoint == null) {
            return false;
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (option.startPoint != null) {
            uri.append("origin=").append(point(option.startPoint)).append('&');
        }
        // busStrategyType is never put into the link, so the transit strategy that the Baidu SDK
        // passes on has no effect here.
        uri.append("destination=").append(point(option.endPoint))
                .append("&mode=").append(mode)
                .append("&coord_type=").append(coordType())
                .append("&src=").append(context.getPackageName());
        return start(context, uri.toString());
    }

    static String point(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    static String coordType() {
        return SDKInitializer.getCoordType() == com.baidu.mapapi.CoordType.GCJ02 ? "gcj02" : "bd09ll";
    }

    static boolean start(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
