// Stand-in for com.scwang.smartrefresh.layout.api.OnLoadmoreListener (SmartRefreshLayout 1.0.x naming),
// written for this project's callers.
package com.scwang.smartrefresh.layout.api;

/** Told when the layout starts loading more. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
