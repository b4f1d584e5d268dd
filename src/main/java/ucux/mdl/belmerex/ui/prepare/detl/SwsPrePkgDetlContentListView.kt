/*
 * Contract the presenter renders into: a refreshed item list, which may be null, or a refresh
 * error.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshView
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

interface SwsPrePkgDetlContentListView : BaseView, RefreshView {
    fun renderRefreshPrePkgItemList(dataList: MutableList<PrePkgItemVM>?)
    fun renderRefreshError(e: Throwable?)
}
