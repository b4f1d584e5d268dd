/*
 * Ties a Glide RequestManager to a list's scroll state. A touch scroll or a fling pauses the
 * manager's requests when the matching flag is true, and idle resumes them unconditionally. Every
 * state change, and every onScroll call, is then handed to the optional extra listener after the
 * manager has been updated.
 */
package ms.frame.manager;

import android.widget.AbsListView;

import com.bumptech.glide.RequestManager;

/**
 * List scroll listener that pauses image loading while the list scrolls and/or flings and resumes
 * it when the list stops: the request manager pauses its own requests (those not yet complete).
 * Scroll events are passed on to an optional custom listener.
 */
public class MSPauseOnScrollListener implements AbsListView.OnScrollListener {
    private final RequestManager mImageLoader;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;
    /**
     * Null when built with the three-argument constructor; then nothing is forwarded.
     */
    private final AbsListView.OnScrollListener mExternalListener;

    public MSPauseOnScrollListener(RequestManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    public MSPauseOnScrollListener(RequestManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
              AbsListView.OnScrollListener customListener) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
        mExternalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Called on each idle state whether or not a pause happened, so any earlier pause
                // on this manager ends here.
                mImageLoader.resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (mPauseOnScroll) {
                    // With both flags false, the listener only ever resumes and forwards.
                    mImageLoader.pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (mPauseOnFling) {
                    mImageLoader.pauseRequests();
                }
                break;
            default:
                // Unknown states leave loading as it is but still reach the custom listener.
                break;
        }
        if (mExternalListener != null) {
            mExternalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mExternalListener != null) {
            mExternalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
