/*
 * A serializable holder of a title and a path, both starting as "", plus two long values, time and
 * duration, both starting at 0; it has plain accessors and no other logic.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class VideoUtil implements Serializable {

    private String title = "";
    private String path = "";
    /**
     * time and duration are whole-number longs, so fractional values cannot be stored here.
     */
    private long time;
    private long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
