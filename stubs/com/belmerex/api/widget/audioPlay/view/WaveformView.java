// Stand-in for com.belmerex.api.widget.audioPlay.view.WaveformView (the waveform editor view of the vendor
// video-lesson editor SDK), written for this project's caller EditorTextFragment. No waveform is drawn and no
// selection is made, so MoveTime is never called.
package com.belmerex.api.widget.audioPlay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belmerex.api.widget.audioPlay.util.SoundFile;

public class WaveformView extends View {

    public interface MoveTime {
        void getTime(int sTime, int eTime);
    }

    public WaveformView(Context context) {
        super(context);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLine_offset(int lineOffset) {
    }

    public void setSoundFile(SoundFile soundFile) {
    }

    public void recomputeHeights(int recordTime, int countTime, float density) {
    }
}
