/*
 * Loads the essence topic list of a group page by page. It reuses the parent's cursor field and
 * view callbacks but calls getPerfectTopicList instead of getTopicList. Both refresh and load
 * entry points are overridden because the parent's request helper is private and would fetch the
 * main list.
 */
package ucux.app.dns.display

import halo.common.util.orDefault

import rx.Subscription

import ucux.app.dns.base.topic.MainTopicDisplayView
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopicWrapper
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber

class DnsPresenterEssenceTopic(
        gid: Long
        , view: MainTopicDisplayView
) : DnsPresenterMainTopic(gid, view) {

    override fun refreshRequest(gid: Long): Subscription {
        // Refresh restarts from cursor 0; load continues from the cursor saved by the last
        // response.
        mCursorId = 0
        return request(gid, true)
    }

    override fun loadRequest(gid: Long): Subscription {
        return request(gid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {
        return DNSApi.getPerfectTopicList(mCursorId, gid, 0).apiScheduler()
                .subscribe(object : ApiSubscriber<DnsTopicWrapper?>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        if (isRefresh)
                            view.finishRefresh()
                        else
                            view.finishLoadMore()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Errors also end the refresh or load-more indicator by running the same
                        // completion path.
                        onCompleted()
                        view.showRequestError(e)
                    }

                    override fun onNext(rslt: DnsTopicWrapper?) {
                        // The next cursor comes from this response, so calls must run in order: a
                        // load started before the previous onNext sends the old cursor.
                        mCursorId = rslt?.Topics?.CursorID.orDefault()
                        val noMore = rslt?.Topics?.HasNext.orDefault(true)
                        if (isRefresh)
                            view.renderRefreshResult(rslt.toTopicDataHolder(), noMore)
                        else
                            view.renderLoadResult(rslt.toTopicDataHolder(), noMore)
                    }
                })
    }
}
