/*
 * Picks the join presenter for a room from its privacy and follow policy, and hands the same
 * combined view to whichever presenter it chooses.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context
import android.widget.Toast

import kotlin.jvm.JvmStatic

import ucux.entity.session.blog.Room
import ucux.enums.RoomFollowPolicyType

/**
 * 加入策略表示器工厂类
 */
object RoomJoinPresenterFactory {

    @JvmStatic
    fun create(room: Room, view: RoomJoinView): BaseRoomJoinPresenter {

        // Privacy value 2 takes the public path whatever followPolicy is, so this check must stay
        // ahead of the policy branches.
        if (room.privacy == 2) {
            return RoomPublicJoinPresenter(view)
        }
        val followPolicy = room.followPolicy

        if (followPolicy == RoomFollowPolicyType.NeverAllowed.value) {
            return RoomNeverJoinPresenter(view)

        } else if (followPolicy == RoomFollowPolicyType.ByInvCode.value) {
            return RoomCodeJoinPresenter(view)

        } else if (followPolicy == RoomFollowPolicyType.ByAdmPermit.value) {
            return RoomAdmPermitJoinPresenter(view)

        } else {
            // An unrecognised policy gets a presenter that only shows a toast and sends no
            // request.
            return object : BaseRoomJoinPresenter {
                override fun execJoin(ctx: Context, room: Room) {
                    Toast.makeText(ctx, "无法识别的加入行为", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
