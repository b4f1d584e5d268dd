/*
 * Wraps UI code so its exceptions do not escape. Each TryUI variant runs the block and sends a
 * failure either to the app's FuncDelegate alert or to a handler the caller passes in, with an
 * optional cleanup callback run afterward. The Fragment variants do nothing while the fragment has
 * no context.
 */
@file:JvmName("CoreAppKt")

package ucux.core.app

import android.app.Dialog
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

/**
 * Only Exception is caught, so an Error still propagates to the caller.
 */
inline fun Context.TryUI(code: () -> Unit) = try {
    code()
} catch (e: Exception) {
    CoreApp.instance().funcDelegate.alertException(this, e)
}

inline fun Context.TryUI(
        code: () -> Unit,
        exception: (Throwable) -> Unit) = try {
    code()
} catch (e: Exception) {
    exception(e)
}

/**
 * function runs in finally, after success or failure, even if the exception handler itself throws.
 */
inline fun Context.TryUI(
        code: () -> Unit,
        exception: (Throwable) -> Unit,
        noinline function: (() -> Unit)? = null) = try {
    code()
} catch (e: Exception) {
    exception(e)
} finally {
    function?.invoke()
}

/**
 * Returns null and skips code entirely when the fragment has no context.
 */
inline fun Fragment.TryUI(code: () -> Unit) =
    context?.let {
        try {
            code()
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(it, e)
        }
    }

inline fun Fragment.TryUI(
        code: () -> Unit,
        exception: (Throwable) -> Unit) =
    context?.let {
        try {
            code()
        } catch (e: Exception) {
            exception(e)
        }
    }

inline fun Fragment.TryUI(
        code: () -> Unit,
        exception: (Throwable) -> Unit,
        noinline function: (() -> Unit)? = null) =
    context?.let {
        try {
            code()
        } catch (e: Exception) {
            exception(e)
        } finally {
            function?.invoke()
        }
    }

inline fun View.TryUI(code: () -> Unit) = try {
    code()
} catch (e: Exception) {
    CoreApp.instance().funcDelegate.alertException(context, e)
}

inline fun View.TryUI(
        code: () -> Unit,
        exception: (Throwable) -> Unit) = try {
    code()
} catch (e: Exception) {
    exception(e)
}

inline fun View.TryUI(
        code: () -> Unit,
        exception: (Throwable) -> Unit,
        noinline function: (() -> Unit)? = null) = try {
    code()
} catch (e: Exception) {
    exception(e)
} finally {
    function?.invoke()
}

/**
 * Dismisses only a dialog that is non-null and still showing; a null or hidden dialog is ignored.
 */
fun Dialog?.safeDismiss() {
    this
            ?.takeIf {
                it.isShowing
            }
            ?.also {
                it.dismiss()
            }
}
