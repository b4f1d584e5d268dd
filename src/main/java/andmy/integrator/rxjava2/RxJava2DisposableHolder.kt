/*
 * Declares lifecycle-keyed disposal: add disposables under an event, then dispose per event or
 * all.
 */
package andmy.integrator.rxjava2

import android.arch.lifecycle.Lifecycle

import io.reactivex.disposables.Disposable

interface RxJava2DisposableHolder {
    fun add(d: Disposable, event: Lifecycle.Event)
    fun dispose(event: Lifecycle.Event)
    fun dispose()
}
