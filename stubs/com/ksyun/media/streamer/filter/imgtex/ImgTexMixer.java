// Stand-in for com.ksyun.media.streamer.filter.imgtex.ImgTexMixer (KSYun live streaming / player SDK), written for this project's callers.
// Keeps the mirror flag of each layer; nothing is mixed here.
package com.ksyun.media.streamer.filter.imgtex;

import android.util.SparseBooleanArray;

public class ImgTexMixer {

    private final SparseBooleanArray mMirror = new SparseBooleanArray();

    public void setMirror(int idx, boolean mirror) {
        mMirror.put(idx, mirror);
    }

    public boolean getMirror(int idx) {
        return mMirror.get(idx);
    }
}
