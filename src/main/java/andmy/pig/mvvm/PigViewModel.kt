/*
 * Base Android view model that also acts as a lifecycle observer: once added to a LifecycleOwner,
 * each lifecycle callback logs and passes its event to a lazily built RxJava 2 disposable holder.
 * Screen actions such as finishing, starting activities, toasts and Context callbacks are not run
 * here. They are published through the shared UIEvents instance for an observer to carry out.
 * Subclasses tag subscriptions with disposeOn, which hands each one to the holder keyed to a
 * lifecycle event.
 */
package andmy.pig.mvvm

import andmy.integrator.rxjava2.RxJava2DisposableHolder
import andmy.integrator.rxjava2.RxJava2DisposableHolderImpl

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.util.Log

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

open class PigViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver, RxJava2DisposableHolder {

    /**
     * All Disposable bookkeeping, from both the overridden holder methods and the disposeOn
     * extensions, goes to this one instance, created on first use.
     */
    private val disposableHolder: RxJava2DisposableHolder by lazy { RxJava2DisposableHolderImpl() }

    val uiEvent: UIEvents by lazy { UIEvents() }

    fun finish() {
        uiEvent.finishEvent.call()
    }

    fun onBackPressed() {
        uiEvent.backPressedEvent.call()
    }

    fun startActivity(intent: Intent) {
        uiEvent.startActivityEvent.postValue(intent)
    }

    fun startActivityForResult(intent: Intent, requestCode: Int) {
        uiEvent.startActivityForResultEvent.postValue(Pair(intent, requestCode))
    }

    fun toast(msg: String) {
        uiEvent.toastEvent.postValue(msg)
    }

    fun invokeContextAction(ctxAction: UIEvents.ContextEvent) {
        // postValue hands the action to the main thread, so this can be called from a background
        // thread; if several are posted before that runs, observers see only the last.
        uiEvent.contextActionEvent.postValue(ctxAction)
    }

    /**
     * Wraps the lambda in a ContextEvent so both overloads travel through the same
     * contextActionEvent.
     */
    fun invokeContextAction(action: (Context?) -> Unit) {
        invokeContextAction(object : UIEvents.ContextEvent {
            override fun onContextEvent(context: Context?) {
                action(context)
            }
        })
    }

    open fun removeObservers(owner: LifecycleOwner) {
        uiEvent.removeObservers(owner)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult")
    }

    private fun log(msg: String) {
        Log.d("PigViewModel", msg)
    }

    //region Common life cycle observation
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    open fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
        log("onAny")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        log("onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        log("onDestroy")
        // The destroy path calls the no-argument dispose, not the event-keyed form used by the
        // other callbacks.
        disposableHolder.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        disposableHolder.dispose(Lifecycle.Event.ON_START)
        log("onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        disposableHolder.dispose(Lifecycle.Event.ON_STOP)
        log("onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        disposableHolder.dispose(Lifecycle.Event.ON_RESUME)
        log("onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
        disposableHolder.dispose(Lifecycle.Event.ON_PAUSE)
        log("onPause")
    }
    //endregion

    override fun add(d: Disposable, event: Lifecycle.Event) = disposableHolder.add(d, event)

    override fun dispose(event: Lifecycle.Event) = disposableHolder.dispose(event)

    override fun dispose() = disposableHolder.dispose()


    /**
     * doOnSubscribe registers the Disposable at subscription time, keyed to event, so an
     * Observable never subscribed adds nothing and one subscribed twice adds two entries.
     */
    protected fun <T> Observable<T>.disposeOn(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): Observable<T> =
            doOnSubscribe { disposable -> disposableHolder.add(disposable, event) }

    protected fun <T> Observable<T>.disposeOnDestroy(): Observable<T> =
            disposeOn(Lifecycle.Event.ON_DESTROY)

}
