/*
 * Implements the GroupDao queries on the Groups table using the Level, PGID, GID and GTypeID
 * columns. Sub-group lists take the level-2 rows under a parent. The top-level list takes level-1
 * rows or rows with PGID 0. queryByGidFull adds membership from DaoMaster.memberDao to a single
 * lookup, and the existence checks count matching rows instead of loading them.
 */
package ucux.frame.db.impl

import ucux.entity.dao.GroupsDao
import ucux.entity.relation.contact.Groups
import ucux.frame.db.DaoMaster
import ucux.frame.db.dao.GroupDao

class GroupDaoImpl : GroupDao() {

    override fun querySubGroups(pgid: Long): MutableList<Groups> {
        return getDao().queryBuilder().where(
                GroupsDao.Properties.Level.eq(2),
                GroupsDao.Properties.PGID.eq(pgid)
        ).list()
    }

    /**
     * unique() returns null when no row has this GID and throws when more than one does.
     */
    override fun queryByGid(gid: Long): Groups? {
        return getDao().queryBuilder().where(
                GroupsDao.Properties.GID.eq(gid)
        ).unique()
    }

    /**
     * Returns null without querying members when the group is missing; otherwise inGroup is set on
     * the loaded entity.
     */
    override fun queryByGidFull(gid: Long, uid: Long): Groups? {
        return queryByGid(gid)?.apply {
            inGroup = DaoMaster.memberDao.isInGroup(gid, uid)
        }
    }

    /**
     * The conditions are ORed, so a level-1 row under any parent and a row with PGID 0 at any
     * level are both included.
     */
    override fun queryOrganAndSocialGroups(): List<Groups>? {
        return getDao().queryBuilder().whereOr(
                GroupsDao.Properties.Level.eq(1),
                GroupsDao.Properties.PGID.eq(0)
        ).list()
    }

    /**
     * Keeps only the level-2 children of pgid whose GTypeID is not 112, with the value passed as a
     * Short for the comparison.
     */
    override fun querySubGroupsExcludeClass(pgid: Long): List<Groups>? {
        // 112: class group type
        return getDao().queryBuilder().where(
                GroupsDao.Properties.Level.eq(2),
                GroupsDao.Properties.PGID.eq(pgid),
                GroupsDao.Properties.GTypeID.notEq(112.toShort())
        ).list()
    }

    /**
     * Both GID and PGID must match, so a group stored under a different parent counts as absent; a
     * null group yields false.
     */
    override fun isExist(groups: Groups?): Boolean {
        return groups?.let {
            getDao().queryBuilder().where(
                    GroupsDao.Properties.GID.eq(it.gid),
                    GroupsDao.Properties.PGID.eq(it.pgid)
            ).count() > 0
        } ?: false
    }

    override fun isExist(gid: Long): Boolean {
        return getDao().queryBuilder().where(
                GroupsDao.Properties.GID.eq(gid)
        ).count() > 0
    }

    /**
     * Deletes by primary key, treating gid as the Groups key.
     */
    override fun deleteByGid(gid: Long) {
        getDao().deleteByKey(gid)
    }
}
