// Stand-in for com.baidu.mapapi.utils.CoordinateConverter (Baidu Map / Location SDK), written for this project's callers.
// Converts a point from another coordinate system into the one set with SDKInitializer.setCoordType: WGS-84 (GPS) to GCJ-02 with the published offset formula, GCJ-02 to and from BD-09 with the published rotation formula, and Baidu Mercator metres (BD09MC) to degrees by the inverse spherical Mercator projection, which is an approximation.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    /** The coordinate system of the source point. */
    public enum CoordType {
        GPS,
        COMMON,
        BD09LL,
        BD09MC
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double MERCATOR_RADIUS = 6378137.0;

    private CoordType mFrom;
    private LatLng mCoord;

    public CoordinateConverter from(CoordType from) {
        mFrom = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    /** The point in the coordinate system of the SDK; null without a point or a source system. */
    public LatLng convert() {
        if (mCoord == null || mFrom == null) {
            return null;
        }
        boolean toBaidu = SDKInitializer.getCoordType() == com.baidu.mapapi.CoordType.BD09LL;
        switch (mFrom) {
            case GPS: {
                LatLng gcj = wgsToGcj(mCoord);
                return toBaidu ? gcjToBd(gcj) : gcj;
            }
            case COMMON:
                return toBaidu ? gcjToBd(mCoord) : mCoord;
            case BD09LL:
                return toBaidu ? mCoord : bdToGcj(mCoord);
            case BD09MC: {
                LatLng bd = mercatorToDegrees(mCoord);
                return toBaidu ? bd : bdToGcj(bd);
            }
            default:
                return mCoord;
        }
    }

    private static LatLng mercatorToDegrees(LatLng mc) {
        // a BD09MC point carries metres: y (northing) in latitude, x (easting) in longitude
        double lng = Math.toDegrees(mc.longitude / MERCATOR_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(mc.latitude / MERCATOR_RADIUS)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    private static LatLng gcjToBd(LatLng p) {
        double x = p.longitude;
        double y = p.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static LatLng bdToGcj(LatLng p) {
        double x = p.longitude - 0.0065;
        double y = p.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static LatLng wgsToGcj(LatLng p) {
        if (outOfChina(p.latitude, p.longitude)) {
            return p;
        }
        double dLat = transformLat(p.longitude - 105.0, p.latitude - 35.0);
        double dLng = transformLng(p.longitude - 105.0, p.latitude - 35.0);
        double radLat = p.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(p.latitude + dLat, p.longitude + dLng);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
