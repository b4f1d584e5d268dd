/*
 * Serializable drawing record with an x and y float, a color string and a float size; every value
 * is stored as given, color defaulting to empty text.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class DrawDataFree implements Serializable {

    private float x;
    private float y;
    private String color = "";
    private float size;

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

}
