/*
 * Unchecked exception type with only the standard RuntimeException constructors; the four-argument
 * one, which controls suppression and stack trace writing, is marked for API level N.
 */
package ucux.core

import android.annotation.TargetApi
import android.os.Build

/**
 * Android下Toast弹出异常消息提示类
 */
class ToastException : RuntimeException {
    constructor() {}

    constructor(message: String?) : super(message) {}

    constructor(message: String?, cause: Throwable?) : super(message, cause) {}

    constructor(cause: Throwable?) : super(cause) {}

    @TargetApi(Build.VERSION_CODES.N)
    constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean) : super(message, cause, enableSuppression, writableStackTrace) {
    }
}
