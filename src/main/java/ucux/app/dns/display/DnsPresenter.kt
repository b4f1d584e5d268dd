/*
 * Presents a group's topic actions: toggling a praise on a topic, and handling the copy and delete
 * entries of a topic's long-press menu. Each action starts one DNSApi request through apiScheduler
 * and reports back through the shared view. Subclasses supply list loading and extra menu entries
 * and inherit these handlers. Praise toggling treats isPraise as the state already chosen, and the
 * error handlers undo that change on the topic object.
 */
package ucux.app.dns.display

import android.support.v4.app.FragmentActivity

import halo.common.android.util.copyToClipboard

import ucux.app.dns.base.topic.BaseTopicPresenterWithLongAction
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopic
import ucux.entity.session.Praise
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay

/**
 * gid is the group sent with delete requests; view is open so subclasses can override it with a
 * narrower view type.
 */
abstract class DnsPresenter(
        val gid: Long
        , open val view: TopicDisplayView
) : BaseTopicPresenterWithLongAction {
    override fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isBigImage: Boolean) {
        super.onTopicLongClick(ctx, topic, isBigImage)
    }

    /**--------------------------------赞相关---------------------------------**/

    private fun addFavor(gid: Long, display: DnsTopic, postUpdateEvent: Boolean) {
        val id = display.ID
        val uid = AppDataCache.instance().uid

        // Adds a praise for the current user; gid here is the method argument, not the class
        // property.
        DNSApi.addPraise(gid, id, uid).apiScheduler().subscribe(object : ApiSubscriber<Praise?>() {
            override fun onError(e: Throwable?) {
                // Rolls back only while isPraise is still true, so a state changed again in the
                // meantime is left alone; favCnt is clamped, so a count of 0 stays 0 instead of
                // becoming -1.
                if (display.isPraise) {
                    display.isPraise = false
                    display.favCnt = Math.max(display.favCnt - 1, 0)
                    view.updateAdapterItem(display)
                }
                view.toastError(e)
            }

            override fun onNext(rslt: Praise?) {
                // A null result leaves the top praises untouched but still posts the update event
                // when asked.
                if (rslt!=null)
                    display.addTopPraises(rslt)

                if (postUpdateEvent)
                    TopicDisplayMgr.postUpdateTopicEvent(display)
            }
        })
    }


    private fun delFavor(display: DnsTopic, postUpdateEvent: Boolean) {
        DNSApi.delPraise(display.ID).apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        // Mirror of the add rollback: restore the praise flag and the count, e.g.
                        // favCnt 4 goes back to 5.
                        if (!display.isPraise) {
                            display.isPraise = true
                            display.favCnt += 1
                            view.updateAdapterItem(display)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(o: Any?) {
                        // Only uid is filled in; this bare Praise is what removeTopPraises
                        // receives for the current user.
                        val praise = Praise()
                        praise.uid = AppDataCache.instance().uid
                        display.removeTopPraises(praise)

                        if (postUpdateEvent)
                            TopicDisplayMgr.postUpdateTopicEvent(display)
                    }
                })
    }

    fun updateFavor(gid: Long, display: TopicDisplay, postUpdateEvent: Boolean) {
        if (display !is DnsTopic)
            return

        // isPraise already holds the wanted state: true means the praise must now be stored on the
        // server, false means removed; displays that are not DnsTopic are ignored.
        if (display.isPraise)
            addFavor(gid, display, postUpdateEvent)
        else
            delFavor(display, postUpdateEvent)
    }

    /**--------------------------------删除帖子---------------------------------**/

    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {

        // Any exception from a branch is logged and shown to the user instead of propagating;
        // other labels fall through so subclasses can handle them.
        try {
            when (menu) {
                "复制" -> {
                    // A topic without realContentEntity or desc copies an empty string.
                    copyToClipboard(ctx,  data.realContentEntity?.desc ?: "")
                    AppUtil.showTostMsg(ctx, "已复制")
                }
                "删除" -> {
                    deleteTopic(data)
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }
    }


    private fun deleteTopic(data: TopicDisplay) {

        // onStart shows the loading dialog before the request runs; on success the view first
        // drops the topic, then the dialog is hidden and a toast shown.
        DNSApi.deleteTopic(gid, data.comparatorID).apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(o: Any?) {
                        view.onTopicDelete(data)
                        view.hideRequestLoading()
                        view.toastMsg("删除成功")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }
}
