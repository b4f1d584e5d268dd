/*
 * Extension helpers that start an activity after checking that something can handle the intent,
 * run a block while printing and swallowing exceptions, and write debug logs.
 */
package halo.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Throws ActivityNotFoundException when nothing resolves the intent. The intent passed in gets
 * NEW_TASK added in place.
 */
fun Context.startActivitySafely(it: Intent) {
    if (it.resolveActivity(packageManager) == null) {
        throw ActivityNotFoundException("no activity can handle this intent $it")
    }
    // a non-Activity context needs a new task to start an activity
    if (this !is Activity) {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(it)
}

/**
 * Catches only Exception, so Errors still propagate.
 */
fun Any.tryIgnore(action: () -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun logD(msg: String) {
    logD("DEBUG", msg)
}

fun logD(tag: String, msg: String) {
    Log.d(tag, msg)
}
