/*
 * Finds the session through SessionBiz.getGroupAppSd, which matches BID with type Info or
 * ScienceGroup, and leaves the summary, date and badge reset to InfoBiz.
 */
package ucux.app.biz

import ucux.entity.session.sd.Info

/**
 * Session (AppSD) updates made from the app's screens; the stored sessions themselves are kept by
 * [ucux.frame.biz.AppSdBiz].
 */
object AppSdBiz {

    /**
     * Resets the group's info session from the given info (the newest one shown, or null when the
     * list is empty): summary, date and unread badge. Does nothing when the group has no session.
     */
    fun updateSessionByInfoReset(gid: Long, info: Info?) {
        val sd = SessionBiz.getGroupAppSd(gid) ?: return
        InfoBiz.resetInfoSessionUnreadAndDesc(sd, info)
    }
}
