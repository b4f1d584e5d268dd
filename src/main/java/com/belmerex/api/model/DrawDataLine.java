/*
 * Serializable line record between two SpotData ends, sPath and ePath, with color, size and alpha;
 * both ends are null until set, so readers must check for null.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class DrawDataLine implements Serializable {

    private SpotData sPath;
    private SpotData ePath;
    private String color = "";
    private float size;
    private float alpha;

    /**
     * Accessors keep the field names literally (getsPath, getePath).
     */
    public SpotData getsPath() {
        return sPath;
    }

    public void setsPath(SpotData sPath) {
        this.sPath = sPath;
    }

    public SpotData getePath() {
        return ePath;
    }

    public void setePath(SpotData ePath) {
        this.ePath = ePath;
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

}
