/*
 * Login screen callbacks adding forced or suggested updates, first-device login and environment
 * switching.
 */
package ucux.app.v4.activitys.entrance

import ucux.entity.base.AccessToken

interface LoginView : LoginBaseView {

    fun showForceUpdateVersion(token: AccessToken)

    fun showFirstDevLoginView(ucode: String, pwd: String, token: AccessToken)

    fun showSuggestUpdateVersion(token: AccessToken)

    fun showEnvironmentSwitch()
}
