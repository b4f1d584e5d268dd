package ucux.core.content

import android.app.Activity

/**
 * 此处 [block] 只有在 [this] 非空 且 非 [android.app.Activity.isFinishing] 状态才执行。
 */
fun Activity?.invokeWhenNotFinish(block: () -> Unit) {
    if (this != null && !this.isFinishing) {
        block()
    }
}

/**
 * 在主线程运行 [block], 并捕获异常;
 * 此处 [block] 只有在 [this] 非空 且 非 [android.app.Activity.isFinishing] 状态才执行。
 */
fun Activity?.invokeOnUiThreadSafely(block: () -> Unit) {
    // The finishing check runs on the calling thread, so the activity may start finishing before
    // the posted block runs.
    invokeWhenNotFinish({
        this?.runOnUiThread {
            // Any Throwable from the block is swallowed here and never reaches the caller.
            try {
                block()
            } catch (t: Throwable) {
            }
        }
    })
}
