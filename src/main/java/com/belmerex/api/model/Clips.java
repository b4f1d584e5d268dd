/*
 * Serializable model of one clip: title, type and thumbnail text, a double duration, a
 * StreamContent, question strings, two lists of CanvasData and a timeline string. Lists and
 * content start as null rather than empty, so code reading getQuestion, getCanvasData or
 * getVideoCanvasData must check for null before iterating.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class Clips implements Serializable {

    private String title = "";
    private String type = "";
    private String thumbnail = "";
    private double duration;
    private StreamContent content;
    private List<String> question;
    /**
     * canvasData and videoCanvasData share the CanvasData type but are kept as separate lists; the
     * setters store the given list reference, so later changes to that list show through here.
     */
    private List<CanvasData> canvasData;
    private List<CanvasData> videoCanvasData;
    private String timeline = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public StreamContent getContent() {
        return content;
    }

    public void setContent(StreamContent content) {
        this.content = content;
    }

    public List<String> getQuestion() {
        return question;
    }

    public void setQuestion(List<String> question) {
        this.question = question;
    }

    public List<CanvasData> getCanvasData() {
        return canvasData;
    }

    public void setCanvasData(List<CanvasData> canvasData) {
        this.canvasData = canvasData;
    }

    public List<CanvasData> getVideoCanvasData() {
        return videoCanvasData;
    }

    public void setVideoCanvasData(List<CanvasData> videoCanvasData) {
        this.videoCanvasData = videoCanvasData;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

}
