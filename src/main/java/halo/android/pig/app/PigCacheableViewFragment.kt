/*
 * Keeps one content view across onDestroyView, so a fragment that gets its view recreated shows
 * the same view without rebuilding it. onCreateView either returns the cached view or builds one
 * through onCreateContentView and initViews, and the cache lasts until onDestroy.
 */
package halo.android.pig.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 可缓存内容视图的fragment：内容视图由[onCreateContentView]创建、[initViews]初始化；
 * [isEnableViewCache]为true时视图在onDestroyView后保留，再次创建视图时直接复用（不再调用initViews）。
 */
abstract class PigCacheableViewFragment : PigFragment() {

    private var mCacheView: View? = null

    /**
     * 是否缓存内容视图，默认缓存
     */
    open fun isEnableViewCache(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cache = mCacheView
        if (isEnableViewCache() && cache != null) {
            (cache.parent as? ViewGroup)?.removeView(cache)
            return cache
        }
        val view = onCreateContentView(inflater, container, savedInstanceState)
        // When caching is off, or creation returned null, nothing is kept and the next call
        // creates the view again.
        mCacheView = if (isEnableViewCache()) view else null
        if (view != null) initViews(view)
        return view
    }

    /**
     * 创建内容视图
     */
    protected open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    /**
     * 初始化内容视图（仅在视图新创建时调用）
     */
    protected open fun initViews(view: View) {}

    override fun onDestroy() {
        super.onDestroy()
        mCacheView = null
    }
}
