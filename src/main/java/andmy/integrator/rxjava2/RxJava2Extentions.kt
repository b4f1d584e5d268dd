/*
 * Adds Observable helpers that choose the thread for downstream work. Each helper calls observeOn,
 * which moves only the later steps, before map or flatMap, so the mapper runs on the chosen
 * scheduler. apiScheduler also sets subscribeOn, so the upstream subscription starts on the io
 * pool. Every map and flatMap helper comes in a pair, one taking an RxJava Function and one taking
 * a Kotlin lambda, with the same behaviour.
 */
package andmy.integrator.rxjava2

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * For a network call built as an Observable, the subscription runs on io and results reach
 * subscribers on the Android main thread. A later observeOn overrides this delivery thread.
 */
fun <T> Observable<T>.apiScheduler(): Observable<T> {
    return this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.nextOnUIScheduler(): Observable<T> {
    return this
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.nextOnIOScheduler(): Observable<T> {
    return this
        .observeOn(Schedulers.io())
}

fun <T, R> Observable<T>.mapOnScheduler(scheduler: Scheduler, mapper: Function<T, R>): Observable<R> {
    return this
        .observeOn(scheduler)
        .map(mapper)
}

fun <T, R> Observable<T>.mapOnScheduler(scheduler: Scheduler, mapper: (T) -> R): Observable<R> {
    return this
        .observeOn(scheduler)
        .map(mapper)
}

fun <T, R> Observable<T>.mapOnIO(mapper: Function<T, R>): Observable<R> {
    
    return this
        .observeOn(Schedulers.io())
        .map(mapper)
}

fun <T, R> Observable<T>.mapOnIO(mapper: (T) -> R): Observable<R> {
    
    return this
        .observeOn(Schedulers.io())
        .map(mapper)
}



fun <T, R> Observable<T>.mapOnUI(mapper: Function<T, R>): Observable<R> {
    
    return this
        .observeOn(AndroidSchedulers.mainThread())
        .map(mapper)
}

fun <T, R> Observable<T>.mapOnUI(mapper: (T) -> R): Observable<R> {

    return this
        .observeOn(AndroidSchedulers.mainThread())
        .map(mapper)
}

/**
 * Inner Observables from mapper are subscribed on the thread that calls mapper unless they set
 * their own scheduler. Their emissions are merged, so results from different items may interleave.
 */
fun <T, R> Observable<T>.flatMapOnScheduler(scheduler: Scheduler, mapper: Function<T, Observable<R>>): Observable<R> {
    return this
        .observeOn(scheduler)
        .flatMap(mapper)
}

fun <T, R> Observable<T>.flatMapOnScheduler(scheduler: Scheduler, mapper: (T) -> Observable<R>): Observable<R> {
    return this
        .observeOn(scheduler)
        .flatMap(mapper)
}

fun <T, R> Observable<T>.flatMapOnIO(mapper: Function<T, Observable<R>>): Observable<R> {
    return this
        .observeOn(Schedulers.io())
        .flatMap(mapper)
}

fun <T, R> Observable<T>.flatMapOnIO(mapper: (T) -> Observable<R>): Observable<R> {
    return this
        .observeOn(Schedulers.io())
        .flatMap(mapper)
}

fun <T, R> Observable<T>.flatMapOnUI(mapper: Function<T, Observable<R>>): Observable<R> {
    return this
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(mapper)
}

fun <T, R> Observable<T>.flatMapOnUI(mapper: (T) -> Observable<R>): Observable<R> {
    return this
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(mapper)
}
