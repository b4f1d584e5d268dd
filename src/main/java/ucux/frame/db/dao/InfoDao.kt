/*
 * Declares Info reads and deletes scoped by gid, plus an insert overload that replaces every row
 * of one gid alongside the inherited insertOrReplaceInTx(items).
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.session.sd.Info
import ucux.mgr.db.DBManager

abstract class InfoDao : BaseDaoImpl<Info>() {
    override fun getDao(): AbstractDao<Info, Long> = DBManager.instance().daoSession.infoDao

    abstract fun queryLatestPage(gid: Long): MutableList<Info>?
    abstract fun insertOrReplaceInTx(gid: Long, items: List<Info>?)
    abstract fun deleteAllByGid(gid: Long)
    /**
     * Deletes by primary key, unlike the inherited delete(item).
     */
    abstract fun delete(id: Long)
}
