/*
 * A serializable point with float x and y plus a move flag, usable as one point of a drawn stroke;
 * it only stores values.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class SpotData_ implements Serializable {

    private float x;
    private float y;
    private boolean move;

    /**
     * Declared because adding the three-argument constructor removes Java's implicit one; it
     * leaves x and y at 0 and move false.
     */
    public SpotData_() {
    }

    /**
     * @param move true for the first point of a stroke (pen moved there without drawing)
     */
    public SpotData_(float x, float y, boolean move) {
        this.x = x;
        this.y = y;
        this.move = move;
    }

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

    public boolean isMove() {
        return move;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

}
