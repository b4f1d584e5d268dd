package ucux.core.net.base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * API scheduler, subscribe on IO thread, observe on Main thread
 *
 * @param T
 */
class ApiScheduler<T> : Observable.Transformer<T, T> {

    /**
     * Upstream work runs on an IO pool thread, while every onNext, onError and onCompleted is
     * delivered on the Android main thread.
     */
    override fun call(tObservable: Observable<T>): Observable<T>
            // subscribe IO thread & observe app main thread
            = tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

}
