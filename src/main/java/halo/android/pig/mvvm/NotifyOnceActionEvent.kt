/*
 * Event whose payload carries no meaning. trigger posts a new Any, and the observe overloads wrap
 * a no-argument action in observers that ignore the value.
 */
package halo.android.pig.mvvm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer

/**
 * 不带数据的一次性通知事件（如关闭界面），[trigger]可在任意线程调用。
 */
class NotifyOnceActionEvent : PigNotifyOnceEvent<Any>() {

    fun trigger() {
        postValue(Any())
    }

    fun observe(owner: LifecycleOwner, action: () -> Unit) {
        observe(owner, NotifyOnceActionObserver<Any>(action))
    }

    fun observeForever(action: () -> Unit) {
        observeForever(NotifyOnceActionForeverObserver<Any>(action))
    }

    companion object {

        /**
         * Lets Java callers register an ordinary Observer<Any> instead of a Kotlin lambda.
         */
        @JvmStatic
        fun observe(event: NotifyOnceActionEvent, owner: LifecycleOwner, observer: Observer<Any>) {
            event.observe(owner, observer)
        }
    }
}
