// Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu Map / Location SDK), written for this project's callers.
// Places found by a search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    /**
     * Never set here, so always null.
     */
    private List<PoiInfo> allPoi;

    /** The places, or null when none were found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
