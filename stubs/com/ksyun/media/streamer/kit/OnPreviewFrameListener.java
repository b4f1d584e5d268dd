// Stand-in for com.ksyun.media.streamer.kit.OnPreviewFrameListener (KSYun live streaming / player SDK), written for this project's callers.
package com.ksyun.media.streamer.kit;

/** Given each camera preview frame. */
public interface OnPreviewFrameListener {
    void onPreviewFrame(byte[] data, int width, int height, boolean isRecording);
}
