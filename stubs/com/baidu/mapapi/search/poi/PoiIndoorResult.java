// Stand-in for com.baidu.mapapi.search.poi.PoiIndoorResult (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
