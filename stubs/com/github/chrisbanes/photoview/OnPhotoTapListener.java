// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView 2.x), written for this
// project's callers.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Told a tap on the photo, {@code x} and {@code y} as fractions (0..1) of the drawable's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
