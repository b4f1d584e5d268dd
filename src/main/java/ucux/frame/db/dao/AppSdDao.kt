/*
 * Declares the AppSD lookups and deletions on top of the shared insert, update and delete base,
 * binding every operation to the AppSD table of the global session.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.session.sd.AppSD
import ucux.mgr.db.DBManager

abstract class AppSdDao : BaseDaoImpl<AppSD>() {
    /**
     * Evaluated on every call rather than stored, so the DAO follows whatever session
     * DBManager.instance() returns at that moment.
     */
    override fun getDao(): AbstractDao<AppSD, Long> = DBManager.instance().daoSession.appSDDao

    abstract fun queryAppSd(sdid: Long): AppSD?
    abstract fun queryAppSdByGid(gid: Long): AppSD?
    abstract fun queryAppSdByGid(gid: Long, sdType: Int): AppSD?
    abstract fun queryOrganAppSds(): List<AppSD>?
    abstract fun deleteByGid(gid: Long): Boolean
    abstract fun deleteAllCustomAppSds()
}
