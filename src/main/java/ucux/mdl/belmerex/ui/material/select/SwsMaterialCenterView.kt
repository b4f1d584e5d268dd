/*
 * Callbacks the presenter calls after each successful request, with the same ids or package name.
 */
package ucux.mdl.belmerex.ui.material.select

import ucux.frame.activity.base.BaseView

interface SwsMaterialCenterView : BaseView {
    fun onMaterialRemoveSuccess(ids: List<Long>)
    fun onMaterialAddFavorSuccess(ids: List<Long>)
    fun onMaterialAddToPrePkgSuccess(prePkgName: String)
}
