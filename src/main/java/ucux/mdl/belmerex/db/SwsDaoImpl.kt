/*
 * Implements SwsDao as a singleton over the shared DBManager session, matching rows on the ResKey
 * column. Query and delete treat a null or empty key as nothing to do. insertOrReplace first
 * deletes rows with the record's ResKey and then writes the record, leaving that key with a single
 * row.
 */
package ucux.mdl.belmerex.db

import ucux.entity.dao.MetaCoursePublishRecordDao
import ucux.entity.sws.meta.MetaCoursePublishRecord
import ucux.mgr.db.DBManager

object SwsDaoImpl:SwsDao{

    override fun queryMetaCoursePublishRecord(key: String?): MetaCoursePublishRecord? {
        if (key.isNullOrEmpty())
            return null
        // Returns only the first matching row, or null when none match.
        return DBManager.instance().daoSession
                .metaCoursePublishRecordDao
                .queryBuilder()
                .where(MetaCoursePublishRecordDao.Properties.ResKey.eq(key))
                .list()
                .firstOrNull()
    }

    override fun deleteMetaCoursePublishRecord(key: String?) {
        if (key.isNullOrEmpty())
            return
        // Deletes directly in the database without detaching cached entities from the session.
        DBManager.instance()
                .daoSession
                .metaCoursePublishRecordDao
                .queryBuilder()
                .where(MetaCoursePublishRecordDao.Properties.ResKey.eq(key))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    override fun insertOrReplaceMetaCoursePublishRecord(record: MetaCoursePublishRecord) {
        // A null or empty ResKey skips the delete, so only the insertOrReplace takes effect.
        deleteMetaCoursePublishRecord(record.ResKey)
        val db = DBManager.instance().daoSession
        db.metaCoursePublishRecordDao.insertOrReplace(record)
    }
}
