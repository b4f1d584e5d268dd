/*
 * Plain holder with no logic. The three paths are null until set, and each is stored independently
 * of the others.
 */
package com.belmerex.api.util;

/**
 * One stretch of a knowledge element's video whose sound is replaced by a recording: its time
 * span (milliseconds, relative to the element) and the files made for it on the way (recorded
 * pcm, encoded adts audio, muxed mp4).
 */
public class ReplaceVoiceUtil {

    /**
     * Both times start at 0, and nothing checks their order. For example, 2000 and 5000 give a
     * span of endTime - startTime = 3000 ms, but reversed input gives a negative span.
     */
    private long startTime;
    private long endTime;
    private String pcmPath;
    private String adtsPath;
    private String mp4Path;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPcmPath() {
        return pcmPath;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    public String getAdtsPath() {
        return adtsPath;
    }

    public void setAdtsPath(String adtsPath) {
        this.adtsPath = adtsPath;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }
}
