// Stand-in for com.belmerex.api.widget.audioPlay.util.SamplePlayer (the sample player of the vendor
// video-lesson editor SDK's waveform editor), written for this project's caller EditorTextFragment, which only
// makes one from a SoundFile. SoundFile.create finds nothing here, so no player is made; this one plays nothing.
package com.belmerex.api.widget.audioPlay.util;

public class SamplePlayer {

    public SamplePlayer(SoundFile soundFile) {
    }
}
