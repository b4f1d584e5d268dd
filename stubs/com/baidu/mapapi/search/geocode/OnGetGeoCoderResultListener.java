// Stand-in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
