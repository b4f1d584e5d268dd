package ucux.core.content.net.client

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.base.UserMemberException
import ucux.core.content.net.func.ApiCheckBase
import ucux.core.net.base.OnTokenInvalidListener
import ucux.entity.sws.common.SwsUserMember
import ucux.frame.network.ApiConfig

/**
 * RxJava 2 twin of ApiCheckResultFunc2: checks a reply with ApiCheckBase's rules and emits the
 * whole ApiResult.
 */
private class ApiCheckResultFunc2Rx2<T>(listener: OnTokenInvalidListener?) : ApiCheckBase<T>(listener),
        Function<ApiResult<T>, Observable<ApiResult<T>>> {

    override fun apply(apiResult: ApiResult<T>): Observable<ApiResult<T>> = checkResult2(apiResult)
}

// RxJava 2 form of checkResult in ApiExtKt.kt: on a UserMemberException the user is asked to pick
// a member; the request is retried once one is confirmed
fun <T> Observable<ApiResult<T>>.checkResult(): Observable<ApiResult<T>> {
    return this.flatMap(ApiCheckResultFunc2Rx2<T>(ApiConfig.RET_DEF_HANDLER))
            .retryWhen { t ->
                t.flatMap { ex ->
                    if (ex is UserMemberException && !ex.members.isEmpty()) {
                        var memberEnable = false
                        return@flatMap Observable.just(ex.members)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    val ctc = CountDownLatch(1)
                                    val currentTopActivity = CoreApp.instance().currentTopActivity
                                    if (currentTopActivity is AppCompatActivity) {
                                        if (!UserMemberSelectListenerImpl.isLock) {
                                            UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener {
                                                override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                                    memberEnable = true
                                                    ctc.countDown()
                                                }

                                                override fun onUserMemberSelectClosed(activity: Activity?) {
                                                    memberEnable = false
                                                    ctc.countDown()
                                                }
                                            })
                                            CoreApp.instance().funcDelegate.showUserMemberSelect(currentTopActivity, it, UserMemberSelectListenerImpl)
                                        }
                                    } else {
                                        ctc.countDown()
                                    }
                                    ctc
                                }
                                .observeOn(Schedulers.io())
                                .map {
                                    if (it.count > 0) {
                                        it.await()
                                    }
                                    if (!memberEnable) {
                                        throw ex
                                    }
                                }
                    }
                    Observable.error<Unit>(ex)
                }
            }
}
