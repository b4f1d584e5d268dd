// Stand-in for com.ksyun.media.streamer.kit.OnAudioRawDataListener (KSYun live streaming / player SDK), written for this project's callers.
package com.ksyun.media.streamer.kit;

/** Given the captured audio samples; returns the samples to stream. */
public interface OnAudioRawDataListener {
    short[] OnAudioRawData(short[] data, int count, int sampleRate, int channels);
}
