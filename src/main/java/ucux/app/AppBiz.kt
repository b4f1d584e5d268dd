/*
 * Logout helpers: logoutData ends push, clears the app data cache and, on request, the saved
 * password; logoutEM separately logs out of the chat SDK through a callback.
 */
package ucux.app

import android.content.Context

import com.easemob.EMCallBack

import ucux.app.biz.PushBiz
import ucux.app.hxchat.YYHXSDKHelper
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache

object AppBiz {

    /**
     * 退出推送并清除登录缓存，[clearPwd] 为true时同时清除上次登录的密码
     */
    fun logoutData(ctx: Context, clearPwd: Boolean = false) {
        PushBiz.logoutPush(ctx)
        if (clearPwd) {
            PBCache.setLastLoginPsd("")
        }
        AppDataCache.instance().logout()
    }

    /**
     * 清除环信
     */
    fun logoutEM(callback: EMCallBack) {
        YYHXSDKHelper.getInstance().logout(true, callback)
    }
}
