package ucux.core

import ucux.core.util.ExceptionUtil

const val EXCEPTION_PRINT_ENABLE = true

val Throwable?.friendlyMessage: String
    get() = if (this == null) "" else ExceptionUtil.getMessage(this)
