/*
 * Runs two server calls about an info item's receivers and reports their progress to InfoRcvView:
 * fetching the receive-member list, and sending a reminder to members. Each call shows a loading
 * message when it starts. On success it passes the result on and then hides the message. On error
 * only showRequestError is called.
 */
package ucux.app.info.rcv

import rx.Observable
import rx.Subscription

import ucux.app.biz.InfoBiz
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.sd.InfoReceiveMember
import ucux.frame.api.InfoApi
import ucux.frame.api.base.ApiSubscriber

class InfoRcvPresenter(val view: InfoRcvView) {

    /**
     * Returns the subscription so the caller can unsubscribe. The member list goes to
     * renderInfoRcv before loading is hidden.
     */
    fun requestRcvMembers(gid: Long, infoId: Long): Subscription{
        var observable:Observable<List<InfoReceiveMember>> = InfoBiz.getInfoRecMbrs(gid, infoId)
        return observable.apiScheduler().subscribe(object : ApiSubscriber<List<InfoReceiveMember>?>(){
            override fun onError(e: Throwable?) {
                view?.showRequestError(e)
            }

            override fun onNext(result: List<InfoReceiveMember>?) {
                view?.renderInfoRcv(result)
                view?.hideRequestLoading()
            }

            override fun onStart() {
                view?.showRequestLoading("正在获取数据，请稍后...")
            }
        })

    }

    /**
     * Returns no subscription, so the caller cannot cancel this call. A null reply is shown as an
     * empty message.
     */
    fun requestAlert(infoID: Long, rmdType: Int, optType: Int) {
        var observable:Observable<String> = InfoApi.remindRecMbrs(infoID, rmdType, optType)
        observable.apiScheduler().subscribe(object : ApiSubscriber<String?>() {
            override fun onNext(result: String?) {
                view?.hideRequestLoading()
                view?.alertMessage(result?:"")
            }

            override fun onError(e: Throwable?) {
                view?.showRequestError(e)
            }

            override fun onStart() {
                view?.showRequestLoading("正在请求，请稍后...")
            }
        })

    }

}
