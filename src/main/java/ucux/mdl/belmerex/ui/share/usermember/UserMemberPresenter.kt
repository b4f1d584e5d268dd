/*
 * Runs two kinds of network calls for a view: loading the member list for a role type and saving
 * one member through SwsCommonApi.saveUMCache. Each call reports its start, result and error back
 * to the view. Each kind keeps its own Subscription, so a new request unsubscribes the previous
 * one of the same kind, and at most one of each kind is in flight. stopRequest cancels both.
 */
package ucux.mdl.belmerex.ui.share.usermember

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.common.SwsUserMember
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi

class UserMemberPresenter(val view: UserMemberView) {

    private var mPreviousUMRequest: Subscription? = null

    private var mPreviousSaveRequest: Subscription? = null

    fun requestUserMemberList(roleType: String) {
        // Cancelling the earlier load keeps a slower, stale response from rendering over a newer
        // one.
        mPreviousUMRequest?.unsubscribe()
        mPreviousUMRequest = SwsCommonApi.getUserMemberList(roleType)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<SwsUserMember>?>() {
                    override fun onError(e: Throwable?) {
                        view.requestUserMemberListError(e)
                    }

                    override fun onNext(result: List<SwsUserMember>?) {
                        view.renderUserMemberListResult(result)
                    }

                    override fun onStart() {
                        view.requestUserMemberListing()
                    }
                })
    }

    fun saveUserMember(data: SwsUserMember) {
        mPreviousSaveRequest?.unsubscribe()
        mPreviousSaveRequest = SwsCommonApi.saveUMCache(data)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<SwsUserMember?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: SwsUserMember?) {
                        view.saveUserMemberResultSuccess(result)
                        // Only the success path hides the loading state here; onError itself does
                        // not call hideRequestLoading.
                        view.hideRequestLoading()
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在保存，请稍后...")
                    }
                })
    }

    /**
     * Unsubscribing stops any callback from reaching the view after this point.
     */
    fun stopRequest() {
        mPreviousUMRequest?.unsubscribe()
        mPreviousSaveRequest?.unsubscribe()
    }
}
