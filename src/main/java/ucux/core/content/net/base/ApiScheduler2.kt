/*
 * RxJava 2 transformer, applied with compose, that subscribes upstream on the IO scheduler and
 * delivers results on the Android main thread.
 */
package ucux.core.content.net.base

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApiScheduler2<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())// 指定主线程
    }
}
