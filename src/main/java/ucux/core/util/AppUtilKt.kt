package ucux.core.util

/**
 * Get friendly message for thrown exception
 *
 * @receiver Throwable
 * @return String
 */
fun Throwable.getFriendlyMessage(): String = ExceptionUtil.getMessage(this)
