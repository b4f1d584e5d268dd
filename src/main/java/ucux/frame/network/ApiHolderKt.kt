/*
 * Rx extensions that run each ApiResult through ApiCheckResultFunc2 and recover from
 * UserMemberException by letting the user pick a member. On that error, the retryWhen handler
 * shows the member picker on the main thread from the top AppCompatActivity. It registers a
 * one-shot listener with UserMemberSelectListenerImpl, then blocks an io thread on a latch until
 * the picker reports back. A confirmed choice resubscribes the source; a close without a choice,
 * an empty member list or any other error ends the stream with that error.
 */
@file:JvmName("ApiHolderKt")

package ucux.frame.network

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import java.util.concurrent.CountDownLatch
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.content.net.base.ApiResult
import ucux.entity.sws.common.SwsUserMember
import ucux.frame.FrameApp

/**
 * When the handler's inner observable emits an item, retryWhen resubscribes upstream; when it
 * emits an error, the stream ends.
 */
fun <T> Observable<ApiResult<T>>.checkResult(): Observable<ApiResult<T>>
        = this.flatMap<ApiResult<T>>(ApiCheckResultFunc2<T>(ApiConfig.RET_DEF_HANDLER)).retryWhen {
    it.flatMap {
        when {
            it is UserMemberException -> {
                // With no members to choose from, there is nothing to retry with.
                if (it.members.isEmpty())
                    Observable.error(it)
                else {
                    val error = it
                    // The listener writes this on the main thread, and the io thread reads it
                    // after the latch opens.
                    var memberEnable = false
                    Observable.just<List<SwsUserMember>>(it.members)
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                val ctc = CountDownLatch(1)
                                // Without a current AppCompatActivity the latch opens at once and
                                // memberEnable stays false, so the error is rethrown.
                                val topActy = FrameApp.instance().topActivity as? AppCompatActivity
                                if (topActy != null) {
                                    // While listeners are pending, the picker is not shown again;
                                    // this request only adds its listener and gets the same
                                    // outcome.
                                    if (!UserMemberSelectListenerImpl.isLock()){
                                        FrameApp.instance().getUxDelegate().showUserMemberSelect(topActy, it, UserMemberSelectListenerImpl)
                                    }
                                    UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener{
                                        override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                            memberEnable = true
                                           ctc.countDown()
                                        }

                                        override fun onUserMemberSelectClosed(activity: Activity?) {
                                           memberEnable = false
                                            ctc.countDown()
                                        }

                                    })
                                } else ctc.countDown()
                                // The latch is passed downstream so the wait happens off the main
                                // thread.
                                ctc
                            }
                            .observeOn(Schedulers.io())
                            .map {
                                // Blocks until either callback counts down; a count of zero means
                                // no picker was shown.
                                if (it.count > 0L) //wait
                                    it.await()
                                // On success the map yields Unit, and that item triggers the
                                // resubscribe.
                                if (!memberEnable)
                                    throw error
                            }
                }
            }
            else -> Observable.error(it)
        }
    }
}

/**
 * Runs the same checks and retry as checkResult, then unwraps the data.
 */
fun <T> Observable<ApiResult<T>>.checkToDataResult(): Observable<T>
        = this.checkResult().map { it.data }

/**
 * Repeats checkResult's steps with the data unwrapped before retryWhen, so a retry resubscribes
 * the whole chain, map included.
 */
fun <T> Observable<ApiResult<T>>.toDataResultOb(): Observable<T>
        = this.flatMap<ApiResult<T>>(ApiCheckResultFunc2<T>(ApiConfig.RET_DEF_HANDLER))
        .map { it.data }
        .retryWhen {
            it.flatMap {
                when {
                    it is UserMemberException -> {
                        if (it.members.isEmpty())
                            Observable.error(it)
                        else {
                            val error = it
                            var memberEnable = false
                            // Runs the same picker-and-latch flow as in checkResult.
                            Observable.just<List<SwsUserMember>>(it.members)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map {
                                        val ctc = CountDownLatch(1)
                                        val topActy = FrameApp.instance().topActivity as? AppCompatActivity
                                        if (topActy != null) {
                                            if (!UserMemberSelectListenerImpl.isLock()){
                                                FrameApp.instance().getUxDelegate().showUserMemberSelect(topActy, it, UserMemberSelectListenerImpl)
                                            }
                                            UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener{
                                                override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                                    memberEnable = true
                                                    ctc.countDown()
                                                }

                                                override fun onUserMemberSelectClosed(activity: Activity?) {
                                                    memberEnable = false
                                                    ctc.countDown()
                                                }

                                            })
                                        } else ctc.countDown()
                                        ctc
                                    }
                                    .observeOn(Schedulers.io())
                                    .map {
                                        if (it.count > 0L) //wait
                                            it.await()
                                        if (!memberEnable)
                                            throw error
                                    }
                        }
                    }
                    else -> Observable.error(it)
                }
            }
        }
