// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener (SmartRefreshLayout 1.x),
// written for this project's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the layout starts refreshing. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
