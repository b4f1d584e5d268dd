/*
 * Receives the results and errors of refresh, load-more and removal for the followed and asked
 * lists. The finishRefresh and finishLoadMore calls from the presenter come from its parent
 * interfaces.
 */
package ucux.mdl.ygxy.forum.ui.user

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

/**
 * 我的提问与我的关注
 */
interface MineForumView : BaseView, RefreshLoadMoreView{
    /**
     * 刷新成功
     */
    fun renderRefreshResult(results: List<ForumVM>?)
    fun renderRefreshError(e: Throwable?)

    fun renderLoadResult(results: List<ForumVM>?)
    fun renderLoadError(e: Throwable?)
    fun renderDataRemoveSuccess(position:Int)
}
