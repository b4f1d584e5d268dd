/*
 * Declares the BasePushMsg operations that filter by PushCmd and track SendState. Implementers
 * mark batches with a state, fetch the messages that can be processed, and detect, read or
 * complete those still in the sending state.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.common.BasePushMsg
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.mgr.db.DBManager

abstract class PushMsgDao : BaseDaoImpl<BasePushMsg>() {
    override fun getDao(): AbstractDao<BasePushMsg, *> = DBManager.instance().daoSession.basePushMsgDao

    /**
     * Applies the one sendState to every message in the list.
     */
    abstract fun updatePushMsgState(msgs: List<BasePushMsg>?, sendState: SendState)
    abstract fun getCanProcessPushMsg(cmd: PushCmd): MutableList<BasePushMsg>?

    /**
     * 是否存在发送中的推送消息。
     */
    abstract fun hasSendingStatePushMsg(cmd: PushCmd): Boolean

    /**
     * 获取发送中的推送消息。
     */
    abstract fun getSendingStatePushMsg(cmd: PushCmd): List<BasePushMsg>?
    /**
     * 根据命令设置正在发送的推送消息为成功。
     */
    abstract fun setSendingStatePushMsgSuccess(cmd: PushCmd)
}
