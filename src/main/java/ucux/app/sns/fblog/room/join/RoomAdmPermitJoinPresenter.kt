/*
 * Sends a follow application that an administrator must approve, and reports the request's start,
 * acceptance or failure to the view.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber

/**
 * “审核后加入”圈子关注策略的表示器
 */
class RoomAdmPermitJoinPresenter(val view: RoomAdmPermitJoinView) : BaseRoomJoinPresenter {

    override fun execJoin(ctx: Context, room: Room) {
        FBlogApi.applyFollowAsync(room.roomID).apiScheduler().subscribe(object : ApiSubscriber<Room?>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                // A null error still reaches the view as a generic request-failed exception, so
                // the view always has a message to show.
                view.onRoomJoinFailed(e ?: UxException("发送请求失败"))
            }

            override fun onNext(result: Room?) {
                super.onNext(result)
                // A null result is ignored, so no acceptance message is shown.
                if (result == null) {
                    return
                }
                view.onRoomJoinRequestSuccess("成功发送请求，等待管理员审核。")
            }

            override fun onStart() {
                super.onStart()
                // onStart runs when the subscription begins, before the request, so the view can
                // show its loading alert first.
                view.onRoomJoinStart("正在发送请求，请稍后...")
            }
        })
    }
}
