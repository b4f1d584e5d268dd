/*
 * Clickable items expose an action string, and execVmAction passes it with the Context to
 * funcDelegate.resolveUrl.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.core.app.CoreApp

//封装前端的action处理类
interface BaseActionVM {
    //action
    val vmAction: String?

    //执行action
    fun execVmAction(ctx: Context) {
        // Null or empty actions do nothing.
        if (vmAction.isNullOrEmpty()) return
        CoreApp.instance().funcDelegate.resolveUrl(ctx, vmAction)
    }
}
