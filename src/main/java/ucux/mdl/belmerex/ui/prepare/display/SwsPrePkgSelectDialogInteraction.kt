/*
 * Callback that reports which PrePkgDetlVM the user picked.
 */
package ucux.mdl.belmerex.ui.prepare.display

import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

interface SwsPrePkgSelectDialogInteraction {
    fun onPrePkgSelected(data: PrePkgDetlVM)
}
