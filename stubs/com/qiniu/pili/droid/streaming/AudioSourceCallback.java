// Stand-in for com.qiniu.pili.droid.streaming.AudioSourceCallback (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer sourceBuffer, int size, long tsInNanoTime, boolean isEof);
}
