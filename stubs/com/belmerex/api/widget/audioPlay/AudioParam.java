// Stand-in for com.belmerex.api.widget.audioPlay.AudioParam (vendor video-lesson editor SDK), written for this
// project's callers: the PCM format AudioPlayer plays, as AudioTrack takes it (sample rate in Hz, an
// android.media.AudioFormat channel configuration and encoding).
package com.belmerex.api.widget.audioPlay;

public class AudioParam {
    public int mFrequency;
    public int mChannel;
    public int mSampBit;
}
