// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu Map / Location SDK), written for this project's callers.
// The map service is not present here: nothing is drawn, but the map keeps its status and the user's location and tells the status listener when animateMapStatus moves it.
package com.baidu.mapapi.map;

public class BaiduMap {

    /** Told when the map status (centre, zoom) changes. */
    public interface OnMapStatusChangeListener {
        /** {@code reason} of a change made by the program. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private MapStatus mMapStatus = new MapStatus.Builder().build();
    private OnMapStatusChangeListener mStatusChangeListener;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private boolean mMyLocationEnabled;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    /** Moves the map to the new status and tells the listener the change started and finished. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        // The Baidu SDK animates the move and reports it later; here the status is replaced at
        // once and the listener hears start, change and finish synchronously inside this call,
        // never through the one-argument onMapStatusChangeStart.
        mMapStatus = update.status;
        OnMapStatusChangeListener listener = mStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mMapStatus, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            listener.onMapStatusChange(mMapStatus);
            listener.onMapStatusChangeFinish(mMapStatus);
        }
    }
}
