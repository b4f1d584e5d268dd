/*
 * Declares Groups lookups by gid, parent gid and level, plus existence checks and deletion, all
 * bound to the groupsDao of the global session. getDao() narrows its return type to GroupsDao, so
 * implementers get the typed DAO without a cast.
 */
package ucux.frame.db.dao

import ucux.entity.dao.GroupsDao
import ucux.entity.relation.contact.Groups
import ucux.mgr.db.DBManager

abstract class GroupDao : BaseDaoImpl<Groups>() {
    override fun getDao(): GroupsDao = DBManager.instance().daoSession.groupsDao

    abstract fun querySubGroups(pgid: Long): MutableList<Groups>
    abstract fun querySubGroupsExcludeClass(pgid: Long): List<Groups>?
    abstract fun queryByGid(gid: Long): Groups?
    abstract fun queryByGidFull(gid: Long, uid: Long): Groups?
    abstract fun queryOrganAndSocialGroups(): List<Groups>?
    abstract fun isExist(groups: Groups?): Boolean
    abstract fun isExist(gid: Long): Boolean
    abstract fun deleteByGid(gid: Long)
}
