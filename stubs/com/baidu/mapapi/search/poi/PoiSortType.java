// Stand-in for com.baidu.mapapi.search.poi.PoiSortType (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive,
    distance_from_near_to_far
}
