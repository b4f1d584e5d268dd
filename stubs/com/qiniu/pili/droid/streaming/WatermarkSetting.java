// Stand-in for com.qiniu.pili.droid.streaming.WatermarkSetting (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {

    public enum WATERMARK_LOCATION {
        NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST
    }

    public enum WATERMARK_SIZE {
        SMALL, MEDIUM, LARGE
    }

    private int mResourceId;
    private int mAlpha = 255;
    private WATERMARK_LOCATION mLocation = WATERMARK_LOCATION.NORTH_EAST;
    private WATERMARK_SIZE mSize = WATERMARK_SIZE.MEDIUM;
    private boolean mInJustDecodeBoundsEnabled = true;
    private float mCustomX = -1f;
    private float mCustomY = -1f;

    /**
     * The context is ignored and no watermark is ever drawn in this stub; the settings are only
     * stored.
     */
    public WatermarkSetting(Context context) {
    }

    public WatermarkSetting setResourceId(int resourceId) {
        mResourceId = resourceId;
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    public WatermarkSetting setLocation(WATERMARK_LOCATION location) {
        mLocation = location;
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        mSize = size;
        return this;
    }

    public WatermarkSetting setInJustDecodeBoundsEnabled(boolean enabled) {
        mInJustDecodeBoundsEnabled = enabled;
        return this;
    }

    /** Position as fractions (0..1) of the frame width and height, in place of a corner. */
    public WatermarkSetting setCustomPosition(float x, float y) {
        mCustomX = x;
        mCustomY = y;
        return this;
    }
}
