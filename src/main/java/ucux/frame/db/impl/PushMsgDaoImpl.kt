/*
 * Stores queued push messages through greenDAO and tracks their send state for each command.
 * Writes keep one row per PID. getCanProcessPushMsg picks up messages that are Fail or Pending and
 * under MAX_ERROR_COUNT errors. The Sending ones for a command are moved to Success in bulk. Every
 * state change goes through updatePushMsgState, which edits the entities in memory and then writes
 * them with one updateInTx call.
 */
package ucux.frame.db.impl

import org.greenrobot.greendao.query.QueryBuilder
import ucux.entity.common.BasePushMsg
import ucux.entity.dao.BasePushMsgDao
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.frame.db.dao.PushMsgDao

class PushMsgDaoImpl : PushMsgDao() {
    val MAX_ERROR_COUNT = 5

    /**
     * Rows with the same PID are deleted first, so the following insertOrReplace leaves a single
     * row for that PID. A null item writes nothing and returns -1.
     */
    override fun insertOrReplace(item: BasePushMsg?) : Long {

        if (item == null)
            return -1

        getDao()
                .queryBuilder()
                .where(BasePushMsgDao.Properties.PID.eq(item.pid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        return getDao().insertOrReplace(item)
    }

    /**
     * This filter is shared by the list and count queries: rows for this command in Sending state,
     * newest PID first.
     */
    private fun createSendingStatePushMsgQuery(cmd: PushCmd): QueryBuilder<BasePushMsg> {
        return getDao()
                .queryBuilder()
                .where(BasePushMsgDao.Properties.Cmd.eq(cmd.value), BasePushMsgDao.Properties.State.eq(SendState.Sending.value))
                .orderDesc(BasePushMsgDao.Properties.PID)
    }

    /// 查询发送中的推送消息
    override fun getSendingStatePushMsg(cmd: PushCmd): List<BasePushMsg> {
        return createSendingStatePushMsgQuery(cmd)
                .list()
    }

    /// 判断发送中状态的推送消息
    override fun hasSendingStatePushMsg(cmd: PushCmd): Boolean {
        return createSendingStatePushMsgQuery(cmd)
                .buildCount()
                .count() > 0
    }
    /// 设置发送中状态的消息为成功状态
    override fun setSendingStatePushMsgSuccess(cmd: PushCmd) {
        getDao()
                .queryBuilder()
                .where(BasePushMsgDao.Properties.Cmd.eq(cmd.value), BasePushMsgDao.Properties.State.eq(SendState.Sending.value))
                .list()
                .let { updatePushMsgState(it, SendState.Success) }
    }
    /// 更新推送消息的发送状态
    override fun updatePushMsgState(msgs: List<BasePushMsg>?, sendState: SendState) {
        if (msgs == null || msgs.isEmpty())
            return

        for (it in msgs) {
            it.state = sendState.value
        }

        updateInTx(msgs)
    }

    /// 可以推送的消息
    override fun getCanProcessPushMsg(cmd: PushCmd): MutableList<BasePushMsg>? {
        // The where and whereOr clauses are ANDed together. A row must have ErrCount under 5,
        // match cmd, and be either Fail or Pending, so a row whose ErrCount reaches 5 is never
        // returned again.
        return getDao()
                .queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(MAX_ERROR_COUNT), BasePushMsgDao.Properties.Cmd.eq(cmd.value))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.value), BasePushMsgDao.Properties.State.eq(SendState.Pending.value))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .list()
    }
}
