package halo.android.pig.integrate

import android.arch.lifecycle.Lifecycle
import io.reactivex.disposables.Disposable

/**
 * Allows both adding and disposing of [Disposable] to / from container.
 */
interface LifecycleCompositeDisposableContainer {
    /**
     * 加入管理集合
     *
     * @param d     Disposable The disposable to add, not null.
     * @param event {@link Lifecycle.Event}
     */
    fun add(d: Disposable, event: Lifecycle.Event)

    /**
     * 取消所有被管理的Disposable
     */
    fun dispose()

    /**
     * 取消由{@link Lifecycle.Event}加入被管理的Disposable
     *
     * @param event {@link Lifecycle.Event}
     */
    fun dispose(event: Lifecycle.Event)
}
