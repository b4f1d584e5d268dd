/*
 * Callbacks for touch phases, pointer position, value changes with a rectangle, and change end.
 */
package com.belmerex.api.player.widget.media;

import android.graphics.RectF;

public interface OnValueSizeListener {
    void onUp();
    void onDrag();
    void OnDown();
    void onMouse(float x, float y);
    void onValueChange(RectF hdsx_tab, int p);
    void onValueChangeEnd();
}
