/*
 * Builds the contact home list from the local database: app menu rows first, then organisation and
 * social groups, then saved friends. Menu rows are filtered by whether the current user is a
 * student or parent, which is found by counting member records. The new-friend row is marked
 * unread while a new-friend push is still in sending state.
 */
package ucux.mdl.contact.biz

import ucux.entity.base.AppMenu
import ucux.entity.dao.MemberDao
import ucux.entity.relation.contact.UserFriend
import ucux.enums.PushCmd
import ucux.frame.biz.UserBiz
import ucux.frame.db.DaoMaster
import ucux.impl.IContactBook
import ucux.mdl.contact.model.AppMenuContactWrapper
import ucux.mgr.cache.AppDataCache
import ucux.mgr.db.DBManager

object ContactBizImpl: ContactBiz {

    override fun queryUserFriendList(): List<UserFriend>? {
        return DBManager.instance().daoSession.userFriendDao.loadAll()
    }

    override fun isStudentOrParent(uid:Long):Boolean{
        // Counts member rows with this UID and member type 12 or 13; any match gives true.
        val localMemberN = DBManager.instance().daoSession.memberDao.queryBuilder()
                .where(MemberDao.Properties.UID.eq(uid))
                .whereOr(MemberDao.Properties.MTypeID.eq(12.toShort()), MemberDao.Properties.MTypeID.eq(13.toShort()))
                .buildCount()
                .forCurrentThread()
                .count()
        return localMemberN > 0
    }

    private fun getContactAppMenuList():List<AppMenu>?{
        val uid = AppDataCache.instance().uid
        val isStudentOrParent = isStudentOrParent(uid)
        val list = UserBiz.queryAppMenusDB(3)
        // Keeps every menu except type 21 for users who are neither student nor parent; a null
        // menu list gives null.
        return list?.filter {
            //非学生或家长时隐藏 ActType 为 21 的菜单
            !(it.ActType==21 && !isStudentOrParent)
        }
    }

    override fun getContactHomeDataList():List<IContactBook>{
        val dataList= ArrayList<IContactBook>()
        val list=getContactAppMenuList()
        list?.forEach {
            val wrapper=AppMenuContactWrapper(it)
            // This is the only case that changes a row; the other rows are added unchanged.
            when{
                it.ActType==18 /*新的朋友*/ && DaoMaster.pushMsgDao.hasSendingStatePushMsg(PushCmd.NewFriendNotify)->{
                    //显示需要提醒用户  未读
                    wrapper.unreadCnt=1
                    wrapper.tipLevel=0
                }
            }
            dataList.add(wrapper)
        }

        var groupList = DaoMaster.groupDao.queryOrganAndSocialGroups()
        // A null or empty group list adds nothing.
        if (!groupList.isNullOrEmpty()) {
            dataList.addAll(groupList!!)
        }
        val userFriendList = queryUserFriendList()
        userFriendList?.run {
            dataList.addAll(this)
        }
        return dataList
    }

}
