// Stand-in for com.qiniu.pili.droid.streaming.StreamingState (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN,
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    DISCONNECTED,
    SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL,
    OPEN_CAMERA_FAIL,
    AUDIO_RECORDING_FAIL,
    CAMERA_SWITCHED,
    TORCH_INFO,
    INVALID_STREAMING_URL,
    UNAUTHORIZED_STREAMING_URL
}
