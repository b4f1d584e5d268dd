/*
 * Serializable circle record: x, y and radius floats, a color string, size and alpha floats and an
 * int isFill flag.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class DrawDataCircle implements Serializable {

    private float x;
    private float y;
    private float radius;
    /**
     * color is kept as text with no format check; an unset color is the empty string.
     */
    private String color = "";
    private float size;
    private float alpha;
    /**
     * isFill is an int, not a boolean, so any value may be stored.
     */
    private int isFill;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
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

}
