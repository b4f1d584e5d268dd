/*
 * Serializable record of a seq number and five long values: startTime, endTime, duration,
 * videoStartTime and videoEndTime, all 0 until set. Nothing ties them together. duration is stored
 * as given, not worked out from the other times, so a caller that changes one value must update
 * the related ones itself.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class PlayerData implements Serializable {

    private int seq;
    private long startTime;
    private long endTime;
    private long duration;
    private long videoStartTime;
    private long videoEndTime;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public long getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(long videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

}
