/*
 * Declares Room operations bound to the session's roomDao: look up one room by id, list the
 * followed rooms, or delete every followed room.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.session.blog.Room
import ucux.mgr.db.DBManager

abstract class RoomDao : BaseDaoImpl<Room>() {
    override fun getDao(): AbstractDao<Room, *> = DBManager.instance().daoSession.roomDao

    abstract fun queryFollowedRooms(): List<Room>?
    abstract fun queryRoom(roomId: Long): Room?
    abstract fun deleteAllFollowedRooms()
}
