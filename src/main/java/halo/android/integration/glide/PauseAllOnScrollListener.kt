/*
 * Replaces only the pause step of PauseOnScrollListener; scroll-state handling and the resume on
 * idle are inherited unchanged.
 */
package halo.android.integration.glide

import android.widget.AbsListView
import com.bumptech.glide.RequestManager

/**
 * Like [PauseOnScrollListener], but pauses all requests of the request manager while scrolling,
 * including the ones already finished (Glide's pauseAllRequests).
 */
class PauseAllOnScrollListener @JvmOverloads constructor(
        requestManager: RequestManager,
        pauseOnScroll: Boolean,
        pauseOnFling: Boolean,
        customListener: AbsListView.OnScrollListener? = null
) : PauseOnScrollListener(requestManager, pauseOnScroll, pauseOnFling, customListener) {

    override fun pause() {
        // Runs on TOUCH_SCROLL or FLING, each only when its flag is on.
        requestManager.pauseAllRequests()
    }
}
