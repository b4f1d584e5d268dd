/*
 * Tracks stored push messages that are still sending and marks them as succeeded once their target
 * is handled. Each lookup asks the push message DAO for one command's pending messages, parses
 * each payload into a typed message and keeps those whose group or room id matches. The
 * has-methods only test whether that list is non-empty. The set-methods flip the matching records
 * to the success state and write them back in one transaction. The info variants then post an
 * unread-changed event for the group.
 */
package ucux.frame.biz

import com.fenrovio.integration.converter.toObject
import ucux.entity.common.BasePushMsg
import ucux.entity.push.msg.InfoCommPushMsg
import ucux.entity.push.msg.InfoPushMsg
import ucux.entity.push.msg.RoomCommentPushMsg
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.frame.db.DaoMaster
import ucux.frame.manager.EventCenter

object PushMsgBiz {

    /**
     * Returns true whenever pending messages of the command exist, even if the filter keeps none
     * of them, in which case an empty list goes to updateInTx; false means nothing was pending at
     * all.
     */
    fun setSendingPushMsgSuccess(cmd: PushCmd, filter: (BasePushMsg) -> Boolean): Boolean {
        val msgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(cmd)
        if (msgs.isNullOrEmpty()) {
            return false
        }

        val changed = msgs.filter(filter)
        changed.forEach {
            it.state = SendState.Success.value
        }
        DaoMaster.pushMsgDao.updateInTx(changed)
        return true
    }

    fun getInfoSendingCommentPushMsg(gid: Long): List<InfoCommPushMsg>? {
        val msgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.AddComm)
        if (msgs.isNullOrEmpty()) {
            return null
        }

        // Payloads that fail to parse are dropped by mapNotNull; the result is null when nothing
        // is pending but an empty list when pending messages exist only for other groups.
        return msgs.mapNotNull { it.msg.toObject(InfoCommPushMsg::class.java) }.filter { it.GID == gid }
    }

    fun hasInfoSendingCommentPushMsg(gid: Long): Boolean {
        val msgs = getInfoSendingCommentPushMsg(gid)
        return !msgs.isNullOrEmpty()
    }

    fun setInfoSendingCommentSuccess(gid: Long): Boolean {
        // The event below follows that true result, so it is posted even when no message of this
        // gid was changed.
        val success = setSendingPushMsgSuccess(PushCmd.AddComm) {
            val pushMsg = it.msg.toObject(InfoCommPushMsg::class.java)
            pushMsg?.GID == gid
        }
        if (success) {
            EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(gid)
        }
        return success
    }

    fun getInfoSendingPushMsg(gid: Long): List<InfoPushMsg>? {
        val msgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetInfo)
        if (msgs.isNullOrEmpty()) {
            return null
        }

        return msgs.mapNotNull { it.toInfoPushMsg() }.filter { it.GID == gid }
    }

    fun hasInfoSendingPushMsg(gid: Long): Boolean {
        val msgs = getInfoSendingPushMsg(gid)
        return !msgs.isNullOrEmpty()
    }

    fun setInfoSendingSuccess(gid: Long): Boolean {
        val success = setSendingPushMsgSuccess(PushCmd.GetInfo) {
            val pushMsg = it.toInfoPushMsg()
            pushMsg?.GID == gid
        }
        if (success) {
            EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(gid)
        }
        return success
    }

    fun getGTopicSendingCommentPushMsg(gid: Long): List<RoomCommentPushMsg>? {
        val msgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetGBlogComment)
        if (msgs.isNullOrEmpty()) {
            return null
        }

        return msgs.mapNotNull { it.msg.toObject(RoomCommentPushMsg::class.java) }.filter { it.RoomID == gid }
    }

    fun hasGTopicSendingCommentPushMsg(gid: Long): Boolean {
        val msgs = getGTopicSendingCommentPushMsg(gid)
        return !msgs.isNullOrEmpty()
    }

    fun setGTopicSendingCommentSuccess(gid: Long) {
        val msgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetGBlogComment)
        if (msgs.isNullOrEmpty()) {
            return
        }

        // Unlike the shared helper, unparsable payloads are excluded explicitly, and neither a
        // result nor an event is reported.
        val changed = msgs.filter {
            val msg = it.msg.toObject(RoomCommentPushMsg::class.java)
            msg != null && msg.RoomID == gid
        }
        changed.forEach {
            it.state = SendState.Success.value
        }
        DaoMaster.pushMsgDao.updateInTx(changed)
    }

    fun getFblogSendingCommentPushMsgs(): List<BasePushMsg>? {
        return DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetFBlogComment)
    }

    fun setFblogSendingCommentSuccess() {
        val msgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetFBlogComment)
        if (msgs.isNullOrEmpty()) {
            return
        }

        // Every pending blog comment message is marked, with no filter on any target id.
        msgs.forEach {
            it.state = SendState.Success.value
        }
        DaoMaster.pushMsgDao.updateInTx(msgs)
    }

}
