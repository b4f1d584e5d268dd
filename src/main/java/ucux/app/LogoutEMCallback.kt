/*
 * Feeds the EM logout result back to LogoutSequence by running its next continuation.
 */
package ucux.app

import ucux.app.hxchat.LiteEMCallBack

class LogoutEMCallback internal constructor(internal val logout: LogoutSequence) : LiteEMCallBack() {
    override fun onSuccess() {
        logout.next.invoke()
    }

    /**
     * An error is treated like success so the logout continuation always runs.
     */
    override fun onError(code: Int, s: String?) {
        onSuccess()
    }
}
