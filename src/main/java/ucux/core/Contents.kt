package ucux.core

import ucux.core.util.ExceptionUtil

const val EXCEPTION_PRINT_ENABLE = true

val Throwable?.friendlyMessage: String
    get() = if (this == null) "" else ExceptionUtil.getMessage(this)

/**
 * The user-facing message for this throwable; empty for null.
 */
@JvmName("friendlyMessageOf")
fun Throwable?.getFriendlyMessage(): String = friendlyMessage

@JvmName("friendlyMessageFor")
fun getFriendlyMessage(e: Throwable?): String = e.friendlyMessage
