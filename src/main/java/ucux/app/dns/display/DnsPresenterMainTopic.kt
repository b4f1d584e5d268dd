/*
 * Loads a group's main topic list with cursor paging and adds the admin long-press actions for
 * pinning topics and marking them as essence. Refresh resets mCursorId to 0, each response stores
 * the next cursor, and loadRequest then sends it. Long-press handling first runs the parent's copy
 * and delete branch, then this class's branch, each with its own catch. Every successful admin
 * call updates the topic object, tells the view, hides the loading dialog and shows a toast.
 */
package ucux.app.dns.display

import android.support.v4.app.FragmentActivity

import halo.common.util.orDefault

import rx.Subscription

import ucux.app.dns.base.topic.MainTopicDisplayView
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopicWrapper
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.model.sns.TopicDisplay

/**
 * Open so the essence list can reuse the cursor and menu logic; view is overridden as
 * MainTopicDisplayView for the list-rendering callbacks.
 */
open class DnsPresenterMainTopic(
        gid: Long
        , override val view: MainTopicDisplayView
) : DnsPresenter(gid, view) {

    /**
     * Paging cursor shared with subclasses; 0 means start from the first page.
     */
    var mCursorId: Long = 0

    override fun refreshRequest(gid: Long): Subscription {
        mCursorId = 0
        return request(gid, true)
    }

    override fun loadRequest(gid: Long): Subscription {
        return request(gid,false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {
        return DNSApi.getTopicList(mCursorId, gid, 0).apiScheduler()
                .subscribe(object : ApiSubscriber<DnsTopicWrapper?>() {
                    // isRefresh picks which indicator to close, so a refresh never ends a
                    // load-more spinner.
                    override fun onCompleted() {
                        super.onCompleted()
                        if (isRefresh)
                            view.finishRefresh()
                        else
                            view.finishLoadMore()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Calling onCompleted here closes the indicator, since an RxJava stream
                        // that fails does not also complete.
                        onCompleted()
                        view.showRequestError(e)
                    }

                    override fun onNext(rslt: DnsTopicWrapper?) {
                        // E.g. a response with CursorID 57 makes the next loadRequest send 57,
                        // until a refresh sets it back to 0.
                        mCursorId = rslt?.Topics?.CursorID.orDefault()
                        val noMore = rslt?.Topics?.HasNext.orDefault(true)
                        if (isRefresh)
                            view.renderRefreshResult(rslt.toTopicDataHolder(), noMore)
                        else
                            view.renderLoadResult(rslt.toTopicDataHolder(), noMore)
                    }
                })
    }

    /**--------------------------------长按菜单---------------------------------**/

    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        // TopicDisplayMgr decides from the topic and admin flag which entries appear, and so which
        // labels reach onTopicLongClickImpl.
        return TopicDisplayMgr.getMainTopicLongClickMenus(data, isAdmin)
    }

    /**
     * Each label passes through both when blocks: copy and delete are handled by super and ignored
     * here, while the pinning and essence labels fall through in super.
     */
    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {
        //复制、删除功能实现
        super.onTopicLongClickImpl(ctx, menu, data)

        try {
            when (menu) {
                "设置置顶" -> setTopicTop(data, true)
                "取消置顶" -> setTopicTop(data, false)
                "设置精华帖" -> setTopicPerfect(data, true)
                "取消精华帖" -> setTopicPerfect(data, false)
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }
    }


    /**
     * isHot is the wanted pin state: true pins, false unpins.
     */
    private fun setTopicTop(data: TopicDisplay, isHot: Boolean) {

        DNSApi.setTopicTop(gid, data.comparatorID, isHot).apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(o: Any?) {
                        // The local flag changes only after the server call succeeds, so a failure
                        // leaves the topic as shown.
                        data.isTop = isHot
                        view.onTopicTopStateChanged(data)
                        view.hideRequestLoading()
                        if (isHot)
                            view.toastMsg("已置顶")
                        else
                            view.toastMsg("已取消置顶")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }


    private fun setTopicPerfect(data: TopicDisplay, isPerfect: Boolean) {

        DNSApi.setTopicPerfect(gid, data.comparatorID, isPerfect).apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(o: Any?) {
                        // Essence state lives in isHotArtical; as with pinning, it is set only on
                        // success.
                        data.isHotArtical = isPerfect
                        view.onTopicPerfectStateChanged(data)
                        view.hideRequestLoading()
                        if (isPerfect)
                            view.toastMsg("已设置")
                        else
                            view.toastMsg("已取消")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }
}
