/*
 * Takes a width and height once, when constructed: the view's size when both sides are positive,
 * otherwise the display size in pixels. The fields are not updated after the view is laid out.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.view.View;

/**
 * Size of a view in pixels; before the view has been laid out, the screen size stands in.
 */
public class GetWidthHeightUtil {

    public int width;
    public int height;

    public GetWidthHeightUtil(Context context, View view) {
        // A null view, or either side at 0 (not laid out yet), switches both values to the display
        // size.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
