// Stand-in for com.belmerex.api.widget.audioPlay.view.WaveSurfaceView (the surface the vendor video-lesson
// editor SDK draws the live recording wave on), written for this project's caller EditorTextFragment: a plain
// SurfaceView; nothing is drawn on it.
package com.belmerex.api.widget.audioPlay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class WaveSurfaceView extends SurfaceView {

    public WaveSurfaceView(Context context) {
        super(context);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Left offset of the wave line; no wave is drawn. */
    public void setLine_off(int lineOff) {
    }
}
