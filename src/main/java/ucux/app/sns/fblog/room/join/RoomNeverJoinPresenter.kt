/*
 * Handles rooms that do not accept applications: it only shows a toast and sends no request.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.entity.session.blog.Room

/**
 * “不能申请后加入”圈子关注策略的表示器
 */
class RoomNeverJoinPresenter(val view: RoomNeverJoinView) : BaseRoomJoinPresenter {

    override fun execJoin(ctx: Context, room: Room) {
        view.showToast("该圈子不允许申请加入,只能管理员手动添加。")
    }
}
