/*
 * Implements InfoDao on the Info table and scopes every gid-based operation through one shared GID
 * filter. The gid-scoped insert first clears all rows for that gid, then writes the new batch, so
 * the gid ends up with a replaced list rather than a merged one.
 */
package ucux.frame.db.impl

import org.greenrobot.greendao.query.QueryBuilder
import ucux.entity.session.sd.Info
import ucux.frame.db.dao.InfoDao

class InfoDaoImpl : InfoDao() {

    private fun buildGidQuery(gid: Long): QueryBuilder<Info> {
        return getDao().queryBuilder().where(ucux.entity.dao.InfoDao.Properties.GID.eq(gid))
    }

    /**
     * Returns every row for the gid, highest InfoID first; no row limit is applied here.
     */
    override fun queryLatestPage(gid: Long): MutableList<Info>? {
        return buildGidQuery(gid)
                .orderDesc(ucux.entity.dao.InfoDao.Properties.InfoID)
                .list()
    }

    /**
     * The delete and the insert run as separate steps, not one transaction; passing null or an
     * empty list leaves the gid with no rows.
     */
    override fun insertOrReplaceInTx(gid: Long, items: List<Info>?) {
        deleteAllByGid(gid)
        insertOrReplaceInTx(items)
    }

    override fun deleteAllByGid(gid: Long) {
        buildGidQuery(gid)
                .buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun delete(id: Long) {
        getDao().deleteByKey(id)
    }
}
