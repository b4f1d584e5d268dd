/*
 * Extension helpers that give typed Context system-service getters, plus Activity guards that run
 * a block only when the Activity is non-null and not finishing.
 */
package easy.android.anko

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import easy.kotlin.extentions.Try

/**
 * 获取vibrator服务
 *
 * @receiver Context 上下文
 * @return Vibrator 震动服务
 */
val Context.vibrator: Vibrator
        get() = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator


val Context.layoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


inline fun Activity?.runOnSafeUIThread(crossinline block: () -> Unit) {
    if (this != null && !isFinishing) {
        runOnUiThread {
            // Try(true) catches and prints anything block throws, so the error does not escape the
            // posted UI task.
            Try(true) {
                block()
            }
        }
    }
}


inline fun Activity?.runWhenNotFinish(crossinline block: () -> Unit) {
    if (this != null && !this.isFinishing) {
        block()
    }
}
