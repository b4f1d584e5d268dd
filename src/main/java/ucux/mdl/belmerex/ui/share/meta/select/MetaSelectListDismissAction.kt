/*
 * Stateless singleton usable as a dialog callback; being an object, one shared instance serves
 * every dialog it is given.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import self.lucio.component.sweetdialog.SweetAlertDialog

internal object MetaSelectListDismissAction : (SweetAlertDialog) -> Unit {

    override fun invoke(dialog: SweetAlertDialog) {
        // Dismisses only when still showing, so a second click or an already closed dialog is left
        // alone.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
