/*
 * Reports how the member picker ended: a confirmed member, or closed without one.
 */
package ucux.frame.network

import android.app.Activity
import ucux.entity.sws.common.SwsUserMember

interface UserMemberSelectListener {
    fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?)

    fun onUserMemberSelectClosed(activity: Activity?)
}
