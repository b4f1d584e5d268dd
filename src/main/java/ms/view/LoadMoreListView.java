/*
 * A ListView that owns a LoadMoreLayout footer and starts a load when scrolling idles or flings
 * with the last rows on screen, unless no more data remains, a load is running or the last one
 * failed. The list registers itself as its own scroll listener and forwards every scroll callback
 * to any listener set from outside. The caller answers each onLoadMore with onLoadMoreCompleted or
 * onLoadMoreError, which move the footer to its next state.
 */
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import ucux.lib.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private boolean mScrollEnable = true;

    private LoadMoreLayout mLoadMoreLayout;

    //外部设置的滚动监听
    private AbsListView.OnScrollListener mScrollListener;

    /**
     * Overridden so outside callers do not replace this list's own listener; the given one is only
     * stored and called from the two callbacks below.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View footerView = View.inflate(context, R.layout.layout_load_more_footer, null);
        mLoadMoreLayout = new LoadMoreLayout(footerView);
        addFooterView(mLoadMoreLayout.getView());
        // Registers on the superclass directly, because the overridden setter would only store the
        // listener.
        super.setOnScrollListener(this);
    }

    /**
     * When false, scrolling no longer starts loads, but footer taps still do and scroll events are
     * still forwarded.
     */
    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    /**
     * 调用者加载更多出错了
     */
    public void onLoadMoreError() {
        mLoadMoreLayout.setState(LoadMoreLayout.State.LOADED_ERROR);
    }

    /**
     * 判断是否加载更多出错
     *
     * @return true 加载出错 false 没有加载更多出错
     */
    public boolean isError() {
        if (mLoadMoreLayout.getState() == LoadMoreLayout.State.LOADED_ERROR) {
            return true;
        }
        return false;
    }

    /**
     * 调用者加载更多完毕
     */
    public void onLoadMoreCompleted(boolean hasMoreData) {
        // false moves the footer to NO_MORE_DATA, which stops both scroll-triggered loads and
        // footer taps; true shows the tap-to-load hint.
        setHasMoreData(hasMoreData);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        Log.e("onScrollStateChanged", "scrollState:" + scrollState);
        if (mScrollEnable) {
            // After an error, only a footer tap can retry; scrolling will not. Nor does it start a
            // second load while one runs (the caller's onLoadMoreCompleted/onLoadMoreError ends it).
            if (hasMoreData() && !isError() && mLoadMoreLayout.getState() != LoadMoreLayout.State.LOADING
                    && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) //猛的滑动也要刷新
                    && isLastItemVisible()) {
                mLoadMoreLayout.startLoading();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.e("onScrollStateChanged", "firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount" + totalItemCount);
        if (mScrollListener != null) {
            mScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreLayout.setLoadMoreListener(loadMoreListener);
    }

    private boolean hasMoreData() {
        return mLoadMoreLayout.getState() != LoadMoreLayout.State.NO_MORE_DATA;
    }

    private void setHasMoreData(boolean hasMoreData) {
        mLoadMoreLayout.setState(hasMoreData ? LoadMoreLayout.State.HAS_MORE_DATA : LoadMoreLayout.State.NO_MORE_DATA);
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = this.getAdapter();

        // With no adapter or no items the end counts as reached, so a load can start on an empty
        // list.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = this.getLastVisiblePosition();

        // The second-to-last position passes too: with 20 items the last position is 19, so a last
        // visible position of 18 or 19 passes.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final View lastVisibleChild;
            // Child views are indexed from the first visible position; for a first visible
            // position of 10 and a last of 18 this reads child 8, clamped to the last existing
            // child.
            lastVisibleChild = this.getChildAt(Math.min(lastVisiblePosition - this.getFirstVisiblePosition(), this.getChildCount() - 1));
            if (lastVisibleChild != null) {
                // The end counts as visible only when that child's bottom does not extend past the
                // list's bottom.
                return lastVisibleChild.getBottom() <= this.getBottom();
            }
        }
        return false;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
