package ucux.core.net.base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Subscribe on IO & observe on main thread
 *
 * @receiver Observable<T>
 * @return Observable<T>
 */
internal fun <T> Observable<T>.apiScheduler(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
