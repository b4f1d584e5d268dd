// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh 2.x), written
// for this project's callers (which also add list headers through it).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void addHeaderView(View v) {
        getRefreshableView().addHeaderView(v);
    }

    /**
     * This counts only the callers' headers here; the library's list also adds its own loading
     * header frame by default.
     */
    public int getHeaderViewsCount() {
        return getRefreshableView().getHeaderViewsCount();
    }
}
