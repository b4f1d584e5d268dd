/*
 * Keeps public accounts, their session rows and reply messages in the local database in step with
 * the server. updateAllMPAccountAndSDFromServerRequest pages through MpApi and passes each emitted
 * list to updateMPAccountAndSDFromServer. That method copies local session state onto the incoming
 * AppSD rows, stores each account's reply as a new MPMsg if it is not stored yet, then calls
 * saveMPAccountAndMPAppSDListDB. That call makes the stored MP-type AppSD rows and MPAccount rows
 * match the list, so an empty or null list deletes them all.
 */
package ucux.frame.biz

import com.fenrovio.integration.converter.toObject
import rx.Observable
import ucux.entity.dao.AppSDDao
import ucux.entity.dao.MPAccountDao
import ucux.entity.dao.MPMsgDao
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.mp.MPMsg
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.frame.api.MpApi
import ucux.frame.api.request.PageRequest
import ucux.frame.api.request.PageRequestCreator
import ucux.mgr.db.DBManager
import ucux.pb.PageViewModel
import java.util.Date

object MPBiz {
    /**
     * Local ids are the current time in milliseconds, so later calls give equal or greater ids.
     */
    fun genMPMsgLocalId(): Long {
        return Date().time
    }

    fun saveMPMsgDB(msg: MPMsg?): Boolean {
        if (msg == null) return false
        DBManager.instance().daoSession.mpMsgDao.insertOrReplace(msg)
        return true
    }

    fun saveMPMsgsDB(msgs: List<MPMsg>?) {
        if (msgs == null || msgs.isEmpty()) return
        DBManager.instance().daoSession.mpMsgDao.insertOrReplaceInTx(msgs)
    }

    /**
     * Returns the account's message with the highest LOCALID, or null when it has none.
     */
    fun queryLatestMPMsgDB(accountId: Long): MPMsg? {
        val datas = DBManager.instance().daoSession.mpMsgDao.queryBuilder()
                .where(MPMsgDao.Properties.MPAccountID.eq(accountId)).orderDesc(MPMsgDao.Properties.LOCALID).limit(1).list()
        return if (datas.size > 0) datas[0] else null
    }

    /**
     * Used below to skip replies whose server id is already stored for the account.
     */
    fun queryMPMsgDB(accountId: Long, msgId: Long): MPMsg? {
        val datas = DBManager.instance().daoSession.mpMsgDao.queryBuilder()
                .where(MPMsgDao.Properties.MPAccountID.eq(accountId),
                        MPMsgDao.Properties.MPMsgID.eq(msgId))
                .limit(1).list()
        return if (datas.size > 0) datas[0] else null
    }

    fun updateAllMPAccountAndSDFromServerRequest(): Observable<List<MPAccountSDAndAppSD>> {
        // Paging starts at index 1 with 100 per page; MpApi takes page size before page index.
        return PageRequestCreator.create(
                object : PageRequest<MPAccountSDAndAppSD> {
                    override fun getOriginalIndex(): Int
                        = 1
                    override fun getPageSize(): Int
                        = 100

                    override fun genApiRequest(pageIndex: Int, pageSize: Int): Observable<PageViewModel<MPAccountSDAndAppSD>> {
                        return MpApi.getMyMPAccounts(pageSize, pageIndex)
                    }
                }
        ).map { res ->
            updateMPAccountAndSDFromServer(res)
            // The list passes through unchanged, so subscribers receive it after it has been
            // stored.
            res
        }
    }

    fun updateMPAccountAndSDFromServer(datas: List<MPAccountSDAndAppSD>?) {
        if (datas == null || datas.isEmpty()) {
            deleteAllMPAccountAndMPAppSD()
            return
        }
        val newMsgs = mutableListOf<MPMsg>()

        for (data in datas) {
            val sd = data.getSD()
            val account = data.getMPAccount()
            // 新服号信息
            sd.followST = account.followST
            // 本地存储
            val localMp = AppSdBiz.queryAppSdDB(sd.sdid)
            if (null != localMp) {
                sd.sdWarn = localMp.sdWarn
                sd.sno = localMp.sno
                sd.setDate(localMp.date)
                sd.desc = localMp.desc
                sd.unReadCnt = localMp.unReadCnt
                // 公众号设置的不提醒
                sd.tipLevel = if (!account.msgNotify) 0 else localMp.tipLevel
            }
            // 设置新消息
            val reply = account.reply
            if (!reply.isNullOrEmpty()) {
                // If the reply cannot be converted, the loop moves on, but this sd keeps the
                // copied local values and is still saved below.
                val msg = reply.toObject(MPMsg::class.java) ?: continue
                val accountId = account.accountID
                val msgId = msg.mpMsgID
                val localMsg = queryMPMsgDB(accountId, msgId)
                // 本地已有该消息则跳过
                if (localMsg != null) {
                    continue
                }
                // 重新生成本地ID
                msg.localid = genMPMsgLocalId()
                newMsgs += msg
                sd.setDate(msg.date)
                val type = msg.baseContent?.type
                // Types 7, 12 and 8 show the title and 9 a fixed label; any other type, or a
                // missing baseContent, uses desc, which may be null.
                val desc = when (type) {
                    7, 12, 8 -> msg.baseContent.title
                    9 -> "文件"
                    else -> msg.baseContent?.desc
                }
                sd.desc = desc
                // With notifications off the count restarts at 1 silently; with them on, a stored
                // tipLevel of 1 adds one (3 unread becomes 4), otherwise tipLevel becomes 1 and
                // the count restarts at 1.
                if (!account.msgNotify) {
                    sd.unReadCnt = 1
                    sd.tipLevel = 0
                } else {
                    if (null != localMp && localMp.tipLevel == 1) {
                        sd.unReadCnt = localMp.unReadCnt + 1
                    } else {
                        sd.tipLevel = 1
                        sd.unReadCnt = 1
                    }
                }
            }
        }
        // A failure storing messages is only printed, so the account and session rows are still
        // saved.
        try {
            saveMPMsgsDB(newMsgs)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        saveMPAccountAndMPAppSDListDB(datas)
    }

    fun deleteAllMPAccountAndMPAppSD() {
        // Bulk deletes run in SQL without detaching cached entities from the greenDAO session.
        DBManager.instance().daoSession.appSDDao.queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.MP)).buildDelete().executeDeleteWithoutDetachingEntities()

        DBManager.instance().daoSession.mpAccountDao.deleteAll()
    }

    fun saveMPAccountAndMPAppSDListDB(datas: List<MPAccountSDAndAppSD>?) {
        if (datas == null || datas.isEmpty()) {
            deleteAllMPAccountAndMPAppSD()
            return
        }
        val newApps = mutableListOf<Long>()

        for (data in datas) {
            val sd = data.getSD()
            newApps.add(sd.sdid)
        }
        var dao = DBManager.instance().daoSession.appSDDao
        // Removes MP session rows whose SDID is not in the new list, then upserts the new ones.
        dao.queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.MP),
                AppSDDao.Properties.SDID.notIn(newApps)).buildDelete().executeDeleteWithoutDetachingEntities()

        val sds = mutableListOf<AppSD>()
        for (data in datas) {
            val sd = data.getSD()
            sds += sd
        }
        dao.insertOrReplaceInTx(sds)

        val newMps = mutableListOf<Long>()
        for (data in datas) {
            val mp = data.getMPAccount()
            newMps.add(mp.accountID)
        }
        val mpDao = DBManager.instance().daoSession.mpAccountDao
        // Accounts are pruned by AccountID the same way, then upserted.
        mpDao.queryBuilder().where(MPAccountDao.Properties.AccountID.notIn(newMps)).buildDelete().executeDeleteWithoutDetachingEntities()

        val mps = mutableListOf<MPAccount>()
        for (data in datas) {
            mps += data.getMPAccount()
        }
        mpDao.insertOrReplaceInTx(mps)
    }

    fun saveMPAccountDB(mpaccount: MPAccount?): Boolean {
        if (mpaccount == null) return false
        DBManager.instance().daoSession.mpAccountDao.insertOrReplace(mpaccount)
        return true
    }
}
