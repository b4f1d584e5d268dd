/*
 * Keeps the local database in step with the server for cloud session descriptors, cloud messages,
 * system messages and push session results. A descriptor list from the server replaces the locally
 * stored CloudCustom descriptors. A single-descriptor update uses the local row first and asks the
 * server only when that row is missing. The server-facing methods return Rx observables whose map
 * steps do the database writes, so nothing is saved until they are subscribed.
 */
package ucux.frame.biz

import rx.Observable
import ucux.entity.base.SysMsg
import ucux.entity.dao.AppSDDao
import ucux.entity.dao.CloudMsgDao
import ucux.entity.dao.PMSessionResultDao
import ucux.entity.dao.SysMsgDao
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudMsg
import ucux.enums.SDType
import ucux.frame.api.SessionApi
import ucux.mgr.db.DBManager

object SessionBiz {
    fun saveCloudSds(sds: List<AppSD>?) {
        val db = DBManager.instance()
        val appSDDao = db.daoSession.appSDDao
        // A null or empty server list removes every CloudCustom descriptor; rows are deleted in
        // SQL without detaching already loaded entities from the session cache.
        if (sds.isNullOrEmpty()) {
            appSDDao.queryBuilder()
                    .where(AppSDDao.Properties.SDType.eq(SDType.CloudCustom))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
        } else {
            // Only CloudCustom rows whose SDID is absent from the new list are removed. For
            // example, with 1, 2 and 3 stored and 2 and 4 incoming, rows 1 and 3 are deleted, then
            // 2 and 4 are saved.
            val notInSdids = sds!!.map { it.sdid }
            appSDDao.queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.CloudCustom),
                    AppSDDao.Properties.SDID.notIn(
                            notInSdids)).buildDelete().executeDeleteWithoutDetachingEntities()

            AppSdBiz.saveServerAppSds(sds)
        }
    }

    fun updateCloudSdsFromServer(): Observable<List<AppSD>> {
        return SessionApi.getCloudSDs().map {
            saveCloudSds(it)
            return@map it
        }
    }

    fun updateCloudSdMessageFromServer(sdid: Long, desc: String): Observable<AppSD> {
        val sd = AppSdBiz.queryAppSdDB(sdid)

        // The local row is reused when present, so the server is asked only for an sdid that is
        // not stored. The given desc then overwrites the field before the row is written back.
        var sdlist = if (sd != null) Observable.just(sd) else SessionApi.getCloudSD(sdid)
        return sdlist.map {
            AppSdBiz.mergeLocalAppSdField(it, 1)
            it?.desc = desc
            AppSdBiz.insertOrReplace(it)
            return@map it
        }
    }

    fun queryCloudMessagesDB(sdid: Long): List<CloudMsg> {
        val db = DBManager.instance()
        return db.daoSession.cloudMsgDao.queryBuilder().where(CloudMsgDao.Properties.SDID.eq(
                sdid)).orderDesc(CloudMsgDao.Properties.Date).list()
    }

    fun saveCloudMessagesDB(msgs: List<CloudMsg>?) {
        if (msgs.isNullOrEmpty()) return

        val db = DBManager.instance()
        db.daoSession.cloudMsgDao.insertOrReplaceInTx(msgs)
    }

    fun deleteAllCloudMessageDB(sdid: Long) {
        val db = DBManager.instance()
        db.daoSession.cloudMsgDao.queryBuilder().where(CloudMsgDao.Properties.SDID.eq(
                sdid)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    //系统消息
    fun querySysMsgsDB(): List<SysMsg> {
        val db = DBManager.instance()
        return db.daoSession.sysMsgDao.queryBuilder().orderDesc(
                SysMsgDao.Properties.Date).list()
    }

    fun saveSysMsgsDB(msgs: List<SysMsg>?) {
        if (msgs.isNullOrEmpty()) return

        val db = DBManager.instance()
        db.daoSession.sysMsgDao.insertOrReplaceInTx(msgs)
    }

    fun deleteAllSystemMessageDB() {
        val db = DBManager.instance()
        db.daoSession.sysMsgDao.deleteAll()
    }

    //删除推送事件分类
    fun deletePMSessionResultDB(pmsid: Long) {
        val db = DBManager.instance()
        db.daoSession.pmSessionResultDao.queryBuilder().where(
                PMSessionResultDao.Properties.PMSID.eq(
                        pmsid)).buildDelete().executeDeleteWithoutDetachingEntities()
    }
}
