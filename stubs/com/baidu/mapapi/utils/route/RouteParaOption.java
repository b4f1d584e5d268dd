// Stand-in for com.baidu.mapapi.utils.route.RouteParaOption (Baidu Map / Location SDK), written for this project's callers.
// Start and end of a route to show in the Baidu Map app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    public enum EBusStrategyType {
        bus_recommend_way,
        bus_time_first,
        bus_transfer_little,
        bus_walk_little,
        bus_no_subway
    }

    LatLng startPoint;
    LatLng endPoint;
    EBusStrategyType busStrategyType = EBusStrategyType.bus_recommend_way;

    public RouteParaOption startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType type) {
        this.busStrategyType = type;
        return this;
    }
}
