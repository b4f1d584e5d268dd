// Stand-in for com.baidu.mapapi.map.UiSettings (Baidu Map / Location SDK), written for this project's callers.
// Gesture switches of the map.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean mAllGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return mAllGesturesEnabled;
    }
}
