/*
 * Supplies user-facing strings: fixed Chinese tip constants, and text built from the flavor config
 * or from string resources filled with AppConfigs values.
 */
package ucux.lib.config

import android.content.Context

import kotlin.jvm.JvmStatic

import ucux.lib.LibApp
import ucux.lib.R
import ucux.lib.envir.AppConfigs

object StringProvider {

    const val TIP_NONE_NETWORK_CONNECTION = "当前无网络连接，请检查您的网络设置。"
    const val TIP_NO_AUTH_SEND_INFO = "你没有发送信息的权限。"
    const val TIP_NO_AUTH_SEND_HOMEWORK = "你没有发送作业的权限。"

    @JvmStatic
    fun getUxContackBookMenuString() = LibApp.instance().pfConfigs.appContactBookMenuName

    /**
     * Passes three format arguments in this order: user code, short app name, then user code
     * again; the resource's placeholders must follow the same order.
     */
    fun getUCodeGuidString(context: Context): String =
            context.getString(R.string.register_ucode_info, AppConfigs.appUserCode, AppConfigs.appNameShort, AppConfigs.appUserCode)

    fun getChangePsdPromptString(context: Context): String =
            context.getString(R.string.change_psd_info, AppConfigs.appUserCode)
}
