/*
 * Lets a caller handle action-sheet button taps with a plain function value instead of a listener
 * object. The sheet calls this adapter, which calls the function on every tap.
 */
package ucux.core.mgr

import ms.view.alert.ActionSheet

/**
 * 包装外部的onOtherButtonClick 为 lambda表达式
 */
class ActionSheetOtherButtonListener(
        private val listener: (ActionSheet?, Int) -> Unit
) : ActionSheet.ActionSheetListener {

    /**
     * Dismiss and cancel are ignored; only other-button clicks reach the lambda.
     */
    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {
    }

    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
        // Index and sheet are passed through unchanged, null sheet included.
        listener(actionSheet, index)
    }
}
