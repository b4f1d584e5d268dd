// Stand-in for com.qiniu.pili.droid.streaming.StreamingStateChangedListener (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
