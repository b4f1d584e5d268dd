/*
 * Answers MemberDao questions with count queries, so no Member entities are loaded.
 * hasMemberCanSendInfo combines three filters: a uid filter, an OR over admin levels and the
 * AllowSendInfo flag, and a gid filter that uses equality or IN depending on how many gids are
 * given.
 */
package ucux.frame.db.impl

import ucux.enums.AdminLevel
import ucux.frame.db.dao.MemberDao

class MemberDaoImpl : MemberDao() {

    override fun isInGroup(gid: Long, uid: Long): Boolean {
        return getDao().queryBuilder().where(
                ucux.entity.dao.MemberDao.Properties.GID.eq(gid),
                ucux.entity.dao.MemberDao.Properties.UID.eq(uid)
        ).buildCount().count() > 0

    }

    /**
     * Top-level conditions are ANDed: a row counts when it has this uid and one of the gids, and
     * also has a Manager, ClassManager or Master level or AllowSendInfo true.
     */
    override fun hasMemberCanSendInfo(uid: Long, vararg gid: Long): Boolean {
        val builder = getDao().queryBuilder()
                .where(ucux.entity.dao.MemberDao.Properties.UID.eq(uid))
                .whereOr(
                        ucux.entity.dao.MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.value),
                        ucux.entity.dao.MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.value),
                        ucux.entity.dao.MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.value),
                        ucux.entity.dao.MemberDao.Properties.AllowSendInfo.eq(true)
                )

        // A single gid uses eq, and any other count, including zero, goes to the IN branch.
        if (gid.size == 1) {
            builder.where(ucux.entity.dao.MemberDao.Properties.GID.eq(gid.first()))
        } else {
            builder.where(ucux.entity.dao.MemberDao.Properties.GID.`in`(*gid.toTypedArray()))
        }

        // forCurrentThread() ties the built count query to the calling thread before it runs.
        return builder.buildCount().forCurrentThread().count() > 0
    }
}
