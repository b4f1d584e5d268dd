package ucux.app

import ucux.app.hxchat.LiteEMCallBack

class AppLogoutClosure1x1 internal constructor(internal val closure: AppLogoutClosure) : LiteEMCallBack() {
    override fun onSuccess() {
        closure.next.invoke()
    }

    /**
     * An error is treated like success so the logout continuation always runs.
     */
    override fun onError(code: Int, s: String?) {
        onSuccess()
    }
}
