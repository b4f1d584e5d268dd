/*
 * Adapts a function value to SweetAlertDialog's click interface, so dialog builders can take plain
 * lambdas for button taps.
 */
package ucux.core.mgr

import self.lucio.component.sweetdialog.SweetAlertDialog

internal class AlertBuilderSweetClickListener(
        private val function: (SweetAlertDialog?) -> Unit
) : SweetAlertDialog.OnSweetClickListener {
    /**
     * Forwards the dialog unchanged, so the lambda must accept null.
     */
    override fun onClick(dialog: SweetAlertDialog?) {
        function(dialog)
    }
}
