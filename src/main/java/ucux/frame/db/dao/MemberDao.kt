/*
 * Declares membership checks on Member rows: whether a uid belongs to one group, and whether it
 * has sending rights in any of several groups.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.relation.contact.Member
import ucux.mgr.db.DBManager

abstract class MemberDao : BaseDaoImpl<Member>() {
    override fun getDao(): AbstractDao<Member, Long> = DBManager.instance().daoSession.memberDao

    abstract fun isInGroup(gid: Long, uid: Long): Boolean
    abstract fun hasMemberCanSendInfo(uid: Long, vararg gid: Long): Boolean
}
