/*
 * Shows a paged list of sub-topics under the parent topic `pid` in a group, and posts new
 * sub-topics there. Refresh resets a shared cursor, and load-more continues from the cursor the
 * last response returned. Both go through one request path that sends results, completion and
 * errors to the view's refresh or load-more callbacks. Adding a topic first uploads any images,
 * puts the uploaded list back into the content, and then submits the topic.
 */
package ucux.app.dns.display

import com.fenrovio.integration.converter.toJson
import halo.common.util.orDefault
import rx.Observable
import rx.Subscription
import ucux.app.dns.base.topic.SubTopicDisplayView
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.InfoContent
import ucux.entity.dns.DnsTopic
import ucux.entity.dns.GTopicH5
import ucux.entity.dns.TopViewModel
import ucux.enums.Scence
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.AttachmentBiz
import ucux.model.sns.TopicDisplay

class DnsPresenterSubTopic(val pid: Long, gid: Long, view: SubTopicDisplayView) : DnsPresenter(gid, view) {
    override val view = view

    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        return TopicDisplayMgr.getSubTopicLongClickMenus(data, isAdmin)
    }

    /**
     * Paging cursor sent with each list request and overwritten by every response, so a load-more
     * continues from wherever the latest response left off.
     */
    var mCursorId = 0L

    override fun refreshRequest(gid: Long): Subscription {
        // Resetting before the request makes a refresh fetch from the first page rather than after
        // the last loaded item.
        mCursorId = 0L
        return request(gid, true)
    }

    override fun loadRequest(gid: Long): Subscription {
        return request(gid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {
        return DNSApi.getSubTopicList(mCursorId, gid, pid, 0).apiScheduler().subscribe(object : ApiSubscriber<TopViewModel<DnsTopic>?>() {

            override fun onNext(result: TopViewModel<DnsTopic>?) {
                mCursorId = result?.CursorID.orDefault()
                // A missing HasNext counts as true, so the view still offers load-more.
                val hasNext = result?.HasNext.orDefault(true)

                if (isRefresh) {
                    view.renderRefreshResult(result.toTopicDataHolder(), hasNext)
                } else {
                    view.renderLoadResult(result.toTopicDataHolder(), hasNext)
                }
            }

            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh)
                    view.finishRefresh()
                else
                    view.finishLoadMore()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Routing errors through onCompleted stops the refresh or load indicator even when
                // the request fails.
                onCompleted()
                view.showRequestError(e)
            }
        })
    }

    fun addTopic(content: InfoContent, gid: Long) {
        val submitObs = (if (!content.imageList.isNullOrEmpty()) {
            // flatMap makes topic creation wait for the upload, and the created topic carries the
            // uploaded image list instead of the local one.
            AttachmentBiz.createImageContentUploader(content.imageList!!, Scence.DNSce.name).flatMap { it ->
                content.imageList = it
                createRequest(content, gid)
            }
        } else {
            createRequest(content, gid)
        })
        submitObs.apiScheduler()
                .subscribe(object : ApiSubscriber<DnsTopic?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: DnsTopic?) {
                        view.hideRequestLoading()
                        view.onTopicSendSuccess(result as TopicDisplay?)
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在发送，请稍后...")
                    }
                })
    }

    private fun createRequest(content: InfoContent, gid: Long): Observable<DnsTopic> {
        val h = GTopicH5()
        h.content = content.toJson()
        h.contentType = 101
        h.extBizType = 6
        // The topic is sent to this single group and linked to the parent topic through `pid`.
        h.setGIDs(listOf(gid))
        h.pid = pid
        return DNSApi.addTopic(h)
    }
}
