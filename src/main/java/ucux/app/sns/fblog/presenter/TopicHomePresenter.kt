/*
 * Drives a room's home topic list and the long-press actions on its main topics. refreshRequest
 * and loadRequest fetch topics through FBlogApi on the api scheduler and pass the result,
 * converted by toTopicDataHolder, to HomeTopicView; they close the refresh or load-more indicator
 * on completion or error. For long presses, getMainTopicLongClickMenus builds label strings from
 * admin status and topic ownership. onTopicLongClickImpl then matches the picked label back to
 * setTopicTop, setTopicPerfect or setGag. On success each of these three writes the new flag into
 * the same FblogTopicDisplay before notifying the view, so the next menu built for that topic
 * shows the opposite label.
 */
package ucux.app.sns.fblog.presenter

import android.support.v4.app.FragmentActivity

import halo.common.util.orDefault

import rx.Subscription

import ucux.app.sns.fblog.toTopicDataHolder
import ucux.app.sns.fblog.topicdisplay.HomeTopicView
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.RoomAndTopics
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay

open class TopicHomePresenter(override val view: HomeTopicView) : TopicPresenter(view) {

    /**
     * Passes true and 0 as the last two request arguments, where loadRequest passes false and the
     * caller's id. The Subscription is returned so the caller can unsubscribe.
     */
    open fun refreshRequest(roomId: Long): Subscription {
        val req = FBlogApi.getMainTopicsAsync(roomId, true, 0)
        return req.apiScheduler().subscribe(object : ApiSubscriber<RoomAndTopics?>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.finishRefresh()
                view.showRequestError(e)
            }

            override fun onNext(result: RoomAndTopics?) {
                // The boolean is true only when at least 20 main topics came back: 20 or 25 topics
                // give true, 19 give false.
                view.renderRefreshResult(result.toTopicDataHolder(), (result?.mainTopics?.size.orDefault() >= 20))
                result?.let {
                    // Room values are applied after the list is rendered and only when the result
                    // carries a room; load-more results never update them.
                    if (it.room != null)
                        view.refreshViewValuesByRoomDataRefresh(it.room!!)
                }
            }

            override fun onCompleted() {
                super.onCompleted()
                view.finishRefresh()
            }
        })
    }

    /**
     * Fetches further topics with false and idOfMinRplDate, and appends them through
     * renderLoadResult rather than replacing the list.
     */
    open fun loadRequest(roomId: Long, idOfMinRplDate: Long): Subscription {
        val req = FBlogApi.getMainTopicsAsync(roomId, false, idOfMinRplDate)
        return req.apiScheduler().subscribe(object : ApiSubscriber<RoomAndTopics?>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.finishLoadMore()
                view.showRequestError(e)
            }

            override fun onNext(result: RoomAndTopics?) {
                // Unlike refreshRequest, this forwards to the ApiSubscriber base before rendering.
                super.onNext(result)
                view.renderLoadResult(result.toTopicDataHolder(), (result?.mainTopics?.size.orDefault() >= 20))
            }

            override fun onCompleted() {
                super.onCompleted()
                view.finishLoadMore()
            }
        })
    }

    /**
     * Other TopicDisplay types get an empty array, so onTopicLongClick returns without showing a
     * sheet.
     */
    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        if (data is FblogTopicDisplay) {
            return getMainTopicLongClickMenus(data, isAdmin)
        } else {
            return arrayOf()
        }
    }

    /**
     * The order of labels is fixed. An admin on someone else's topic gets the top, perfect, gag,
     * delete and copy labels, five in all. On their own topic the gag label is left out, leaving
     * four. A non-admin gets delete and copy on their own topic, and only copy on anyone else's.
     */
    private fun getMainTopicLongClickMenus(data: FblogTopicDisplay, isAdmin: Boolean): Array<String> {
        val list = ArrayList<String>()
        if (isAdmin) {
            if (data.isTop) {
                list.add("取消置顶")
            } else {
                list.add("设置置顶")
            }
            if (data.isHotArtical) {
                list.add("取消精华帖")
            } else {
                list.add("设置精华帖")
            }
            // Admins are never offered a gag or un-gag label for a topic whose author has their
            // own uid.
            if (data.uid != AppDataCache.instance().uid) {
                if (data.isGag) {
                    list.add("取消禁言")
                } else {
                    list.add("禁言")
                }
            }
        }
        if (!isAdmin) {
            if (AppDataCache.instance().uid == data.uid) {
                list.add("删除")
            }
        } else {
            //添加删除动作
            list.add("删除")
        }
        list.add("复制")
        return list.toTypedArray()
    }

    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {
        // The base handles the delete and copy labels first, and those labels fall through to the
        // empty else below. For data that is not an FblogTopicDisplay, the
        // IllegalArgumentException is thrown after the base has already acted. That throw sits
        // outside the try, so it reaches the caller.
        super.onTopicLongClickImpl(ctx, menu, data)
        when {
            data is FblogTopicDisplay -> try {
                when (menu) {
                    //精华帖
                    "设置精华帖" -> setTopicPerfect(data, true)
                    "取消精华帖" -> setTopicPerfect(data, false)
                    //禁言
                    "禁言" -> setGag(data, true)
                    "取消禁言" -> setGag(data, false)
                    "设置置顶" -> setTopicTop(data, true)
                    "取消置顶" -> setTopicTop(data, false)
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Only errors thrown while starting a request land here; server failures arrive in
                // each subscriber's onError.
                e.printStackTrace()
                showExceptionMsg(e, ctx)
            }
            else -> throw IllegalArgumentException("数据格式不正确，Expect=${FblogTopicDisplay::class.java} Actual=${data::class.java}")
        }
    }

    /**
     * Loading is hidden inside onNext here, while the perfect and gag setters hide it in
     * onCompleted.
     */
    private fun setTopicTop(data: FblogTopicDisplay, isTop: Boolean) {
        val req = FBlogApi.setTopicTop(data.comparatorID, isTop)
        req.apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onStart() {
                view.showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(result: Any?) {
                // The flag is written only after the server succeeds, so a failed request leaves
                // both the topic and its menu label unchanged.
                data.isTop = isTop
                view.onTopicTopStateChanged(data)
                view.hideRequestLoading()
                if (isTop) {
                    view.toastMsg("已置顶")
                } else {
                    view.toastMsg("已取消置顶")
                }
            }
        })
    }


    /**
     * 设置精华帖/取消精华帖
     */
    private fun setTopicPerfect(data: FblogTopicDisplay, isPerfect: Boolean) {
        // Uses comparatorID as the topic key, as setTopicTop does.
        val req = FBlogApi.setTopicPerfect(data.comparatorID, isPerfect)
        req.apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onCompleted() {
                super.onCompleted()
                view.hideRequestLoading()
            }

            override fun onStart() {
                view.showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(result: Any?) {
                // Updating isHotArtical makes getMainTopicLongClickMenus offer the reverse label
                // next time.
                data.isHotArtical = isPerfect
                view.onTopicPerfectStateChanged(data)
                if (isPerfect) {
                    view.toastMsg("已设置")
                } else {
                    view.toastMsg("已取消")
                }
            }
        })
    }

    /**
     * 设置禁言/取消禁言
     */
    private fun setGag(data: FblogTopicDisplay, isGag: Boolean) {
        // Acts on the topic author, data.uid, in the room given by data.data.RoomID, not on the
        // topic itself.
        val req = FBlogApi.forbidUser(data.data.RoomID, data.uid, isGag)
        req.apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onCompleted() {
                super.onCompleted()
                view.hideRequestLoading()
            }

            override fun onStart() {
                view.showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(result: Any?) {
                // The gag flag is stored on this topic object only; other topics by the same
                // author keep their own isGag values.
                data.isGag = isGag
                view.onGagStateChanged(data)
                if (isGag) {
                    view.toastMsg("禁言成功")
                } else {
                    view.toastMsg("已取消禁言")
                }
            }
        })
    }
}
