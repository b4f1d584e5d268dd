/*
 * Extensions that turn a stream of ApiResult into checked results or bare data, in RxJava 1 and 2
 * forms. Each passes results through ApiCheckResultFunc2, and retryWhen catches a
 * UserMemberException that has members. The member selector is then shown on the main thread while
 * an io thread waits on a latch until it closes. A confirmed choice makes retryWhen resubscribe
 * the whole request, and a cancel rethrows the exception. Any other error ends the stream
 * unchanged.
 */
package ucux.core.content.net.client

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import java.util.concurrent.CountDownLatch
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.app.CoreApp
import ucux.frame.network.ApiConfig
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.base.UserMemberException
import ucux.core.content.net.func.ApiCheckResultFunc2
import ucux.entity.sws.common.SwsUserMember

// On a UserMemberException the user is asked to pick a member; the request is retried once one is confirmed
fun <T> Observable<ApiResult<T>>.checkResult(): Observable<ApiResult<T>> {
    return this.flatMap(ApiCheckResultFunc2(ApiConfig.RET_DEF_HANDLER))
            .retryWhen { t ->
                t.flatMap { ex ->
                    if (ex is UserMemberException && !ex.members.isEmpty()) {
                        // Written by the selector callback on the main thread and read on io after
                        // the latch. The latch's countDown/await pair makes the write visible to
                        // the io thread.
                        var memberEnable = false
                        return@flatMap Observable.just(ex.members)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    showOrJoinMemberSelect(it) { confirmed -> memberEnable = confirmed }
                                }
                                .observeOn(Schedulers.io())
                                .map {
                                    // The count is already 0 when no AppCompatActivity was on top,
                                    // so the wait is skipped and memberEnable stays false.
                                    if (it.count > 0) {
                                        it.await()
                                    }
                                    if (!memberEnable) {
                                        // An error from the notification observable ends the retry
                                        // and surfaces ex to the subscriber. Emitting Unit instead
                                        // resubscribes the request, and nothing here caps how many
                                        // confirmed selections can follow.
                                        throw ex
                                    }
                                }
                    }
                    // Errors other than a UserMemberException with members pass through, so
                    // retryWhen does not retry them.
                    Observable.error<Unit>(ex)
                }
            }
}

/**
 * RxJava 2 form of checkResult: non-success results become errors by ApiCheckBase's rules, with the
 * same member-selection retry on a UserMemberException.
 */
fun <T> io.reactivex.Observable<ApiResult<T>>.checkResult(): io.reactivex.Observable<ApiResult<T>> =
        this.flatMap(ApiCheckResultFunc2<T>(ApiConfig.RET_DEF_HANDLER))
                .retryWhen { t ->
                    t.flatMap { ex ->
                        if (ex is UserMemberException && !ex.members.isEmpty()) {
                            var memberEnable = false
                            return@flatMap io.reactivex.Observable.just(ex.members)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .map {
                                        showOrJoinMemberSelect(it) { confirmed -> memberEnable = confirmed }
                                    }
                                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                                    .map {
                                        if (it.count > 0) {
                                            // await blocks an io thread for as long as the
                                            // selector stays open.
                                            it.await()
                                        }
                                        if (!memberEnable) {
                                            throw ex
                                        }
                                    }
                        }
                        io.reactivex.Observable.error<Unit>(ex)
                    }
                }

/**
 * Same check and retry as checkResult, but data is mapped before retryWhen, so a retry
 * resubscribes from the original request through the mapping.
 */
fun <T> Observable<ApiResult<T>>.toDataResultOb(): Observable<T> {
    return this.flatMap(ApiCheckResultFunc2(ApiConfig.RET_DEF_HANDLER))
            .map { r -> r.data }
            .retryWhen { t ->
                t.flatMap { ex ->
                    if (ex is UserMemberException && !ex.members.isEmpty()) {
                        var memberEnable = false
                        return@flatMap Observable.just(ex.members)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    showOrJoinMemberSelect(it) { confirmed -> memberEnable = confirmed }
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


/**
 * Delegates to checkResult, so the member-selection retry happens before data is extracted.
 */
fun <T> Observable<ApiResult<T>>.checkToDataResult(): Observable<T> =
        this.checkResult().map { it.data }

/**
 * Shows the member selector on the top activity, or joins the one already open; [onClosed] gets
 * whether a member was confirmed, and the returned latch opens when the selector closes.
 */
private fun showOrJoinMemberSelect(members: List<SwsUserMember>, onClosed: (Boolean) -> Unit): CountDownLatch {
    // One latch per call, counted down once by whichever listener callback fires.
    val ctc = CountDownLatch(1)
    val currentTopActivity = CoreApp.instance().currentTopActivity
    if (currentTopActivity is AppCompatActivity) {
        // While the listener is locked a selector is already shown; this request only waits on
        // that same selection.
        val locked = UserMemberSelectListenerImpl.isLock
        // Registered before the selector is shown on this main-thread pass, so the callback exists
        // before any close can be reported.
        UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener {
            override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                onClosed(true)
                ctc.countDown()
            }

            override fun onUserMemberSelectClosed(activity: Activity?) {
                onClosed(false)
                ctc.countDown()
            }
        })
        // Only a caller that found the listener unlocked opens the selector, passing
        // UserMemberSelectListenerImpl itself as the listener.
        if (!locked) {
            CoreApp.instance().funcDelegate.showUserMemberSelect(currentTopActivity, members, UserMemberSelectListenerImpl)
        }
    } else {
        // Without an AppCompatActivity no selector can be shown. The open latch, with memberEnable
        // left false, makes the caller rethrow the original exception.
        ctc.countDown()
    }
    return ctc
}
