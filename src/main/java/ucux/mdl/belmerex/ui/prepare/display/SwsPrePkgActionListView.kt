/*
 * Lets the presenter tell the screen to remove a deleted package.
 */
package ucux.mdl.belmerex.ui.prepare.display

import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

interface SwsPrePkgActionListView: SwsPrePkgContentListView {

    fun renderOnPreparationDelete(data: PrePkgDetlVM)
}
