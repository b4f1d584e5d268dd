/*
 * View contract for the forum home list. Each load or refresh reports either its items or an error
 * through an overload.
 */
package ucux.mdl.ygxy.forum.ui.home

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

interface ForumHomeView : RefreshLoadMoreView {

    fun renderLoadResult(results: List<ForumVM>?)

    fun renderLoadResult(e: Throwable?)

    fun renderRefreshResult(results: List<ForumVM>?)

    fun renderRefreshResult(e: Throwable?)
}
