/*
 * Top-level helpers for exception alerts, short toasts and debug logs, each offered as an
 * extension and as a plain function.
 */
package ucux.frame.app

import android.content.Context
import android.util.Log
import android.widget.Toast

import ucux.frame.util.AppUtil
import ucux.lib.envir.AppConfigs

/**
 * Alerts the friendly message of this throwable; nothing happens without a context.
 */
fun Throwable?.showExceptionMsg(ctx: Context?) {
    if (ctx == null) return
    AppUtil.showExceptionMsg(ctx, this)
}

/**
 * The rename avoids a clash, because the extension above compiles to the same static signature
 * (Throwable, Context).
 */
@JvmName("showExceptionMsgOf")
fun showExceptionMsg(e: Throwable?, ctx: Context?) = e.showExceptionMsg(ctx)

fun Context.toast(msg: CharSequence?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastOf")
fun toast(ctx: Context, msg: CharSequence?) = ctx.toast(msg)

/**
 * Logs at debug level, and only in debuggable builds.
 */
fun printDebug(msg: String?, tag: String = "DEBUG") {
    if (AppConfigs.isDebuggable)
        Log.d(tag, msg ?: "null")
}

/**
 * Renamed for the same reason: both forms compile to a static (String, String) method.
 */
@JvmName("printDebugOf")
fun String?.printDebug(tag: String = "DEBUG") = printDebug(this, tag)
