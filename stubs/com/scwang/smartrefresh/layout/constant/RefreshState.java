// Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.RefreshState):
// the states the layout passes its header and footer through.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has PullDownCanceled and RefreshReleased.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
