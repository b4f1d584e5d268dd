// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
