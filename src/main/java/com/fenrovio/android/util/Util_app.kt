/*
 * Two standalone helpers: one checks the importance of the app's own process, the other builds an
 * Intent that picks from the gallery.
 */
package com.fenrovio.android.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

/**
 * 应用是否处于前台（应用进程的重要性为前台）。
 */
fun isAppForeground(ctx: Context): Boolean {
    val am = ctx.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // runningAppProcesses can be null; that is treated as not in the foreground.
    val processes = am.runningAppProcesses ?: return false
    val packageName = ctx.packageName
    for (process in processes) {
        // Only the process named exactly like the package is checked, so other processes of the
        // app with ":" suffixes are not considered.
        if (process.processName == packageName) {
            return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
    return false
}

/**
 * 从相册选择一张图片的Intent，结果Intent的data为所选图片的Uri。
 */
@Suppress("UNUSED_PARAMETER")
fun intentForImagePick(ctx: Context): Intent {
    val intent = Intent(Intent.ACTION_PICK)
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    return intent
}
