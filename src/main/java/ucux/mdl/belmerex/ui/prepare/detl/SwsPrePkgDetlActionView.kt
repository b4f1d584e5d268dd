/*
 * Extends the content-list view contract with callbacks reporting items added to or removed from a
 * package.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

interface SwsPrePkgDetlActionView : SwsPrePkgDetlContentListView {
    fun addPrePkgItemsSuccess(vms: List<PrePkgItemVM>?)
    fun removePrePkgItemSuccess(selectedItem: PrePkgItemVM)
}
