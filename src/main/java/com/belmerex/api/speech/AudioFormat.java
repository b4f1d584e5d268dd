/*
 * Read-only description of audio by sample rate and channel count; CaptionTools builds one for
 * each side of its resampling.
 */
package com.belmerex.api.speech;

public class AudioFormat {

  private int sampleRate;
  private int channel;


  public AudioFormat(int sampleRate, int channel) {
    this.sampleRate = sampleRate;
    this.channel = channel;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public int getChannels() {
    return channel;
  }

  // 16位采样，每帧2字节
  public int getFrameSize() {
    return 2;
  }
}
