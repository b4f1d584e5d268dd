// Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of every layout that declares none. */
public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
