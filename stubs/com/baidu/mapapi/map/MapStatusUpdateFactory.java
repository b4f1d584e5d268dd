// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
