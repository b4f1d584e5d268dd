/*
 * Callbacks for when account selection ends, either with a chosen member or cancelled.
 */
package ucux.core.content.net.client

import android.app.Activity
import ucux.entity.sws.common.SwsUserMember

interface UserMemberSelectListener {
    /**用户选择了账号*/
    fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?)

    /**用户取消了账号选择*/
    fun onUserMemberSelectClosed(activity: Activity?)
}
