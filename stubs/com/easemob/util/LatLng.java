// Stand-in for com.easemob.util.LatLng (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.util;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
