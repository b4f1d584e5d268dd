/*
 * Contract through which the presenter delivers first pages and further pages, together with the
 * refresh, load-more and base view callbacks.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgVM

/**
 * 课题包列表-宫格模式
 */
interface SwsProjPkgListGridView : RefreshLoadMoreView, BaseView {
    fun renderRefreshProjPkgListResult(dataList: List<ProjPkgVM>?)
    fun renderLoadProjPkgListResult(dataList: List<ProjPkgVM>?)
}
