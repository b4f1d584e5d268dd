/*
 * Joins a room by invite code. Once the function-control check passes, it asks the view for a
 * code, then sends that code with the follow request. Results go through the public presenter's
 * shared subscriber.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.app.sns.fblog.FblogBiz
import ucux.core.DontAlertException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi

/**
 * “验证后加入”圈子关注策略的表示器
 */
open class RoomCodeJoinPresenter(override val view: RoomCodeJoinView) : RoomPublicJoinPresenter(view) {

    @Throws(DontAlertException::class)
    override fun execJoin(ctx: Context, room: Room) {
        // If this check throws, the code input dialog never opens.
        FblogBiz.checkRoomFuncControl(ctx, room.gid, true)

        view.showJoinCodeInput { code -> execCodeJoinRequest(room, code) }

    }

    fun execCodeJoinRequest(room: Room, code: String) {
        FBlogApi.applyFollowAsync(room.roomID, code).apiScheduler().subscribe(createJoinSubscriber())
    }
}
