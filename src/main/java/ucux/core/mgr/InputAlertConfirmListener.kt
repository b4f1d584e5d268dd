/*
 * Turns an input dialog's confirm tap into one callback call carrying the typed text, so callers
 * need not read the edit field themselves.
 */
package ucux.core.mgr

import self.lucio.component.sweetdialog.InputAlertDialog

/**
 * 确认时把输入框文本（为空时用""）和点击的对话框传给回调
 */
internal class InputAlertConfirmListener(
        private val inputDialog: InputAlertDialog,
        private val onConfirmClick: (String, InputAlertDialog) -> Unit
) : InputAlertDialog.OnInputClickListener {
    /**
     * The text comes from the captured inputDialog, while the dialog argument is whatever instance
     * fired the click.
     */
    override fun onClick(dialog: InputAlertDialog) {
        onConfirmClick(inputDialog.editText ?: "", dialog)
    }
}
