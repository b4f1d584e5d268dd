/*
 * Base presenter for topic lists, where subclasses supply the long-press labels through
 * getTopicLongClickMenus. onTopicLongClick shows those labels in an action sheet and hands the
 * picked one to onTopicLongClickImpl, which handles delete and copy and which subclasses extend by
 * calling super first. updateFavor treats isPraise on an FblogTopicDisplay as already holding the
 * wanted state and sends it to the server. On failure it rolls back the praise flag and count and
 * refreshes the adapter item. On success it adjusts the top praises and can post a TopicEvent.
 */
package ucux.app.sns.fblog.presenter

import android.support.v4.app.FragmentActivity

import halo.common.android.util.copyToClipboard

import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.sns.fblog.TopicEvent
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.entity.session.Praise
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay

abstract class TopicPresenter(open val view: TopicDisplayView) {

    abstract fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String>

    /**
     * Labels that match nothing are ignored. Exceptions thrown while handling a label are logged
     * and shown to the user instead of propagating.
     */
    open fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {
        try {
            when (menu) {
                //删除话题
                "删除" -> deleteTopic(data)
                //复制
                "复制" -> {
                    // Copies the content description, or an empty string when the content entity
                    // or its description is null.
                    ctx.copyToClipboard(data.realContentEntity?.desc ?: "")
                    AppUtil.showTostMsg(ctx, "已复制")
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }
    }

    /**
     * The sheet's click index i selects from the same menus array that was shown, so labels and
     * actions stay aligned.
     */
    open fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean) {
        val menus = getTopicLongClickMenus(topic, isAdmin)
        if (menus.isEmpty()) return
        AlertBuilder.buildActionSheet(ctx, menus) { _, i ->
            val menu = menus[i]
            onTopicLongClickImpl(ctx, menu, topic)
        }.show()
    }


    /**
     * Sends isPraise, which is true on this path, and adds the returned Praise to the top praises
     * only when the result is non-null.
     */
    private fun addFavor(display: FblogTopicDisplay, postUpdateEvent: Boolean) {
        FBlogApi.setPraise(display.comparatorID, display.isPraise).apiScheduler()
                .subscribe(object : ApiSubscriber<Praise?>() {
                    override fun onError(e: Throwable?) {
                        if (display.isPraise) {
                            display.isPraise = false
                            // The count is floored at zero: 5 becomes 4, and 0 stays 0.
                            display.favCnt = Math.max(display.favCnt - 1, 0)
                            view.updateAdapterItem(display)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(result: Praise?) {
                        result?.let { display.addTopPraises(it) }
                        if (postUpdateEvent) {
                            TopicEvent.notifyTopicChanged(display)
                        }
                    }
                })
    }

    /**
     * On success, removes the current user's praise by passing a Praise that carries only their
     * uid.
     */
    private fun delFavor(display: FblogTopicDisplay, postUpdateEvent: Boolean) {
        FBlogApi.setPraise(display.comparatorID, display.isPraise).apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        // Rolls back only while the flag is still false, so a state that was
                        // toggled again in the meantime is left alone; for example, favCnt 3
                        // becomes 4.
                        if (!display.isPraise) {
                            display.isPraise = true
                            display.favCnt = display.favCnt + 1
                            view.updateAdapterItem(display)
                        }
                        view.toastError(e)
                    }

                    override fun onNext(result: Any?) {
                        display.removeTopPraises(Praise().apply {
                            uid = AppDataCache.instance().uid
                        })
                        if (postUpdateEvent)
                            TopicEvent.notifyTopicChanged(display)
                    }
                })
    }

    /**
     * Non-Fblog displays are ignored; true calls addFavor and false calls delFavor.
     */
    fun updateFavor(display: TopicDisplay, postUpdateEvent: Boolean) {
        if (display is FblogTopicDisplay) {
            if (display.isPraise) {
                addFavor(display, postUpdateEvent)
            } else {
                delFavor(display, postUpdateEvent)
            }
        }
    }

    /**
     * Deletes by comparatorID. On success the view removes the topic and hides loading, and on
     * error only showRequestError is called.
     */
    private fun deleteTopic(data: TopicDisplay) {
        val observable = FBlogApi.delTopic(data.comparatorID)
        observable.apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onNext(result: Any?) {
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
