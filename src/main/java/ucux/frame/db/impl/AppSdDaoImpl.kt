/*
 * Answers the AppSdDao lookups with greenDAO query builders over the SDID, BID and SDType columns.
 * The single-row lookups cap the result at one row and return null when nothing matches.
 * deleteByGid reuses the gid lookup before deleting, while the Custom cleanup runs one bulk SQL
 * delete.
 */
package ucux.frame.db.impl

import ucux.entity.dao.AppSDDao
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.frame.db.dao.AppSdDao

class AppSdDaoImpl : AppSdDao() {

    override fun queryAppSd(sdid: Long): AppSD? {
        return getDao().queryBuilder()
                .where(AppSDDao.Properties.SDID.eq(sdid))
                .limit(1)
                .list().firstOrNull()
    }

    /**
     * Matches on BID alone; when several rows share it, no ordering here decides which one comes
     * back.
     */
    override fun queryAppSdByGid(gid: Long): AppSD? {
        return getDao().queryBuilder()
                .where(AppSDDao.Properties.BID.eq(gid))
                .limit(1)
                .list().firstOrNull()
    }
    override fun queryAppSdByGid(gid: Long, sdType: Int): AppSD? {
        return getDao().queryBuilder()
                .where(AppSDDao.Properties.BID.eq(gid)
                        , AppSDDao.Properties.SDType.eq(sdType))
                .limit(1)
                .list().firstOrNull()
    }

    /**
     * The two SDType conditions are ORed, so both Info and ScienceGroup rows are returned.
     */
    override fun queryOrganAppSds(): List<AppSD>? {
        return getDao().queryBuilder()
                .whereOr(AppSDDao.Properties.SDType.eq(SDType.Info.value)
                        , AppSDDao.Properties.SDType.eq(SDType.ScienceGroup.value))
                .list()
    }

    /**
     * Removes at most one row, the one queryAppSdByGid finds, and returns false when there was
     * none.
     */
    override fun deleteByGid(gid: Long): Boolean {
        return queryAppSdByGid(gid)?.let {
            getDao().delete(it); true
        } ?: false
    }

    /**
     * Deletes in SQL without detaching, so Custom entities already held in the session's identity
     * scope are not removed from it.
     */
    override fun deleteAllCustomAppSds() {
        return getDao().queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.Custom.value))
                .buildDelete().executeDeleteWithoutDetachingEntities()
    }
}
