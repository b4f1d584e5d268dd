/*
 * Exposes the refresh and load-more finishing calls on the view model and forwards each one to
 * refreshPlugin. The fragment observes that plugin and replays the calls against its refresh
 * layout.
 */
package ucux.core.ui.base

import android.app.Application

import halo.android.pig.ui.refresh.PigRefresh
import halo.android.pig.ui.refresh.PigRefreshPlugin

open class BaseRefreshViewModel(application: Application) : BaseViewModel(application), PigRefresh {

    /**
     * Created on first access, which is either the fragment's registerViewModelEvent or any finish
     * call.
     */
    val refreshPlugin by lazy { PigRefreshPlugin() }

    override fun finishRefresh(success: Boolean) {
        refreshPlugin.finishRefresh(success)
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        refreshPlugin.finishRefresh(success, hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshPlugin.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshPlugin.finishLoadMore(success, hasMore)
    }
}
