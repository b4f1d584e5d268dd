/*
 * Looks up Room rows through greenDAO, either a single room by RoomID or the followed rooms.
 * Followed rooms are those with Approved status and IsFollowed true, and the same filter is used
 * both to list them and to delete them.
 */
package ucux.frame.db.impl

import ucux.entity.dao.RoomDao.Properties as RoomDaoDaoProperties
import ucux.entity.session.blog.Room
import ucux.enums.RoomStatus
import ucux.frame.db.dao.RoomDao

class RoomDaoImpl : RoomDao() {
    /**
     * limit(1) caps the query at one row, and unique() returns null when no room matches.
     */
    override fun queryRoom(roomId: Long): Room? {
        return getDao()
                .queryBuilder()
                .where(RoomDaoDaoProperties.RoomID.eq(roomId))
                .limit(1)
                .unique()
    }

    ///关注圈子
    override fun queryFollowedRooms(): List<Room>? {
        return getDao()
                .queryBuilder()
                .where(RoomDaoDaoProperties.Status.eq(RoomStatus.Approved), RoomDaoDaoProperties.IsFollowed.eq(true))
                .list()
    }

    override fun deleteAllFollowedRooms() {
        getDao()
                .queryBuilder()
                .where(RoomDaoDaoProperties.Status.eq(RoomStatus.Approved), RoomDaoDaoProperties.IsFollowed.eq(true))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }
}
