// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.x), written for
// this project's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** What the project calls on a refresh layout: switches, listeners, starting and finishing. */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether a pull-up may load more while the items do not fill the layout. */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** Whether the footer stays visible after the last page has been loaded. */
    RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled);

    /** Whether scrolling to the end of the content starts loading more without a pull. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Starts a refresh at once; false when one cannot start now. */
    boolean autoRefresh();

    /** Starts a refresh after {@code delayed} ms; false when one cannot start now. */
    boolean autoRefresh(int delayed);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(boolean success);

    /** Marks that all data has been loaded: load-more is no longer started until this is cleared. */
    RefreshLayout setLoadmoreFinished(boolean finished);

    /** The later name of setLoadmoreFinished. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean isLoadmoreFinished();

    boolean isRefreshing();

    boolean isLoading();
}
