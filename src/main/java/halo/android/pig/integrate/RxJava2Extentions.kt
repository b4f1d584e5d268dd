/*
 * Kotlin extensions that move an Observable's work onto the Android main thread, RxJava's io pool
 * or a given Scheduler. apiScheduler subscribes upstream on io and delivers results on the main
 * thread. The map and flatMap helpers call observeOn before the operator, so the mapper and
 * everything after it run on that scheduler until the next observeOn. Each helper has a Function
 * overload and a Kotlin lambda overload with the same behavior.
 */
package halo.android.pig.integrate

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * AndroidSchedulers.mainThread & Schedulers.io
 */
fun <T> Observable<T>.apiScheduler(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Only delivery moves to the main thread, and the thread the upstream subscribes and emits on
 * stays unchanged.
 */
fun <T> Observable<T>.nextOnUIScheduler(): Observable<T> =
        observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.nextOnIOScheduler(): Observable<T> =
        observeOn(Schedulers.io())

/**
 * map
 */
fun <T, R> Observable<T>.mapOnScheduler(scheduler: Scheduler, mapper: Function<T, R>): Observable<R> =
        observeOn(scheduler).map(mapper)

fun <T, R> Observable<T>.mapOnScheduler(scheduler: Scheduler, mapper: (T) -> R): Observable<R> =
        observeOn(scheduler).map(mapper)

fun <T, R> Observable<T>.mapOnIO(mapper: Function<T, R>): Observable<R> =
        observeOn(Schedulers.io()).map(mapper)

fun <T, R> Observable<T>.mapOnIO(mapper: (T) -> R): Observable<R> =
        observeOn(Schedulers.io()).map(mapper)

fun <T, R> Observable<T>.mapOnUI(mapper: Function<T, R>): Observable<R> =
        observeOn(AndroidSchedulers.mainThread()).map(mapper)

fun <T, R> Observable<T>.mapOnUI(mapper: (T) -> R): Observable<R> =
        observeOn(AndroidSchedulers.mainThread()).map(mapper)

/**
 * flatMap
 */
fun <T, R> Observable<T>.flatMapOnScheduler(scheduler: Scheduler, mapper: Function<T, Observable<R>>): Observable<R> =
        observeOn(scheduler).flatMap(mapper)

/**
 * The mapper runs on the scheduler and subscribes to each inner Observable there, but inner items
 * reach downstream on whatever thread that inner Observable emits on.
 */
fun <T, R> Observable<T>.flatMapOnScheduler(scheduler: Scheduler, mapper: (T) -> Observable<R>): Observable<R> =
        observeOn(scheduler).flatMap(mapper)

fun <T, R> Observable<T>.flatMapOnIO(mapper: Function<T, Observable<R>>): Observable<R> =
        observeOn(Schedulers.io()).flatMap(mapper)

fun <T, R> Observable<T>.flatMapOnIO(mapper: (T) -> Observable<R>): Observable<R> =
        observeOn(Schedulers.io()).flatMap(mapper)

fun <T, R> Observable<T>.flatMapOnUI(mapper: Function<T, Observable<R>>): Observable<R> =
        observeOn(AndroidSchedulers.mainThread()).flatMap(mapper)

fun <T, R> Observable<T>.flatMapOnUI(mapper: (T) -> Observable<R>): Observable<R> =
        observeOn(AndroidSchedulers.mainThread()).flatMap(mapper)
