/*
 * Keeps locally stored app sessions (AppSD) in step with server lists and removes them together
 * with their related message data. Server sessions pass through mergeLocalAppSdField, which copies
 * display state from any stored row before the list is written back. Sessions with no stored row
 * are written as they come, except that Info and ScienceGroup sessions with no description get the
 * empty-message placeholder. Ids 99, 100 and 200 are reserved for the system, friend-request and
 * group-request sessions. The two sync tasks save what the APIs return inside map, before the list
 * reaches subscribers.
 */
package ucux.frame.biz

import java.util.ArrayList

import rx.Observable

import ucux.entity.dao.AppSDDao
import ucux.entity.relation.contact.Groups
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.GroupSD
import ucux.enums.MPFollowStatus
import ucux.enums.SDType
import ucux.frame.api.OtherApi
import ucux.frame.api.SnsApi
import ucux.frame.db.DaoMaster
import ucux.mgr.db.DBManager

object AppSdBiz {
    /** 系统消息 app sdid */
    const val SESSION_ID_SYS_MSG = 99L
    /** 好友通知 app sdid */
    const val SESSION_ID_FRIEND_REQUEST = 100L
    /** 群组请求 app sdid */
    const val SESSION_ID_GROUP_REQUEST_SESSION = 200L

    /** 系统通知 title */
    const val SESSION_TITLE_SYS_MSG = "系统通知"
    /** 好友通知 title */
    const val SESSION_TITLE_FRIEND_REQUEST = "好友通知"
    /** 群组通知 title */
    const val SESSION_TITLE_GROUP_REQUEST = "群组通知"

    /** 首页显示的消息内容之空提示 */
    const val NONE_RECENT_MESSAGE = "暂未有新的消息"

    /**
     * Info and ScienceGroup sessions count as organ sessions, which appear in the tab even when
     * they have no description.
     */
    fun isOrganAppSd(sdType: Int): Boolean =
            sdType == SDType.Info.value || sdType == SDType.ScienceGroup.value

    /**
     * True only for an organ session whose description is null or empty, meaning it needs the
     * placeholder text.
     */
    private fun shouldCompleteAppSDRecentMessage(sd: AppSD): Boolean =
            sd.desc.isNullOrEmpty() && isOrganAppSd(sd.sdType)

    fun queryAppSdDB(sdid: Long): AppSD? {
        val appSdDao = DaoMaster.appSdDao
        return appSdDao.queryAppSd(sdid)
    }

    /**获取系统消息会话*/
    fun getSystemMessageSd(): AppSD?{
        return DaoMaster.appSdDao.queryAppSd(SESSION_ID_SYS_MSG)
    }

    fun insertOrReplace(sd: AppSD?): Long {
        val appSdDao = DaoMaster.appSdDao
        return appSdDao.insertOrReplace(sd)
    }

    fun deleteAppSdDB(sd: AppSD) {
        DaoMaster.appSdDao.delete(sd)
        // The system-message id clears all system messages. Otherwise CloudCustom sessions drop
        // their cloud messages by sdid and PM sessions drop PM results keyed by bid. Any other
        // type loses only its session row.
        when(sd.sdid){
            //系统消息
            SESSION_ID_SYS_MSG->SessionBiz.deleteAllSystemMessageDB()
            else->{
                if(sd.sdType==SDType.CloudCustom.value)
                    SessionBiz.deleteAllCloudMessageDB(sd.sdid)
                else if(sd.sdType==SDType.PM.value)
                    SessionBiz.deletePMSessionResultDB(sd.bid);
            }
        }
    }

    fun deleteAppSdDB(sdid: Long) {
        queryAppSdDB(sdid)?.let {
            deleteAppSdDB(it)
        }
    }

    /**
     * Returns the session with its unread count reset to zero and written back, or null when no
     * row exists for sdid.
     */
    fun clearAppSdUnreadCount(sdid: Long): AppSD? {
        val appSd = queryAppSdDB(sdid)
        appSd?.unReadCnt = 0
        insertOrReplace(appSd)
        return appSd
    }

    /**
     * This changes sd in place and does not save it. When a stored row exists, its description,
     * date, warn flag and sno replace the server values, and unread is stored count plus increment
     * (stored 3, increment 2 gives 5). With no stored row, the increment is added to the server
     * count instead.
     */
    fun mergeLocalAppSdField(sd: AppSD?, unreadIncrement: Int = 0) {
        if(sd == null) return
        val localAppSd = queryAppSdDB(sd.sdid)

        if (localAppSd != null) {
            sd.desc = localAppSd.sessionDesc
            sd.setDate(localAppSd.date)
            sd.sdWarn = localAppSd.sdWarn
            sd.unReadCnt = localAppSd.sessionUnreadCnt + unreadIncrement
            sd.sno = localAppSd.sno
        } else {
            if (shouldCompleteAppSDRecentMessage(sd))
                sd.desc = NONE_RECENT_MESSAGE
            sd.unReadCnt += unreadIncrement
        }
    }

    fun saveServerAppSds(sds: List<AppSD>?) {
        if (sds.isNullOrEmpty()) return
        val schoolService = DBManager.instance().daoSession
        val appSdDao = schoolService.appSDDao
        // This is the number of stored sessions, not unread messages. When it is zero there is
        // nothing to merge, so the list is inserted without a lookup for each item.
        val unReadCount = appSdDao.count()
        if (unReadCount <= 0) {
            //本地没会话，不用做合并
            sds.forEach {
                if (shouldCompleteAppSDRecentMessage(it)) {
                    it.desc = NONE_RECENT_MESSAGE
                }
            }
            appSdDao.insertInTx(sds)
        } else {
            sds.forEach {
                mergeLocalAppSdField(it)
            }
            appSdDao.insertOrReplaceInTx(sds)
        }
    }

    fun getUxAppSDsDB(): List<AppSD> {
        val schoolService = DBManager.instance().daoSession
        val appSDDao = schoolService.appSDDao
        // Keeps every non-MP session and only those MP sessions followed by the user, then applies
        // the same visibility rule as isShowInUxTab.
        return appSDDao.queryBuilder()
                .whereOr(AppSDDao.Properties.SDType.notEq(SDType.MP.value),
                        AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySelf.value))
                .list()
                .filter {
                    isOrganAppSd(it.sdType) || !it.sessionDesc.isNullOrEmpty()
                }
    }

    fun isShowInUxTab(data: AppSD): Boolean = isOrganAppSd(data.sdType) || !data.sessionDesc.isNullOrEmpty()

    @JvmStatic
    fun insertOrReplaceGroupSDs(groupSDs: List<GroupSD>?) {
        if (groupSDs.isNullOrEmpty()) return
        // The pairs are split into parallel lists. Sessions are merged through saveServerAppSds,
        // and the groups are written to both DaoMaster.groupDao and the daoSession groupsDao.
        val sds = ArrayList<AppSD>(groupSDs.size)
        val groups = ArrayList<Groups>(groupSDs.size)
        groupSDs.forEach {
            sds.add(it.sd)
            groups.add(it.group)
        }
        saveServerAppSds(sds)
        DaoMaster.groupDao.insertOrReplaceInTx(groups)
        DBManager.instance().daoSession.groupsDao.insertOrReplaceInTx(groups)
    }

    fun deleteAllCustomAppSDs() {
        DaoMaster.appSdDao.deleteAllCustomAppSds()
    }

    @JvmStatic
    fun insertOrReplaceCustomAppSDs(appSDs: List<AppSD>?) {
        // Stored custom sessions are removed before the empty check, so a null or empty list
        // clears them all.
        deleteAllCustomAppSDs()
        if (appSDs.isNullOrEmpty()) return
        val schoolService = DBManager.instance().daoSession
        val appSdDao = schoolService.appSDDao
        appSDs.forEach {
            try {
                val localSd = appSdDao.queryBuilder()
                        .where(AppSDDao.Properties.SDID.eq(it.sdid),
                                AppSDDao.Properties.SDType.eq(SDType.Custom.value))
                        .unique()
                // A missing stored date becomes -1 and a missing server date becomes 0, so an
                // absent date never matches. For example, a stored date of 1000 ms with a null
                // server date compares 0 with 1000 and marks the session unread. A failed query
                // also marks it unread.
                val localDate = localSd?.cusDate?.time ?: -1L
                val serverDate = if (it.cusDate != null) it.cusDate.time else 0L
                if (serverDate != localDate) {
                    it.unReadCnt = 1
                }
            } catch (e: Exception) {
                it.unReadCnt = 1
                e.printStackTrace()
            }
        }
        saveServerAppSds(appSDs)
    }

    fun createSyncAllInitGroupSDsTask(): Observable<MutableList<GroupSD>> {
        // Saving happens inside map, so it runs only when the API emits, and subscribers receive
        // the list after it has been stored.
        return SnsApi.getAllInitGroupSDs().map {
            insertOrReplaceGroupSDs(it)
            it
        }
    }

    fun createSyncAllCustomAppSDsTask(): Observable<MutableList<AppSD>> {
        // The whole custom list replaces the stored custom sessions before it is emitted.
        return OtherApi.getCustomAppSdListAsync().map {
            insertOrReplaceCustomAppSDs(it)
            it
        }
    }
}
