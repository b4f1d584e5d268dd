// Stand-in for com.baidu.mapapi.map.TextureMapView (Baidu Map / Location SDK), written for this project's callers.
// The map service is not present here: the view is a plain, empty view holding a BaiduMap that keeps the status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();
    private boolean mShowZoomControls = true;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mShowZoomControls = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the status listener is dropped here; the Baidu view also releases its map.
     */
    public void onDestroy() {
        mMap.setOnMapStatusChangeListener(null);
    }
}
