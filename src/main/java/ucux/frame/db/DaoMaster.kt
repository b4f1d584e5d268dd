/*
 * Holds one shared instance per dao interface, each backed by its Impl class and built on first
 * access through Kotlin's synchronized lazy delegate, so every caller gets the same object for
 * each dao.
 */
package ucux.frame.db

import ucux.frame.db.dao.AppSdDao
import ucux.frame.db.dao.GroupDao
import ucux.frame.db.dao.InfoDao
import ucux.frame.db.dao.MemberDao
import ucux.frame.db.dao.PushMsgDao
import ucux.frame.db.dao.RelationExtDao
import ucux.frame.db.dao.RoomDao
import ucux.frame.db.impl.AppSdDaoImpl
import ucux.frame.db.impl.GroupDaoImpl
import ucux.frame.db.impl.InfoDaoImpl
import ucux.frame.db.impl.MemberDaoImpl
import ucux.frame.db.impl.PushMsgDaoImpl
import ucux.frame.db.impl.RelationExtDaoImpl
import ucux.frame.db.impl.RoomDaoImpl

/**
 * Callers see only the interface types, so changing an implementation means changing only its lazy
 * initializer here.
 */
object DaoMaster {

    val appSdDao: AppSdDao by lazy {
        AppSdDaoImpl()
    }

    val groupDao: GroupDao by lazy {
        GroupDaoImpl()
    }

    val infoDao: InfoDao by lazy {
        InfoDaoImpl()
    }

    val memberDao: MemberDao by lazy {
        MemberDaoImpl()
    }

    val pushMsgDao: PushMsgDao by lazy {
        PushMsgDaoImpl()
    }

    val relationExtDao: RelationExtDao by lazy {
        RelationExtDaoImpl()
    }

    val roomDao: RoomDao by lazy {
        RoomDaoImpl()
    }

}
