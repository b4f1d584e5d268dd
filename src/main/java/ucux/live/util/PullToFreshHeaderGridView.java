/*
 * Plugs a HeaderGridView into the pull-to-refresh base. The base calls createRefreshableView to
 * build its inner view and passes the layout attributes through to the grid.
 */
package ucux.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import ms.view.HeaderGridView;

/**
 * Pull-to-refresh grid whose refreshable view is a {@link HeaderGridView}, so header views can be
 * added above the grid items.
 */
public class PullToFreshHeaderGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToFreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToFreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gv = new HeaderGridView(context, attrs);
        // Gives the inner grid the fixed id android.R.id.list, so it can be found by that id and
        // its view state is saved under it.
        gv.setId(android.R.id.list);
        return gv;
    }
}
