/*
 * Base ViewModel that view code can register as a lifecycle observer: its annotated handlers log
 * each event and hand disposal for that event to a shared LifecycleCompositeDisposable. Subclasses
 * send UI requests (finish, navigation, toasts, context actions) through the channels held in
 * uiEvent. Rx subscriptions tagged with disposeOn are stored in the same container under a chosen
 * lifecycle event, so they are disposed when that event's handler runs.
 */
package halo.android.pig.mvvm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.util.Log

import halo.android.pig.app.PigApp
import halo.android.pig.integrate.LifecycleCompositeDisposable
import halo.android.pig.integrate.LifecycleCompositeDisposableContainer

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

open class PigViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver, LifecycleCompositeDisposableContainer {

    /**
     * Lets the class be built without arguments by taking the Application from PigApp.instance(),
     * so that call must yield an Application before the first instance is created.
     */
    constructor() : this(PigApp.instance() as Application)

    private val compositeDisposable by lazy {
        LifecycleCompositeDisposable()
    }

    val uiEvent by lazy {
        UIEvent()
    }

    fun finish() {
        uiEvent.finishEvent.trigger()
    }

    fun onBackPressed() {
        uiEvent.backPressedEvent.trigger()
    }

    fun startActivity(intent: Intent) {
        // postValue can be called from any thread and is delivered later on the main thread; if
        // two intents are posted before it runs, only the second reaches the observer.
        uiEvent.startActivityEvent.postValue(intent)
    }

    fun startActivityForResult(intent: Intent, requestCode: Int) {
        uiEvent.startActivityForResultEvent.postValue(Pair(intent, requestCode))
    }

    fun toast(msg: String) {
        uiEvent.toastEvent.postValue(msg)
    }

    fun invokeContextAction(ctxAction: UIEvent.ContextEvent) {
        uiEvent.contextActionEvent.postValue(ctxAction)
    }

    /**
     * Wraps the lambda into a ContextEvent; contextActionEvent is a plain MutableLiveData, so the
     * last action is delivered again to any observer that subscribes or becomes active afterwards.
     */
    fun invokeContextAction(action: (context: Context?) -> Unit) {
        invokeContextAction(object : UIEvent.ContextEvent {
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
        compositeDisposable.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        compositeDisposable.dispose(Lifecycle.Event.ON_START)
        log("onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        compositeDisposable.dispose(Lifecycle.Event.ON_STOP)
        log("onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        compositeDisposable.dispose(Lifecycle.Event.ON_RESUME)
        log("onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
        compositeDisposable.dispose(Lifecycle.Event.ON_PAUSE)
        log("onPause")
    }

    override fun add(d: Disposable, event: Lifecycle.Event) {
        compositeDisposable.add(d, event)
    }

    override fun dispose(event: Lifecycle.Event) {
        compositeDisposable.dispose(event)
    }

    override fun dispose() {
        compositeDisposable.dispose()
    }

    /**
     * Registers the Disposable of each subscription rather than of the Observable under event, so
     * every subscribe call adds its own entry; the default ties it to ON_DESTROY.
     */
    protected fun <T> Observable<T>.disposeOn(
        event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
    ): Observable<T> = doOnSubscribe { d ->
        compositeDisposable.add(d, event)
    }

    protected fun <T> Observable<T>.disposeOnDestroy(): Observable<T> = disposeOn(Lifecycle.Event.ON_DESTROY)

}
