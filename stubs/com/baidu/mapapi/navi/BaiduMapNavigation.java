// Stand-in for com.baidu.mapapi.navi.BaiduMapNavigation (Baidu Map / Location SDK), written for this project's callers.
// Starts navigation in the installed Baidu Map app through its baidumap:// links.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option == null || option.endPoint == null) {
            return false;
        }
        return start(context, "baidumap://map/navi?location=" + point(option.endPoint)
                + "&coord_type=" + coordType() + "&src=" + context.getPackageName());
    }

    public static boolean openBaiduMapWalkNavi(NaviParaOption option, Context context) {
        return openRouteNavi("walknavi", option, context);
    }

    public static boolean openBaiduMapBikeNavi(NaviParaOption option, Context context) {
        return openRouteNavi("bikenavi", option, context);
    }

    private static boolean openRouteNavi(String kind, NaviParaOption option, Context context) {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            return false;
        }
        return start(context, "baidumap://map/" + kind + "?origin=" + point(option.startPoint)
                + "&destination=" + point(option.endPoint) + "&coord_type=" + coordType()
                + "&src=" + context.getPackageName());
    }

    private static String point(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static String coordType() {
        return SDKInitializer.getCoordType() == com.baidu.mapapi.CoordType.GCJ02 ? "gcj02" : "bd09ll";
    }

    private static boolean start(Context context, String uri) {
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
