// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu Map / Location SDK), written for this project's callers.
// An icon for the map; nothing is drawn here.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
