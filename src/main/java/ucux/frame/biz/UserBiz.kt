/*
 * Wraps the local greenDAO session from DBManager and the UserApi network calls for users, friend
 * requests, the black list and app menus. Each DB method fetches the dao session from DBManager on
 * every call and runs its own query, insert or delete, so the object holds no state between calls.
 * The black-list fetch passes the server list through saveBlackListDB inside the Rx map before it
 * reaches the subscriber. Black-list checks read the same user table as getUserDB and treat the
 * current uid from AppDataCache as never listed.
 */
package ucux.frame.biz

import rx.Observable
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.AppMenu
import ucux.entity.dao.AppMenuDao
import ucux.entity.dao.UserDao
import ucux.entity.dao.UserFriendReqeustDao
import ucux.entity.relation.UserFriendReqeust
import ucux.entity.relation.user.User
import ucux.frame.api.UserApi
import ucux.mgr.cache.AppDataCache
import ucux.mgr.db.DBManager

/**
 * 描述：用户相关操作
 */
object UserBiz {
    /**
     * 保存用户信息到数据库
     *
     * @param users 用户列表
     */
    fun insertOrReplaceUsersDB(users: List<User>?) {
        // Null or empty input returns early, so no empty transaction is opened.
        if (users == null || users.isEmpty())
            return
        val daoSession = DBManager.instance().daoSession
        daoSession.userDao.insertOrReplaceInTx(users)
    }

    fun deleteUserFriendRequestAsync(maxReqId: Long) {
        // The call runs on the apiScheduler threads; success is ignored and errors are only
        // printed, so callers get no result or failure signal.
        UserApi.deleteUserFriendRequestApi(maxReqId)
                .apiScheduler()
                .subscribe({ }) { it.printStackTrace() }
    }

    fun queryUserFriendRequestsDB(): List<UserFriendReqeust> {
        val daoSession = DBManager.instance().daoSession
        // Newest requests come first, by descending ReqID.
        return daoSession.userFriendReqeustDao.queryBuilder()
                .orderDesc(UserFriendReqeustDao.Properties.ReqID).list()
    }

    fun saveUserFriendRequestDB(requests: List<UserFriendReqeust>?) {
        if (requests == null || requests.isEmpty())
            return
        val daoSession = DBManager.instance().daoSession
        val requestDao = daoSession.userFriendReqeustDao
        // A request is inserted only when no stored row has its ReqID, so a request with ReqID 7
        // that is already stored keeps its stored row and is not overwritten.
        requests.forEach {
            val count = requestDao.queryBuilder()
                    .where(UserFriendReqeustDao.Properties.ReqID.eq(it.reqID))
                    .limit(1)
                    .count()
            if (count <= 0) {
                requestDao.insertOrReplace(it)
            }
        }
    }

    fun insertOrReplaceUserFriendRequestDB(request: UserFriendReqeust) {
        val daoSession = DBManager.instance().daoSession
        daoSession.userFriendReqeustDao.insertOrReplace(request)
    }

    fun updateUserFriendRequestDB(request: UserFriendReqeust) {
        val daoSession = DBManager.instance().daoSession
        // update rewrites the row matching the entity's key and adds no row when none exists;
        // insertOrReplaceUserFriendRequestDB covers that case.
        daoSession.userFriendReqeustDao.update(request)
    }

    fun getBlackListAsync(): Observable<List<User>> {
        return UserApi
                .getBlackListApi()
                .map {
                    saveBlackListDB(it)
                    return@map it
                }
    }

    fun queryBlackListDB(): List<User> {
        val daoSession = DBManager.instance().daoSession
        // Returns every stored user whose UID differs from the current uid in AppDataCache.
        return daoSession.userDao
                .queryBuilder()
                .where(UserDao.Properties.UID.notEq(AppDataCache.instance().uid))
                .list()
    }

    /**
     * The stored User with this uid, or null when none is stored.
     */
    @JvmStatic
    fun getUserDB(uid: Long): User? {
        val daoSession = DBManager.instance().daoSession
        // unique() expects at most one row per UID.
        return daoSession.userDao
                .queryBuilder()
                .where(UserDao.Properties.UID.eq(uid))
                .unique()
    }

    fun isInBlackListDB(uid: Long): Boolean {
        // The current user is never reported as listed, even when a row with that uid is stored.
        if (uid == AppDataCache.instance().uid)
            return false
        val daoSession = DBManager.instance().daoSession
        return daoSession.userDao
                .queryBuilder()
                .where(UserDao.Properties.UID.eq(uid))
                .count() > 0
    }

    fun addBlackListDB(user: User?) {
        if (user == null)
            return
        val daoSession = DBManager.instance().daoSession
        daoSession.userDao.insertOrReplace(user)
    }

    fun saveBlackListDB(blacks: List<User>?) {
    }

    fun removeBlackListDB(uid: Long) {
        val daoSession = DBManager.instance().daoSession
        // The bulk delete by UID leaves already loaded User objects attached to the session.
        daoSession.userDao
                .queryBuilder()
                .where(UserDao.Properties.UID.eq(uid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    // 按菜单类型替换已保存的应用菜单
    fun insertOrReplaceAppMenusDB(menuType: Int, datas: List<AppMenu>?) {
        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.appMenuDao
        // Rows of this menuType are deleted before the empty check, so null or an empty list
        // clears that menu type.
        dao.queryBuilder()
                .where(AppMenuDao.Properties.MenuType.eq(menuType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        if (datas == null || datas.isEmpty())
            return
        dao.insertOrReplaceInTx(datas)
    }

    fun queryAppMenusDB(menuType: Int): List<AppMenu>? {
        val daoSession = DBManager.instance().daoSession
        // Sorted by GSNO, then by SNO within equal GSNO.
        return daoSession.appMenuDao.queryBuilder()
                .where(AppMenuDao.Properties.MenuType.eq(menuType))
                .orderAsc(AppMenuDao.Properties.GSNO, AppMenuDao.Properties.SNO)
                .list()
    }
}
