// Stand-in for com.belmerex.api.widget.MySeekBar (a seek bar of the vendor video-lesson editor SDK), written for
// this project's callers, which only set its progress: a plain SeekBar.
package com.belmerex.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
