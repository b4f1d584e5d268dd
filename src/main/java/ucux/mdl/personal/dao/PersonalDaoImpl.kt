/*
 * Keeps each user's tags in the database session from DBManager, replacing the whole set on each
 * write.
 */
package ucux.mdl.personal.dao

import ucux.entity.dao.UserTagDao
import ucux.entity.relation.user.UserTag
import ucux.mgr.db.DBManager

class PersonalDaoImpl : PersonalDao
{
    override fun insertOrReplaceUserTags(tags: List<UserTag>?, uid: Long)
    {
        val daoSession = DBManager.instance().daoSession

        // Removes every stored tag for this uid before inserting, so a write replaces the set
        // rather than merging, and a null list leaves the user with no tags.
        daoSession.userTagDao.queryBuilder()
                .where(UserTagDao.Properties.UID.eq(uid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        tags?.let { daoSession.userTagDao.insertInTx(it) }
    }

    override fun queryAllUserTags(uid: Long): List<UserTag>?
    {
        val daoSession = DBManager.instance().daoSession

        // Returns only rows whose UID equals the given uid.
        return daoSession.userTagDao.queryBuilder()
                .where(UserTagDao.Properties.UID.eq(uid))
                .list()
    }
}
