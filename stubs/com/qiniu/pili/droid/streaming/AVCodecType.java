// Stand-in for com.qiniu.pili.droid.streaming.AVCodecType (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_CODEC,
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC
}
