/*
 * Display contract the presenter drives: replace or append material items and report failures,
 * alongside the finishRefresh and finishLoadMore calls from its supertypes.
 */
package ucux.mdl.belmerex.ui.material.content

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

interface SwsMaterialListView : BaseView, RefreshLoadMoreView
{
    fun renderRefreshMaterialList(dataList: List<MaterialVM>?)
    fun renderLoadMoreMaterialList(dataList: List<MaterialVM>?)
    fun renderRequestMaterialListError(e: Throwable?)
}
