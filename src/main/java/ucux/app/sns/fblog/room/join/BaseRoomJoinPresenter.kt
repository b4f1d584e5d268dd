/*
 * Declares the join action that each follow-policy presenter implements; an implementation may
 * throw DontAlertException.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context

import ucux.core.DontAlertException
import ucux.entity.session.blog.Room

/**
 * 加入圈子表示器
 */
interface BaseRoomJoinPresenter {

    @Throws(DontAlertException::class)
    fun execJoin(ctx: Context, room: Room)
}
