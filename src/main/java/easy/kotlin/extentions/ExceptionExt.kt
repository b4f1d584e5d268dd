package easy.kotlin.extentions

/**
 * 同 [Try] ， ~~但是无异常处理~~。
 *
 * @param block T 需执行方法。
 * @return T 异常则为 null 。
 */
inline fun <T> Try(printStack: Boolean = false, block: () -> T): T? {
    // Catches every Throwable, Errors included, and returns null. A block that returns null on its
    // own looks the same.
    return try {
        block()
    } catch (e: Throwable) {
        if (printStack) e.printStackTrace()
        null
    }
}

/**
 * 对于可能会抛出异常的语句进行捕获。（类似java try...catch）
 *
 * @param block T 需执行的方法
 * @param exception ((Throwable) -> T)? 异常发生时调用的方法
 * @param function (() -> Unit)? 结束阶段调用的方法（类似java finally）
 * @return T? 异常则调用[exception]返回的数据，否则[block]返回的数据
 */
inline fun <T> Try(block: () -> T, noinline exception: ((Throwable) -> T)? = null, noinline function: (() -> Unit)? = null): T? {
    // If no exception handler is given, a failure returns null. The finally callback runs on both
    // paths, after the result or the handler.
    try {
        return block.invoke()
    } catch (e: Throwable) {
        return exception?.invoke(e)
    } finally {
        function?.invoke()
    }
}
