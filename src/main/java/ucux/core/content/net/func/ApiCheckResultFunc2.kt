/*
 * Fits a flatMap step on either an RxJava 1 or RxJava 2 stream of replies. The optional token
 * listener is handed to ApiCheckBase.
 */
package ucux.core.content.net.func

import rx.Observable
import rx.functions.Func1

import ucux.core.content.net.base.ApiResult
import ucux.core.net.base.OnTokenInvalidListener

/**
 * Checks a reply with ApiCheckBase's rules and emits the whole ApiResult, so callers still read
 * ret and msg on success. Serves RxJava 1 (call) and RxJava 2 (apply) streams.
 */
class ApiCheckResultFunc2<T> : ApiCheckBase<T>, Func1<ApiResult<T>, Observable<ApiResult<T>>>,
        io.reactivex.functions.Function<ApiResult<T>, io.reactivex.Observable<ApiResult<T>>> {

    constructor() : super()

    constructor(listener: OnTokenInvalidListener?) : super(listener)

    /**
     * RxJava 1 path: the checked reply passes on whole, without mapping to its data.
     */
    override fun call(apiResult: ApiResult<T>): Observable<ApiResult<T>> = checkResult(apiResult)

    /**
     * RxJava 2 path: goes through checkResult2, which returns the io.reactivex Observable type.
     */
    override fun apply(apiResult: ApiResult<T>): io.reactivex.Observable<ApiResult<T>> = checkResult2(apiResult)
}
