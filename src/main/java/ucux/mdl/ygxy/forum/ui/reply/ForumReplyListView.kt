/*
 * Declares the callbacks the forum reply screen gets from its presenter: the parent post, refresh
 * and load-more results or errors, plus the refresh and load-more finish signals.
 */
package ucux.mdl.ygxy.forum.ui.reply

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

interface ForumReplyListView: RefreshLoadMoreView, BaseView {
    fun renderParentForum(data: ForumVM);
    fun renderRefreshResult(results: List<ForumVM>?);
    fun renderRefreshError(e: Throwable?);
    fun renderLoadResult(results: List<ForumVM>?);
    fun renderLoadError(e: Throwable?);
}
