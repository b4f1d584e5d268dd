/*
 * A singleton function object that returns a new Handler on every call.
 */
package ucux.app.activitys

import android.os.Handler

internal object ImageScanActivity2HandlerInitializer : () -> Handler {
    /**
     * Handler() with no Looper binds to the calling thread's looper, so this must be invoked on a
     * thread that has one.
     */
    override fun invoke(): Handler = Handler()
}
