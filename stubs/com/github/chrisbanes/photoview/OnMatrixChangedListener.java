// Stand-in for com.github.chrisbanes.photoview.OnMatrixChangedListener (PhotoView 2.x), written for this
// project's callers.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/** Told the displayed rectangle of the drawable each time zoom or pan change it. */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
