// Stand-in for com.lee.wheel.widget.WheelView (lee wheel widget), written for this project's callers: a
// vertical TosGallery, the picker wheel whose centred row is the selected item.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends TosGallery {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
