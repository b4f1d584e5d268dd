// Stand-in for com.belmerex.api.widget.audioPlay.util.SoundFile (the sound file decoder of the vendor
// video-lesson editor SDK's waveform editor), written for this project's caller EditorTextFragment. The
// decoder is not present: create finds no sound and returns null.
package com.belmerex.api.widget.audioPlay.util;

public class SoundFile {

    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    private SoundFile() {
    }

    /** No decoder: always null. */
    public static SoundFile create(String fileName, ProgressListener progressListener) {
        return null;
    }
}
