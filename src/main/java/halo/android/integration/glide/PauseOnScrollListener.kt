/*
 * AbsListView scroll listener that pauses a Glide RequestManager while the list is dragged or
 * flung, as the two flags choose, and resumes it when the list goes idle. Every event is then
 * passed to an optional extra listener, so the list needs only this one. Subclasses change what
 * pausing means by overriding pause.
 */
package halo.android.integration.glide

import android.widget.AbsListView
import com.bumptech.glide.RequestManager

/**
 * 列表滑动时暂停 Glide 的图片请求，停止滑动时恢复。
 *
 * @param pauseOnScroll 手指拖动滑动时是否暂停
 * @param pauseOnFling  惯性滑动时是否暂停
 * @param customListener 其它需要收到滑动事件的监听
 */
open class PauseOnScrollListener @JvmOverloads constructor(
        protected val requestManager: RequestManager,
        private val pauseOnScroll: Boolean,
        private val pauseOnFling: Boolean,
        private val customListener: AbsListView.OnScrollListener? = null
) : AbsListView.OnScrollListener {

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> resume()
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> if (pauseOnScroll) pause()
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> if (pauseOnFling) pause()
        }
        customListener?.onScrollStateChanged(view, scrollState)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        customListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }

    /**
     * Pauses the requests not yet finished; loaded images stay.
     */
    protected open fun pause() {
        requestManager.pauseRequests()
    }

    protected open fun resume() {
        // The isPaused guard skips resumeRequests when the list goes idle with nothing paused, for
        // example when both flags are off.
        if (requestManager.isPaused) {
            requestManager.resumeRequests()
        }
    }
}
