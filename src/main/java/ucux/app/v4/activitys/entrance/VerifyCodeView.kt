/*
 * Verify-code screen contract that sets the code button's enabled state and text.
 */
package ucux.app.v4.activitys.entrance

import ucux.frame.activity.base.BaseView

interface VerifyCodeView : BaseView {

    fun setCodeButtonState(enable: Boolean, content: String)
}
