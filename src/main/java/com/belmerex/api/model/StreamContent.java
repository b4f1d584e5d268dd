/*
 * A serializable holder of one stream's path and resource, an audio-only flag, a Slide and a list
 * of Caption entries, accessed only through plain getters and setters.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class StreamContent implements Serializable {

    private String path = "";
    private String resource = "";
    private boolean audio_only;
    /**
     * slide and caption start as null, unlike path and resource, which start as "", so readers
     * must check them before use.
     */
    private Slide slide;
    private List<Caption> caption;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isAudio_only() {
        return audio_only;
    }

    public void setAudio_only(boolean audio_only) {
        this.audio_only = audio_only;
    }

    public Slide getSlide() {
        return slide;
    }

    public void setSlide(Slide slide) {
        this.slide = slide;
    }

    public List<Caption> getCaption() {
        return caption;
    }

    public void setCaption(List<Caption> caption) {
        this.caption = caption;
    }

}
