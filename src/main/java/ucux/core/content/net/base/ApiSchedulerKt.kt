@file:JvmName("ApiSchedulerKt")

package ucux.core.content.net.base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Subscribes on the IO pool and delivers on the main thread, so subscribers may touch views
 * directly.
 */
fun <T>Observable<T>.apiScheduler():Observable<T>{
    return this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Call form of [apiScheduler] for callers that pass the request: apiScheduler(request).
 * Java keeps calling ApiSchedulerKt.apiScheduler(request), which is the extension above.
 */
@JvmName("apiSchedulerOf")
fun <T> apiScheduler(observable: Observable<T>): Observable<T> = observable.apiScheduler()
