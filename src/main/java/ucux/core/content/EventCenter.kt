/*
 * Wraps the default simple EventBus instance: tagged posts for server maintenance and token
 * denial, plus helpers for register, unregister and generic tagged posts.
 */
@file:JvmName("EventCenter")
@file:JvmMultifileClass

package ucux.core.content

import org.simple.eventbus.EventBus
import ucux.core.content.net.base.ApiResult

/**
 * 服务器维护
 */
const val EVENT_SERVER_MAINTAIN = "EVENT_SERVER_MAINTAIN"
fun notifyServerMaintain(result: ApiResult<*>) {
    EventBus.getDefault().post(result, EVENT_SERVER_MAINTAIN)
}

/**
 * 登录凭证失效
 */
const val EVENT_TOKEN_DENY = "EVENT_TOKEN_DENY"
fun notifyTokenDeny(content: String) {
    EventBus.getDefault().post(content, EVENT_TOKEN_DENY)
}


fun registerEventBus(any: Any?) {
    if (any == null) {
        // Registering null fails loudly, while unregisterEventBus ignores null.
        throw NullPointerException("注册参数不能为空。")
    }

    EventBus.getDefault().register(any)
}

fun unregisterEventBus(any: Any?) {
    if (any != null) {
        try {
            EventBus.getDefault().unregister(any)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/**
 * Event 发送
 */
fun postEvent(any: Any?, tag: String) {
    EventBus.getDefault().post(any, tag)
}
