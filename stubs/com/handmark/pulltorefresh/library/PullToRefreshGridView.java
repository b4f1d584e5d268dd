// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView (Android-PullToRefresh 2.x), written
// for this project's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        // The id is android.R.id.list here; the library gives its grid R.id.gridview.
        gv.setId(android.R.id.list);
        return gv;
    }
}
