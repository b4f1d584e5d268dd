/*
 * A serializable text style made of a color string, an int size and a font name; color and font
 * start as "", size starts at 0, and nothing here validates them.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class Style implements Serializable {

    private String color = "";
    private int size;
    private String font = "";

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

}
