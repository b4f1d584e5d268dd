/*
 * Callbacks the presenter uses to hand the view a first page or the next page of items, either of
 * which may be null.
 */
package ucux.mdl.belmerex.ui.prepare.display

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

interface SwsPrePkgContentListView : RefreshLoadMoreView, BaseView {
    fun renderRefreshPrePkgList(dataList: List<PrePkgDetlVM>?)

    fun renderLoadMorePrePkgList(dataList: List<PrePkgDetlVM>?)
}
