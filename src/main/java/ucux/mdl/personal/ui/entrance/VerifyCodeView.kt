/*
 * View contract that sets a code button's enabled state and text.
 */
package ucux.mdl.personal.ui.entrance

import ucux.frame.activity.base.BaseView

interface VerifyCodeView : BaseView {
    fun setCodeButtonState(enable: Boolean, content: String)
}
