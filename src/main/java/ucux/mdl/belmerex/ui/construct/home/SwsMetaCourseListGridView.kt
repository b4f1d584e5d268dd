/*
 * The presenter uses one render callback per request kind, refresh or load-more, plus the
 * inherited completion and error callbacks.
 */
package ucux.mdl.belmerex.ui.construct.home

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseVM

interface SwsMetaCourseListGridView : BaseView, RefreshLoadMoreView {

    fun renderRefreshMetaCourseListResult(dataList: List<MetaCourseVM>?)

    fun renderLoadMetaCourseListResult(dataList: List<MetaCourseVM>?)
}
