/*
 * Groups RxJava Disposables into one CompositeDisposable per Lifecycle.Event, so everything
 * registered for an event can be cleared or disposed together when that event fires. add creates
 * the composite for an event on demand and replaces one that was already disposed, so disposing an
 * event does not stop later adds for it. Every map change happens under the instance lock, while
 * the log lines read the map after the lock is released.
 */
package halo.android.pig.integrate

import android.arch.lifecycle.Lifecycle
import halo.android.logD
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A disposable container that can hold onto multiple other disposables.
 *
 * Allows clearing or disposal of these Disposables by [Lifecycle.Event].
 */
class LifecycleCompositeDisposable : LifecycleCompositeDisposableContainer {

    private val compositeMap = mutableMapOf<Lifecycle.Event, CompositeDisposable?>()

    /**
     * A missing or disposed composite is replaced, because a disposed CompositeDisposable would
     * immediately dispose anything added to it.
     */
    private fun getCompositeDisposable(event: Lifecycle.Event): CompositeDisposable {
        synchronized(this) {
            var composite: CompositeDisposable? = compositeMap[event]
            if (composite == null || composite.isDisposed) {
                composite = CompositeDisposable()
                compositeMap[event] = composite
            }
            return composite
        }
    }

    override fun add(d: Disposable, event: Lifecycle.Event) {
        val composite: CompositeDisposable = getCompositeDisposable(event)
        composite.add(d)
        logD(TAG, "keyValueSize=${compositeMap.size}event=$event size=${composite.size()}")
    }

    /**
     * Unlike dispose(event), clearing disposes the held items but keeps the composite usable, so
     * it stays in the map and accepts new adds.
     */
    fun clear(event: Lifecycle.Event) {
        synchronized(this) {
            compositeMap[event]?.let {
                it.clear()
            }
        }
        logD(TAG, "keyValueSize=${compositeMap.size}event=$event size=${compositeMap[event]?.size()}")
    }

    override fun dispose(event: Lifecycle.Event) {
        synchronized(this) {
            compositeMap[event]?.let {
                it.dispose()
            }
        }
        logD(TAG, "keyValueSize=${compositeMap.size}event=$event size=${compositeMap[event]?.size()}")
    }

    /**
     * The map is emptied after disposal, so any later add starts from a fresh composite.
     */
    override fun dispose() {
        synchronized(this) {
            compositeMap.values.forEach { compositeDisposable ->
                compositeDisposable?.let {
                    it.dispose()
                }
            }
            compositeMap.clear()
        }
        logD(TAG, "keyValueSize=${compositeMap.size}")
    }

    fun clear() {
        synchronized(this) {
            compositeMap.values.forEach { compositeDisposable ->
                compositeDisposable?.let {
                    it.clear()
                }
            }
            compositeMap.clear()
        }
    }

    companion object {
        private const val TAG: String = "LifecycleCompositeDisposable"
    }
}
