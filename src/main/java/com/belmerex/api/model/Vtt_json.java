/*
 * A serializable caption cue: start and end times as doubles, text content and an optional Style,
 * read and written through plain accessors.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class Vtt_json implements Serializable {

    private double sTime;
    private double eTime;
    private String content = "";
    /**
     * Null until set, unlike content, which starts as "", so readers must check it.
     */
    private Style style;

    public double getsTime() {
        return sTime;
    }

    public void setsTime(double sTime) {
        this.sTime = sTime;
    }

    public double geteTime() {
        return eTime;
    }

    public void seteTime(double eTime) {
        this.eTime = eTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

}
