/*
 * Holds a context, a layout id and a page view type, and inflates the layout at most once, caching
 * the view in mContentView. MultiStateView reads mContentView directly and adds the view to
 * itself. Showing and hiding only change the view's visibility.
 */
package easy.app.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page (content, loading, error…) of a {@link MultiStateView}: a view inflated from a layout,
 * told when it is shown and hidden. Each page of a MultiStateView has its own page view type.
 */
public class EasyPageView {
    protected final Context mContext;
    protected View mContentView;
    private final int mLayoutId;
    private final int mPageViewType;

    /**
     * @param layoutId     layout of the page
     * @param lazyInflate  true inflates the layout when the page is first shown, false at once
     * @param pageViewType key of the page in its MultiStateView
     */
    public EasyPageView(Context context, int layoutId, boolean lazyInflate, int pageViewType) {
        mContext = context;
        mLayoutId = layoutId;
        mPageViewType = pageViewType;
        if (!lazyInflate) {
            // Eager pages inflate here, so the view already exists when the page is added to a
            // MultiStateView.
            getContentView();
        }
    }

    public int getPageViewType() {
        return mPageViewType;
    }

    public View getContentView() {
        if (mContentView == null) {
            // Inflated with no parent, so the root's layout attributes are dropped and the
            // container that adds the view supplies its layout params.
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        return mContentView;
    }

    /**
     * Called when the page is shown; makes its view visible.
     */
    public void showPageView() {
        getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * Called when another page is shown instead; hides its view.
     */
    public void hidePageView() {
        // A page that was never inflated has nothing to hide, so a lazy page is not inflated just
        // to be hidden.
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }
}
