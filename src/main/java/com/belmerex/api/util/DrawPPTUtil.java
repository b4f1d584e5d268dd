/*
 * Plain holder with getters and setters and no checks: any type string, colour or number is stored
 * as given. The point list is kept by reference, so later changes the caller makes to that list
 * also show here.
 */
package com.belmerex.api.util;

import com.belmerex.api.model.SpotData_;

import java.util.List;

/**
 * The figure being drawn on a slide in the editor: its kind ("rect", "circle", "line", "text",
 * "freeEnd"), colour ("#rrggbb"), stroke or text size in pixels, opacity (0..1), whether it is
 * filled (1) or outlined (0), the text of a text figure and the points of a free-hand line.
 */
public class DrawPPTUtil {

    private String type;
    /**
     * White until setColor is called.
     */
    private String color = "#ffffff";
    private float size;
    /**
     * Fully opaque by default. size and isFill start at 0, so a new figure is outlined until
     * isFill is set to 1.
     */
    private float alpha = 1f;
    private int isFill;
    private String text;
    private List<SpotData_> spotDataList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getIsFill() {
        return isFill;
    }

    public void setIsFill(int isFill) {
        this.isFill = isFill;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<SpotData_> getSpotDataList() {
        return spotDataList;
    }

    public void setSpotDataList(List<SpotData_> spotDataList) {
        this.spotDataList = spotDataList;
    }
}
