/*
 * Picks a default icon resource for a session and checks the length of info content before it is
 * accepted.
 */
package ucux.frame.biz

import ucux.bl.R
import ucux.enums.SDType
import ucux.impl.IMSessionAdapter

object AppSdUISupport {
    /**
     * 会话默认图标，可能会根据传入的SD而有所区别。
     * @param sd 用来供计算SD图标的。
     * @return 返回计算后的图标
     */
    @JvmStatic
    fun getSessionDefaultIcon(sd: IMSessionAdapter): Int {
        // MP sessions are checked first, so they get the subscribe icon whatever their ID.
        if (sd.sessionType.value == SDType.MP.value) {
            return R.drawable.skin_ph_home_subscribe
        }

        val sessionID = sd.ID
        val sessionIcon: Int

        // Each reserved session ID has its own icon, and every other ID falls back to the company
        // icon.
        when (sessionID) {
            AppSdBiz.SESSION_ID_FRIEND_REQUEST -> sessionIcon = R.drawable.skin_ph_home_friend_noti
            AppSdBiz.SESSION_ID_SYS_MSG -> sessionIcon = R.drawable.skin_ph_home_sys_msg
            AppSdBiz.SESSION_ID_GROUP_REQUEST_SESSION -> sessionIcon = R.drawable.skin_ph_home_group_noti
            else -> sessionIcon = R.drawable.skin_ph_home_company
        }

        return sessionIcon
    }

    @Throws(InfoContentLengthInvalidException::class)
    fun checkInfoContentLength(content: String?) {
        // Null or empty content fails. Up to 1000 characters passes, and 1001 throws.
        if (content == null || content.isEmpty()) {
            throw InfoContentLengthInvalidException("内容不能为空，快去编辑吧！")
        } else if (content.length > 1000) {
            throw InfoContentLengthInvalidException("正文内容超过最大长度1000")
        }
    }
}
