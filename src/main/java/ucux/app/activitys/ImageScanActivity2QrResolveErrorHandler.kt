/*
 * A stateless singleton Action1 that serves as an Rx error callback.
 */
package ucux.app.activitys

import rx.functions.Action1

internal object ImageScanActivity2QrResolveErrorHandler : Action1<Throwable> {
    /**
     * Errors from the QR resolve chain are only printed; nothing is reported to the user.
     */
    override fun call(e: Throwable) {
        e.printStackTrace()
    }
}
