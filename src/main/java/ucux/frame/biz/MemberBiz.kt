/*
 * Checks group membership by counting local Member rows that match both gid and uid; any match
 * returns true.
 */
package ucux.frame.biz

import ucux.entity.dao.MemberDao
import ucux.mgr.db.DBManager

object MemberBiz {

    fun isInGroup(gid: Long, uid: Long): Boolean {
        val daoSession = DBManager.instance().daoSession
        return daoSession.memberDao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.UID.eq(uid))
                .count() > 0
    }
}
