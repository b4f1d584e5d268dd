/*
 * Stores ads and ad responses through DBManager's DAO session. When isDBConnecting() is false, new
 * responses go into an in-memory list that is mirrored as JSON in PBCache instead of the database.
 * queryUnUploadADResponseList moves that buffer into the database once isDBConnecting() is true,
 * and then queries. After an upload succeeds, the records are flagged as uploaded and any response
 * older than seven days is pruned.
 */
package ucux.mdl.common.dao

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList

import java.util.Date

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType
import ucux.entity.dao.ADResponseDao
import ucux.frame.app.printDebug
import ucux.mgr.cache.PBCache
import ucux.mgr.db.DBManager

object ADDaoImpl : ADDao {
    private const val TAG = "AD DB"

    /**
     * Filled from the PBCache JSON on first access; empty or unparsable JSON gives an empty list.
     * The insert methods append to it and the transfer step clears it.
     */
    private val _ADResponsesTemp: MutableList<ADResponse> by lazy {
        val tempJson = PBCache.getADResponsesTempJson()
        if (tempJson.isNullOrEmpty()) {
            arrayListOf<ADResponse>()
        } else {
            try {
                tempJson.toObjectList(ADResponse::class.java)?.toMutableList() ?: arrayListOf()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf<ADResponse>()
            }
        }
    }

    override fun isDBConnecting(): Boolean {
        return DBManager.instance().isConnecting
    }

    override fun queryADList(@ADType adType: Int, filterInvalidTime: Boolean): List<AD>? {
        val adList = DBManager.instance().daoSession
                .getADDao()
                .queryBuilder()
                .where(ucux.entity.dao.ADDao.Properties.TypeID.eq(adType))
                .orderAsc(ucux.entity.dao.ADDao.Properties.SNO)
                .list()
        // Keeps only ads with both dates set whose window contains now, with both ends included:
        // for a 10:00–12:00 window, 12:00 is kept and 12:01 is dropped.
        if (filterInvalidTime) {
            val nowTime = System.currentTimeMillis()
            return adList.filter { ad: AD ->
                val startTime = ad.start
                val endTime = ad.end

                startTime != null && endTime != null && nowTime >= startTime.time && nowTime <= endTime.time
            }
        }
        return adList
    }

    override fun insertOrReplaceAdList(ads: List<AD>?) {
        if (ads.isNullOrEmpty()) return
        val daoSession = DBManager.instance().daoSession
        daoSession.getADDao().insertOrReplaceInTx(ads)
    }

    override fun deleteADList(typeID: Int) {
        // Removes every ad of this type. Entities already loaded in the session are not detached.
        DBManager.instance().daoSession.getADDao().queryBuilder().where(ucux.entity.dao.ADDao.Properties.TypeID.eq(typeID)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun insertOrReplaceAdResponseForUploadSuccess(list: List<ADResponse>?) {
        if (list.isNullOrEmpty()) return
        for (response in list) {
            // Sets the flag on the caller's own objects before saving them.
            response.isUpload = true
        }
        val daoSession = DBManager.instance().daoSession
        daoSession.getADResponseDao().insertOrReplaceInTx(list)
        // 60*60*24*7 = 604,800 seconds, times 1000 = 604,800,000 ms. Any response with a
        // CreateDate before now minus seven days is deleted, whatever its upload flag.
        val expiredTime = Date().time - (60 * 60 * 24 * 7) * 1000L
        daoSession.getADResponseDao().queryBuilder()
                .where(ADResponseDao.Properties.CreateDate.lt(expiredTime))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    override fun queryUnUploadADResponseList(): List<ADResponse>? {
        try {
            // The order is to write to the database first and then clear memory and cache. If the
            // insert throws, the buffer and its cached JSON survive for the next call, and the
            // per-pair delete before insert keeps a retry from making duplicates.
            if (_ADResponsesTemp.isNotEmpty() && isDBConnecting()) {
                printDebug("本地包含广告反馈记录，转存到数据库", TAG)
                insertOrReplaceADResponseList(_ADResponsesTemp)
                _ADResponsesTemp.clear()
                PBCache.setADResponsesTempJson("")
                printDebug("转存记录成功", TAG)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printDebug("转存记录成功失败：${e.message}", TAG)
        }
        // Runs even when the transfer above failed.
        val daoSession = DBManager.instance().daoSession
        return daoSession.getADResponseDao().queryBuilder().where(ADResponseDao.Properties.IsUpload.eq(false)).list()
    }

    override fun queryADResponseList(adid: Long, optype: Int): List<ADResponse>? {
        if (isDBConnecting()) {
            return DBManager.instance()
                    .daoSession
                    .getADResponseDao()
                    .queryBuilder()
                    .where(ADResponseDao.Properties.ADID.eq(adid),
                            ADResponseDao.Properties.OpType.eq(optype))
                    .list()
        }
        // Falls back to the in-memory buffer while the database is not in use.
        return _ADResponsesTemp.filter {
            it.ADID == adid && it.opType == optype
        }
    }

    override fun insertOrReplaceADResponse(adResponse: ADResponse) {
        if (isDBConnecting()) {
            val daoSession = DBManager.instance().daoSession
            // Deletes any row with the same ADID and OpType first, so at most one response per ad
            // and operation stays stored.
            daoSession.getADResponseDao()
                    .queryBuilder()
                    .where(ADResponseDao.Properties.ADID.eq(adResponse.ADID),
                            ADResponseDao.Properties.OpType.eq(adResponse.OpType))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            daoSession.getADResponseDao().insertOrReplace(adResponse)
        } else {
            // Appends without removing duplicates, and rewrites the whole cached JSON on each
            // call.
            _ADResponsesTemp.add(adResponse)
            PBCache.setADResponsesTempJson(_ADResponsesTemp.toJson())
        }
    }

    override fun insertOrReplaceADResponseList(response: List<ADResponse>?) {
        if (response.isNullOrEmpty()) return

        if (isDBConnecting()) {
            val daoSession = DBManager.instance().daoSession
            // Each item is deleted and inserted on its own, not in one shared transaction.
            for (res in response) {
                daoSession
                        .getADResponseDao()
                        .queryBuilder()
                        .where(ADResponseDao.Properties.ADID.eq(res.ADID),
                                ADResponseDao.Properties.OpType.eq(res.OpType))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities()
                daoSession.getADResponseDao().insertOrReplace(res)
            }
        } else {
            _ADResponsesTemp.addAll(response)
            PBCache.setADResponsesTempJson(_ADResponsesTemp.toJson())
        }
    }
}
