// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu Map / Location SDK), written for this project's callers.
// A place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
