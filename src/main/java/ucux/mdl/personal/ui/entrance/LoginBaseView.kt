/*
 * Callbacks a login screen gets for login start, progress, success and failure.
 */
package ucux.mdl.personal.ui.entrance

interface LoginBaseView {

    fun showLoginStart()
    fun showLoginSuccess()
    fun showLoginFailed(e: Throwable)
    fun showLoginProcess(process: Int, total: Int)
}
