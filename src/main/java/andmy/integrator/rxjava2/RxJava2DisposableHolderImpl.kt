/*
 * Groups RxJava disposables into one CompositeDisposable per lifecycle event, kept in an
 * insertion-ordered map. add fetches or recreates the event's composite through
 * getCompositeDisposable, so a composite that dispose(event) has disposed is swapped for a fresh
 * one on the next add. The clear variants dispose the held items but keep each composite reusable,
 * while the dispose variants also make a composite dispose any item added to it later. The
 * no-argument forms also empty the map. Map changes are made while holding the instance lock.
 */
package andmy.integrator.rxjava2

import halo.android.logD

import android.arch.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class RxJava2DisposableHolderImpl : RxJava2DisposableHolder {
    private val TAG: String = "LifecycleCompositeDisposable"
    private val compositeMap = LinkedHashMap<Lifecycle.Event, CompositeDisposable>()
    
    // Returns the composite for the event, replacing a missing or already disposed one
    @Synchronized
    private fun getCompositeDisposable(event: Lifecycle.Event): CompositeDisposable {
        val existing = compositeMap[event]
        
        val disposable = if (existing == null || existing.isDisposed) {
            CompositeDisposable().also {
                compositeMap[event] = it
            }
        } else {
            existing
        }
        return disposable
    }
    
    override fun add(d: Disposable, event: Lifecycle.Event) {
        val compositeDisposable = getCompositeDisposable(event)
        compositeDisposable.add(d)
        
        logD(TAG, "keyValueSize=${compositeMap.size}" +
                "event=$event size=${compositeDisposable.size()}"
        )
    }
    
    /**
     * Unlike dispose(event), this leaves the composite live, so later adds reuse it. An event
     * never added is a no-op.
     */
    fun clear(event: Lifecycle.Event) {
        synchronized(this) {
            compositeMap[event]?.clear()
        }
        logD(TAG, "keyValueSize=${compositeMap.size}" + "event=$event size=${compositeMap[event]?.size()}")
    }
    
    /**
     * The disposed composite stays in the map until the next add for this event replaces it.
     */
    override fun dispose(event: Lifecycle.Event) {
        synchronized(this) {
            compositeMap[event]?.dispose()
        }
        logD(TAG, "keyValueSize=${compositeMap.size}" + "event=$event size=${compositeMap[event]?.size()}")
    }
    
    override fun dispose() {
        synchronized(this) {
            compositeMap.apply {
                forEach {
                    it.value?.dispose()
                }
                clear()
            }
        }
        
        logD(TAG, "keyValueSize=${compositeMap.size}")
    }
    
    @Synchronized
    fun clear() {
        compositeMap.apply {
            forEach {
                it.value?.clear()
            }
            clear()
        }
    }
}
