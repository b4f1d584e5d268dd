package ucux.app.push

import android.util.Log
import com.fenrovio.integration.converter.toObject
import org.simple.eventbus.EventBus
import ucux.app.biz.InfoBiz
import ucux.app.biz.MPBiz
import ucux.app.biz.SessionBiz
import ucux.app.managers.UnreadHelper
import ucux.app.sns.fblog.TopicEvent
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.entity.common.BasePushMsg
import ucux.entity.push.msg.InfoCommPushMsg
import ucux.entity.push.msg.InfoPushMsg
import ucux.entity.push.msg.MPPushMsg
import ucux.entity.push.msg.RoomCommentPushMsg
import ucux.entity.push.msg.RoomNewTopicMsg
import ucux.entity.push.msg.RoomPushMsg
import ucux.entity.session.sd.Info
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.frame.api.InfoApi
import ucux.frame.db.DaoMaster
import ucux.frame.manager.EventCenter

/**
 * Handles the push messages that are worked off together (batch) or that only mark something new
 * for the user. Such a message goes to "Sending" while its notice waits to be seen; the screen
 * that shows it sets it to "Success" (see PushMsgBiz / BasePushMsgBiz). A message whose work
 * fails goes to "Fail" with one more error, so the next run takes it again.
 */
object BatchProcessor {

    private const val TAG = "BatchProcessor"

    /** a group's info got new comments; the payload is the group id (Long) */
    const val EVENT_NEW_INFO_COMMENT = "NEW_INFO_COMMENT"

    private fun canProcess(cmd: PushCmd): List<BasePushMsg> =
            DaoMaster.pushMsgDao.getCanProcessPushMsg(cmd) ?: emptyList()

    private fun setState(msgs: List<BasePushMsg>, state: SendState) {
        DaoMaster.pushMsgDao.updatePushMsgState(msgs, state)
    }

    private fun setFailed(msgs: List<BasePushMsg>, e: Throwable) {
        Log.e(TAG, "推送处理异常", e)
        if (msgs.isEmpty()) return
        msgs.forEach {
            it.state = SendState.Fail.value
            it.errCount = it.errCount + 1
            it.errMsg = e.message
        }
        DaoMaster.pushMsgDao.updateInTx(msgs)
    }

    /* ================================ 资讯(公函) ================================ */

    fun processInfoPushMsgs() {
        val msgs = canProcess(PushCmd.GetInfo)
        if (msgs.isEmpty()) return
        processInfoPushes(msgs)
    }

    /**
     * @return true when the infos were fetched and stored
     */
    fun processInfoPush(pushMsg: BasePushMsg): Boolean = processInfoPushes(listOf(pushMsg))

    /**
     * Fetches the pushed infos, stores them per group, and puts the latest of each group on its
     * session with one more unread per info.
     */
    private fun processInfoPushes(msgs: List<BasePushMsg>): Boolean {
        try {
            val pushes = msgs.mapNotNull { it.msg.toObject(InfoPushMsg::class.java) }
            if (pushes.isEmpty()) {
                setState(msgs, SendState.Success)
                return false
            }
            val infos: List<Info> = InfoApi.getInfoListByPushMsg(pushes).toBlocking().first() ?: emptyList()
            infos.groupBy { it.gid }.forEach { (gid, items) ->
                DaoMaster.infoDao.insertOrReplaceInTx(gid, items)
                val sd = SessionBiz.getGroupAppSd(gid) ?: return@forEach
                val latest = items.maxBy { it.date?.time ?: 0L }
                InfoBiz.mergeAppSdDescAndDataByInfo(sd, latest)
                sd.tipLevel = 1
                sd.unReadCnt = (if (sd.unReadCnt < 0) 0 else sd.unReadCnt) + items.size
                SessionBiz.insertOrReplaceSD(sd)
                UnreadHelper.instance().postUpdateAppSd(sd)
            }
            // the infos stay marked new for their group's screens
            setState(msgs, SendState.Sending)
            pushes.map { it.GID }.distinct().forEach {
                EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(it)
            }
            return true
        } catch (e: Exception) {
            setFailed(msgs, e)
            return false
        }
    }

    fun processInfoCommentPushMsgs() {
        val msgs = canProcess(PushCmd.AddComm)
        if (msgs.isEmpty()) return
        processInfoComments(msgs)
    }

    /**
     * 资讯新评论(单条)
     */
    fun processOrderComment(pushMsg: BasePushMsg) {
        processInfoComments(listOf(pushMsg))
    }

    /**
     * Marks the comments new and shows their group's session as having something new
     * (tip level 0, one unread), as InfoBiz.resetInfoSessionUnreadAndDesc reads it.
     */
    private fun processInfoComments(msgs: List<BasePushMsg>) {
        try {
            setState(msgs, SendState.Sending)
            val gids = msgs.mapNotNull { it.msg.toObject(InfoCommPushMsg::class.java)?.GID }.distinct()
            gids.forEach { gid ->
                SessionBiz.getGroupAppSd(gid)?.let { sd ->
                    if (sd.unReadCnt <= 0) {
                        sd.tipLevel = 0
                        sd.unReadCnt = 1
                        SessionBiz.insertOrReplaceSD(sd)
                    }
                    UnreadHelper.instance().postUpdateAppSd(sd)
                }
                EventBus.getDefault().post(gid, EVENT_NEW_INFO_COMMENT)
                EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(gid)
            }
        } catch (e: Exception) {
            setFailed(msgs, e)
        }
    }

    /* ================================ 群话题 ================================ */

    fun processGTopicPushMsgs() {
        val msgs = canProcess(PushCmd.GetGMainTopic)
        if (msgs.isEmpty()) return
        processGTopics(msgs)
    }

    fun processGMainTopicPushMsgs(pushMsg: BasePushMsg) {
        processGTopics(listOf(pushMsg))
    }

    private fun processGTopics(msgs: List<BasePushMsg>) {
        try {
            setState(msgs, SendState.Sending)
            msgs.mapNotNull { it.msg.toObject(RoomPushMsg::class.java)?.RoomID }.distinct().forEach {
                EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(it)
            }
        } catch (e: Exception) {
            setFailed(msgs, e)
        }
    }

    fun processGTopicCommentPushMsgs() {
        val msgs = canProcess(PushCmd.GetGBlogComment)
        if (msgs.isEmpty()) return
        processGTopicComments(msgs)
    }

    fun processGBlogCommentPushMsgs(pushMsg: BasePushMsg) {
        processGTopicComments(listOf(pushMsg))
    }

    /**
     * Comments on group topics: new until the group's comment list is opened
     * (PushMsgBiz.setGTopicSendingCommentSuccess).
     */
    private fun processGTopicComments(msgs: List<BasePushMsg>) {
        try {
            setState(msgs, SendState.Sending)
            msgs.mapNotNull { it.msg.toObject(RoomCommentPushMsg::class.java)?.RoomID }.distinct().forEach {
                EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(it)
            }
        } catch (e: Exception) {
            setFailed(msgs, e)
        }
    }

    /* ================================ 圈子 ================================ */

    fun processFblogCommentPushMsgs() {
        val msgs = canProcess(PushCmd.GetFBlogComment)
        if (msgs.isEmpty()) return
        processFblogComments(msgs)
    }

    fun processFblogCommentPush(pushMsg: BasePushMsg) {
        processFblogComments(listOf(pushMsg))
    }

    /**
     * Comments on the user's fblog topics: counted on the fblog tab until the comment list is
     * seen (UnreadHelper.clearFBlogCommentNotify).
     */
    private fun processFblogComments(msgs: List<BasePushMsg>) {
        try {
            setState(msgs, SendState.Sending)
            UnreadManager.resetFblogCommentUnread()
            TopicEvent.notifyNewComment()
        } catch (e: Exception) {
            setFailed(msgs, e)
        }
    }

    /**
     * New main topics in followed rooms: the room keeps the newest topic's text and date, and
     * shows a dot until opened (UnreadHelper.clearFblogMainTopicNotify).
     */
    fun processFblogPushMsgs() {
        val msgs = canProcess(PushCmd.GetRoomMainTopic)
        if (msgs.isEmpty()) return
        try {
            setState(msgs, SendState.Sending)
            msgs.mapNotNull { it.msg.toObject(RoomNewTopicMsg::class.java) }
                    .groupBy { it.RoomID }
                    .forEach { (roomId, items) ->
                        val room = DaoMaster.roomDao.queryRoom(roomId) ?: return@forEach
                        val newest = items.maxBy { it.NewTopicDate?.time ?: 0L } ?: return@forEach
                        room.newTopicDesc = newest.NewTopicDesc
                        room.newTopicDate = newest.NewTopicDate
                        DaoMaster.roomDao.insertOrReplace(room)
                    }
            UnreadManager.resetFblogMainTopicUnread()
            TopicEvent.notifyMainTopicByPushMessage()
        } catch (e: Exception) {
            setFailed(msgs, e)
        }
    }

    /* ================================ 好友/群员 ================================ */

    /**
     * 新的朋友：红点，直到"新的朋友"被打开
     */
    fun processNewFriednNotify(pushMsg: BasePushMsg) {
        try {
            setState(listOf(pushMsg), SendState.Sending)
            UnreadHelper.instance().postNewFriendNotify()
        } catch (e: Exception) {
            setFailed(listOf(pushMsg), e)
        }
    }

    /**
     * 好友请求/拒绝：更新"好友通知"会话
     */
    fun processFriendNotify(pushMsg: BasePushMsg) {
        try {
            SessionBiz.instance().updateSessionByFriendRequest(pushMsg, 1)
            setState(listOf(pushMsg), SendState.Success)
        } catch (e: Exception) {
            setFailed(listOf(pushMsg), e)
        }
    }

    /**
     * 新群员/入群申请：更新"群组通知"会话，待"群组通知"打开后完成
     */
    fun processNewMemberNotify(pushMsg: BasePushMsg) {
        try {
            SessionBiz.updateSessionByGroupRequest(pushMsg, 1)
            setState(listOf(pushMsg), SendState.Sending)
        } catch (e: Exception) {
            setFailed(listOf(pushMsg), e)
        }
    }

    fun processGetUserRequest(pushMsg: BasePushMsg) {
        processNewMemberNotify(pushMsg)
    }

    /* ================================ 公众号 ================================ */

    fun processMPPush(pushMsg: BasePushMsg) {
        try {
            setState(listOf(pushMsg), SendState.Sending)
            val mp = pushMsg.msg.toObject(MPPushMsg::class.java)
            if (mp != null) MPBiz.getAppSDListSync(listOf(mp))
            setState(listOf(pushMsg), SendState.Success)
        } catch (e: Exception) {
            setFailed(listOf(pushMsg), e)
        }
    }
}
