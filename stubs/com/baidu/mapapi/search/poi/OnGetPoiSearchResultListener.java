// Stand-in for com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
