// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu Map / Location SDK), written for this project's callers.
// A change of the map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
