/*
 * Adapts a function value to InputAlertDialog's click interface, so dialog builders can take plain
 * lambdas for button taps.
 */
package ucux.core.mgr

import self.lucio.component.sweetdialog.InputAlertDialog

internal class AlertBuilderInputClickListener(
        private val function: (InputAlertDialog?) -> Unit
) : InputAlertDialog.OnInputClickListener {
    /**
     * Forwards the dialog unchanged, so the lambda must accept null.
     */
    override fun onClick(dialog: InputAlertDialog?) {
        function(dialog)
    }
}
