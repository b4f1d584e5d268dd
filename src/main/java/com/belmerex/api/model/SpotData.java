/*
 * A serializable pair of float x and y coordinates, both 0 until set, with no logic beyond plain
 * accessors.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class SpotData implements Serializable {

    private float x;
    private float y;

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

}
