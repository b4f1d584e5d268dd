/*
 * Exception type whose constructors mirror Exception's no-argument, message and message-with-cause
 * forms.
 */
package ucux.core

/**
 * 代表不需要弹出提示提示用户的异常
 */
class DontAlertException : Exception {
    constructor() : super()
    constructor(msg: String) : super(msg)
    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)
}
