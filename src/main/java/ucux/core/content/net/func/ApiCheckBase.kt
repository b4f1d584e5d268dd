/*
 * Turns a server ApiResult into an Observable according to its ret code. Code 0 passes the result
 * through, codes 3 and 6 notify the listener and complete empty, code 7 goes to errCode handling,
 * and any other code fails with ApiException. The checks exist twice with the same logic: once for
 * RxJava 1 (checkResult, handleRetUserMemberInvalid) and once for RxJava 2 (the methods ending in
 * 2). Subclasses call them, and the listener is the only state they share.
 */
package ucux.core.content.net.func

import com.fenrovio.integration.converter.toObject
import com.fenrovio.integration.converter.toObjectList

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

import ucux.core.app.CoreApp
import ucux.frame.network.ApiConfig
import ucux.core.net.base.ApiException
import ucux.core.content.net.base.ApiResult
import ucux.core.net.base.OnTokenInvalidListener
import ucux.core.content.net.base.UserMemberException
import ucux.entity.common.FuncUrl
import ucux.entity.sws.common.SwsUserMember

abstract class ApiCheckBase<T> {

    /**
     * Null means codes 3 and 6 still complete empty but nobody is notified; the no-arg constructor
     * fills it from ApiConfig.RET_DEF_HANDLER.
     */
    var mListener: OnTokenInvalidListener?

    constructor() : this(ApiConfig.RET_DEF_HANDLER) {

    }

    constructor(mListener: OnTokenInvalidListener?) {
        this.mListener = mListener
    }

    /**
     * 检测是否被迫下线或返回失败
     */
    protected fun checkResult(apiResult: ApiResult<T>): Observable<ApiResult<T>> {

        if (0 == apiResult.ret)
            return Observable.just(apiResult)

        if (3 == apiResult.ret) {

            if (mListener != null)
                mListener!!.onApiTokenInvalid(apiResult)

            // Completing with no item and no error means subscribers see neither onNext nor
            // onError, only completion, so the listener is the only reaction.
            return Observable.empty()
        }

        if (6 == apiResult.ret) { // 系统维护

            if (mListener != null)
                mListener!!.onServerMaintain(apiResult)

            return Observable.empty()
        }

        //用户成员信息无效
        return if (apiResult.ret == 7) {
            // Code 7 is resolved by errCode, and every path there ends in an error.
            handleRetUserMemberInvalid(apiResult)
        } else Observable.error(ApiException(apiResult))

    }
    /**
     * Same branching as checkResult, but it builds RxJava 2 observables so it can sit in RxJava 2
     * chains.
     */
    protected fun checkResult2(apiResult: ApiResult<T>): io.reactivex.Observable<ApiResult<T>> {

        if (0 == apiResult.ret)
            return io.reactivex.Observable.just(apiResult)

        if (3 == apiResult.ret) {

            if (mListener != null)
                mListener!!.onApiTokenInvalid(apiResult)

            return io.reactivex.Observable.empty()
        }

        if (6 == apiResult.ret) { // 系统维护

            if (mListener != null)
                mListener!!.onServerMaintain(apiResult)

            return io.reactivex.Observable.empty()
        }

        //用户成员信息无效
        return if (apiResult.ret == 7) {
            handleRetUserMemberInvalid2(apiResult)
        } else io.reactivex.Observable.error(ApiException(apiResult))

    }

    /**
     * 处理 ret = 7 的返回情况
     */
    protected fun handleRetUserMemberInvalid(apiResult: ApiResult<T>): Observable<ApiResult<T>> {

        // errCode 7001 carries a member list in infoMsg. A non-empty list becomes
        // UserMemberException so callers can act on the members, while a null or empty one falls
        // back to a plain ApiException.
        if (apiResult.errCode == 7001) {

            val members = apiResult.infoMsg.toObjectList(SwsUserMember::class.java)
            return if (members == null || members.isEmpty()) {
                Observable.error(ApiException(apiResult))
            } else Observable.error(UserMemberException(members, apiResult.msg)) //返回可操作的UserMemberException

        }


        //根据infoMsg[FuncUrl] 跳转
        if (apiResult.errCode == 7002) {

            // errCode 7002 carries a FuncUrl in infoMsg; without a non-empty Action there is
            // nothing to open, so it fails directly.
            val funcUrl = apiResult.infoMsg.toObject(FuncUrl::class.java)
            return if (funcUrl == null || funcUrl.Action.isNullOrEmpty()) {
                //返回失败
                Observable.error(ApiException(apiResult))
            } else Observable.just(funcUrl).observeOn(AndroidSchedulers.mainThread())//跳转处理
                    .flatMap(object : Func1<FuncUrl, Observable<ApiResult<T>>?> {
                        // Runs on the main thread because of the observeOn above. It opens the
                        // Action through funcDelegate on the current activity, if there is one,
                        // then still emits ApiException so the caller's chain ends in error.
                        override fun call(url: FuncUrl): Observable<ApiResult<T>> {

                            val activity = CoreApp.instance().currentActivity
                            if (activity != null)
                                CoreApp.instance().funcDelegate.resolveUrl(activity, url.Action)

                            //返回失败
                            return Observable.error(ApiException(apiResult))

                        }
                    })
        }

        //返回失败
        return Observable.error(ApiException(apiResult))

    }

    /**
     * 处理 ret = 7 的返回情况
     */
    protected fun handleRetUserMemberInvalid2(apiResult: ApiResult<T>): io.reactivex.Observable<ApiResult<T>> {

        if (apiResult.errCode == 7001) {

            val members = apiResult.infoMsg.toObjectList(SwsUserMember::class.java)
            return if (members == null || members.isEmpty()) {
                io.reactivex.Observable.error(ApiException(apiResult))
            } else io.reactivex.Observable.error(UserMemberException(members, apiResult.msg)) //返回可操作的UserMemberException

        }


        //根据infoMsg[FuncUrl] 跳转
        if (apiResult.errCode == 7002) {

            val funcUrl = apiResult.infoMsg.toObject(FuncUrl::class.java)
            return if (funcUrl == null || funcUrl.Action.isNullOrEmpty()) {
                //返回失败
                io.reactivex.Observable.error(ApiException(apiResult))
            } else io.reactivex.Observable.just(funcUrl).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//跳转处理
                    .flatMap(object : io.reactivex.functions.Function<FuncUrl, io.reactivex.Observable<ApiResult<T>>> {
                        // Mirrors the RxJava 1 branch: the navigation side effect runs on the main
                        // thread, then ApiException is emitted.
                        override fun apply(funcUrl: FuncUrl): io.reactivex.Observable<ApiResult<T>> {
                            val activity = CoreApp.instance().currentActivity
                            if (activity != null)
                                CoreApp.instance().funcDelegate.resolveUrl(activity, funcUrl.Action)
                            //返回失败
                            return io.reactivex.Observable.error(ApiException(apiResult))

                        }
                    })
        }

        //返回失败
        return io.reactivex.Observable.error(ApiException(apiResult))

    }
}
