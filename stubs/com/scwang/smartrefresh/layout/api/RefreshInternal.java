// Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): what a header or
// footer tells the layout and is told by it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * onFinish returns nothing here, while the library's onFinish returns a delay in ms.
 */
public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** The layout moved from {@code oldState} to {@code newState}. */
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** A refresh or load ended; {@code success} tells how. */
    void onFinish(RefreshLayout layout, boolean success);
}
