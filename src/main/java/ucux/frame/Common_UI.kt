/*
 * Wraps a block in try/catch so a thrown Throwable never reaches the caller. Each helper returns
 * the block's value on success, and null or a handler's value after a failure. The TryUI variants
 * print the stack trace and pass the error to AppUtil.showExceptionMsg.
 */
package ucux.frame

import android.content.Context
import android.support.v4.app.Fragment
import ucux.frame.util.AppUtil

/**
 * Catches Throwable, including Errors, so a null result means either that the block threw or that
 * it returned null itself.
 */
inline fun <T> Try(printStack: Boolean = true, block: () -> T?): T? {
    var result: T? = null
    try {
        result = block()
    } catch (e: Throwable) {
        if (printStack)
            e.printStackTrace()
    }
    return result
}

/**
 * After a throw, returns onException's result, or null when no handler is given; onFinally runs on
 * both paths.
 */
inline fun <T> Try(block: () -> T, noinline onException: ((Throwable) -> T)? = null, noinline onFinally: (() -> Unit)? = null): T? {
    return try {
        block()
    } catch (e: Throwable) {
        onException?.invoke(e)
    } finally {
        onFinally?.invoke()
    }
}

/***
 * 安全的执行代码块(自动显示异常)
 */
inline fun Context.TryUI(block: () -> Unit, noinline onFinally: (() -> Unit)? = null): Unit? {
    val onError: ((Throwable) -> Unit) = {
        it.printStackTrace()
        AppUtil.showExceptionMsg(this, it)
    }
    return try {
        block()
    } catch (e: Throwable) {
        onError(e)
    } finally {
        onFinally?.invoke()
    }
}

/***
 * 安全的执行代码块(自动显示异常)
 */
inline fun Fragment.TryUI(block: () -> Unit): Unit? {
    // The message is shown only while the fragment's activity exists and is not finishing, so a
    // detached fragment just logs the error.
    val onError: ((Throwable) -> Unit) = {
        it.printStackTrace()
        val activity = activity
        if (activity != null && !activity.isFinishing)
            AppUtil.showExceptionMsg(activity, it)
    }
    return try {
        block()
    } catch (e: Throwable) {
        onError(e)
    }
}

/***
 * 安全的执行代码块(自动显示异常)
 */
inline fun Context.TryUI(block: () -> Unit): Unit? {
    val onError: ((Throwable) -> Unit) = {
        it.printStackTrace()
        AppUtil.showExceptionMsg(this, it)
    }
    return try {
        block()
    } catch (e: Throwable) {
        onError(e)
    }
}
