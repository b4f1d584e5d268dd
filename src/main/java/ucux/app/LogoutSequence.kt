/*
 * Each step runs in turn on the thread that invokes the block. clearPwd goes unchanged to
 * AppBiz.logoutData. next is not called here but by LogoutEMCallback, once EM logout reports
 * success or error.
 */
package ucux.app

import kotlinx.coroutines.CoroutineScope

import ucux.app.v4.mgr.unread.UnreadManager
import ucux.frame.delegate.DelegateManager

/**
 * Logout sequence run as a suspend block; ends by handing itself to the EM logout callback, which
 * continues the flow.
 */
internal class LogoutSequence(
        val app: App,
        val clearPwd: Boolean,
        val next: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs first, before any cache or push data is cleared.
        DelegateManager.instance().clearApi()
        //清除相关的所有的数据，环信数据不清除
        AppBiz.logoutData(app, clearPwd)
        //清除未读消息
        UnreadManager.reset()
        //退出环信
        AppBiz.logoutEM(LogoutEMCallback(this))
    }
}
