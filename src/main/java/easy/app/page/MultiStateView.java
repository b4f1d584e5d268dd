/*
 * Keeps pages in a SparseArray keyed by page view type, so there is at most one page per type.
 * addPageView moves each page's view into this frame, filling it and hidden. showPageViewView then
 * makes the chosen page visible. Views are stacked in the order they were added, so when several
 * are visible a later page covers earlier ones.
 */
package easy.app.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that shows one of its pages ({@link EasyPageView}) at a time, selected by page view type.
 */
public class MultiStateView extends FrameLayout {
    private final SparseArray<EasyPageView> mPages = new SparseArray<>();

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds (or replaces) the page of its page view type; it stays hidden until shown.
     */
    public void addPageView(EasyPageView pageView) {
        EasyPageView old = mPages.get(pageView.getPageViewType());
        // A replaced page's view is removed so it no longer sits in the frame. Adding the same
        // page again keeps its view.
        if (old != null && old != pageView && old.mContentView != null) {
            removeView(old.mContentView);
        }
        mPages.put(pageView.getPageViewType(), pageView);
        View view = pageView.getContentView();
        if (view.getParent() != this) {
            // A view can have only one parent, and adding it while attached elsewhere throws, so
            // it is first detached from any other container.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(View.GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the page of that type (if added), hiding the other pages when hideOthers is true.
     */
    public void showPageViewView(int pageViewType, boolean hideOthers) {
        EasyPageView page = mPages.get(pageViewType);
        if (page == null) {
            return;
        }
        // With hideOthers false, the other pages keep their current visibility and can show
        // together with this one.
        if (hideOthers) {
            for (int i = 0; i < mPages.size(); i++) {
                EasyPageView other = mPages.valueAt(i);
                if (other != page) {
                    other.hidePageView();
                }
            }
        }
        page.showPageView();
    }
}
