/*
 * Serializable caption entry with start and end times, its text and a Style; text defaults to
 * empty while style stays null until set, so readers of getStyle must handle null.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class Caption implements Serializable {

    private double start;
    private double end;
    private String text = "";
    private Style style;

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

}
