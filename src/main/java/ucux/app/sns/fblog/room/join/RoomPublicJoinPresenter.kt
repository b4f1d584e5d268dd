/*
 * Joins a room directly. After the function-control check, it sends a follow request and reports
 * start, success or failure to the view. createJoinSubscriber is shared with the invite-code
 * subclass, which overrides view with a narrower type.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.app.sns.fblog.FblogBiz
import ucux.core.DontAlertException
import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber

/**
 * “允许无条件加入”圈子关注策略的表示器
 */
open class RoomPublicJoinPresenter(open val view: RoomPublicJoinView) : BaseRoomJoinPresenter {

    @Throws(DontAlertException::class)
    override fun execJoin(ctx: Context, room: Room) {
        // If this check throws, no follow request is sent.
        FblogBiz.checkRoomFuncControl(ctx, room.gid, true)

        FBlogApi.applyFollowAsync(room.roomID).apiScheduler().subscribe(createJoinSubscriber())

    }

    /**
     * Builds a new subscriber on each call, so each request gets its own.
     */
    protected fun createJoinSubscriber(): ApiSubscriber<Room?> = object : ApiSubscriber<Room?>() {

        override fun onError(e: Throwable?) {
            super.onError(e)
            // A null error is replaced by a generic failure exception before it reaches the view.
            view.onRoomJoinFailed(e ?: UxException("关注失败"))
        }

        override fun onNext(result: Room?) {
            super.onNext(result)
            // A null result shows no success message and sends no room-followed event.
            if (result == null) {
                return
            }
            view.onRoomJoinSuccess(result)
        }

        override fun onStart() {
            super.onStart()
            view.onRoomJoinStart("正在处理，请稍后...")
        }
    }
}
