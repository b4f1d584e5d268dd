/*
 * Screen contract for a refreshable meta list that can load more pages, receiving item lists that
 * may be null from a refresh or a load-more request.
 */
package ucux.mdl.belmerex.ui.share.meta

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

interface MetaListView : RefreshLoadMoreView, BaseView {
    /**
     * 更新数据
     */
    fun onRefreshResult(dataList: List<MetaDetlVM>?)

    /**
     * 加载更多
     */
    fun onLoadMoreResult(dataList: List<MetaDetlVM>?)
}
