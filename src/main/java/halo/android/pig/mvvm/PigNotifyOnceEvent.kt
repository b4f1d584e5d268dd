/*
 * Turns a MutableLiveData into a one-shot event: each setValue arms a shared flag, and every
 * observer is wrapped so that the first wrapper to receive the change clears the flag and forwards
 * the value. postValue also arms the flag, because LiveData routes it through setValue on the main
 * thread.
 */
package halo.android.pig.mvvm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import android.util.Log

import halo.android.logD

import java.util.concurrent.atomic.AtomicBoolean

open class PigNotifyOnceEvent<T> : MutableLiveData<T>() {

    private val TAG: String = "PigNotifyOnceEvent"

    /**
     * If mPending is true, dispatch the event. If mPending is false, don't dispatch the event.
     *
     * true 为需要通知，否则为不需要通知的状态
     */
    private val mPending: AtomicBoolean = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, createObserverDelegate(observer))
    }

    override fun observeForever(observer: Observer<T>) {
        if (hasObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        super.observeForever(createObserverDelegate(observer))
    }

    private fun createObserverDelegate(observer: Observer<T>): Observer<T> {
        return object : Observer<T> {
            override fun onChanged(t: T?) {
                // 只有当原本是为可以通知的状态才会进行下一步
                if (mPending.compareAndSet(true, false)) {
                    // The atomic swap means that with two observers only one gets the value. An
                    // observer that becomes active again gets LiveData's redelivered last value,
                    // finds the flag already false, and sees nothing.
                    logD(TAG, "notify observe data changed")
                    observer.onChanged(t)
                }
            }
        }
    }

    @MainThread
    public override fun setValue(t: T?) {
        // 手动设置为需要通知的状态
        mPending.set(true)
        super.setValue(t)
    }
}
