/*
 * Contract the presenter drives through loading, error and result callbacks, plus the item-list
 * interactions.
 */
package ucux.mdl.belmerex.ui.projpkg.detl

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgDetlVM

interface SwsProjPkgDetlView : BaseView, SwsProjPkgItemListInteraction {

    fun renderRequestDetlInfoLoading()
    fun renderRequestDetlInfoError(e: Throwable?)
    fun renderDetlInfo(data: ProjPkgDetlVM?)
}
