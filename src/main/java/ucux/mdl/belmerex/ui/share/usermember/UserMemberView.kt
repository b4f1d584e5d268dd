/*
 * Contract for a user member screen: start a listing, show its list or error, and report a saved
 * member.
 */
package ucux.mdl.belmerex.ui.share.usermember

import ucux.entity.sws.common.SwsUserMember
import ucux.frame.activity.base.BaseView

interface UserMemberView : BaseView {

    fun requestUserMemberListing()

    fun renderUserMemberListResult(data: List<SwsUserMember>?)

    fun requestUserMemberListError(e: Throwable?)

    fun saveUserMemberResultSuccess(data: SwsUserMember?)
}
