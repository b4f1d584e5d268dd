/*
 * Adapts a no-argument action to Observer<Any>, the form that NotifyOnceActionEvent.observe
 * registers with a lifecycle owner.
 */
package halo.android.pig.mvvm

import android.arch.lifecycle.Observer

/**
 * Ignores the changed value and runs the action on every change it receives.
 */
class NotifyOnceActionObserver<T>(private val action: () -> Unit) : Observer<Any> {
    override fun onChanged(o: Any?) {
        action()
    }
}
