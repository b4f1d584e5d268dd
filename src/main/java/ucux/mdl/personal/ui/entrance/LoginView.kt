/*
 * Adds update prompts, a first-device login view and an environment switch to the base login
 * callbacks, passing an AccessToken where needed.
 */
package ucux.mdl.personal.ui.entrance

import ucux.entity.base.AccessToken

interface LoginView : LoginBaseView {
    fun showForceUpdateVersion(token: AccessToken)
    fun showSuggestUpdateVersion(token: AccessToken)
    fun showFirstDevLoginView(ucode: String, pwd: String, token: AccessToken)
    fun showEnvironmentSwitch()
}
