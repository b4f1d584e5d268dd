/*
 * Reloads one group's contact data from the server and rewrites the local copy. startRequest
 * subscribes to createReloadTask and reports its start, error and completion to a CallBack. The
 * task first fetches the group. If nothing comes back, it deletes the group's local sessions,
 * groups and members. Otherwise it stores the fetched groups, updates pgid and zips four refreshes
 * together: SD syncs, sub-app sync, member reload and function-control update. The member reload's
 * map later reads pgid and newGroups, so both fields must be set by the group fetch before that
 * map runs.
 */
package ucux.app.contact.addmanager.presenter

import android.util.Log
import rx.Observable
import ucux.app.biz.SessionBiz
import ucux.app.biz.SubAppBiz
import ucux.app.managers.UnreadHelper
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dao.GroupsDao
import ucux.entity.dao.MemberDao
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.AppSdBiz
import ucux.frame.db.DaoMaster
import ucux.mdl.contact.content.ContactEvent
import ucux.mgr.db.DBManager

/**
 * . 刷新指定的Groups/Members/SD数据
 * @property gid Long
 * @property newMembers List<Member>?
 * @property pgid Long
 */
class GroupReloadProcessor(private val gid: Long) {
    /**
     * Filled by refreshMembers from the server response and written to the database by
     * saveNewMembers.
     */
    private var newMembers: List<Member>? = null//新的成员列表
    /**
     * Set from the getGroups result before either branch runs, so saveNewMembers can insert these
     * rows after the member fetch.
     */
    private var newGroups: List<Groups>? = null
    /**
     * Root id of the group tree that deleteLocalContacts wipes. init always replaces the -1 before
     * any request can start.
     */
    private var pgid: Long = -1L
    private val TAG = "GroupReloadProcess"

    interface CallBack {
        /**
         * 1. onStart
         */
        fun onGroupReloadStart()

        /**
         * 2. onSuccess
         */
        fun onGroupReloadSuccess()

        /**
         * 2. onError
         */
        fun onGroupReloadError(e: Throwable?)
    }

    /**
     * Resolves pgid from the locally stored group, so it is usable even if the server fetch never
     * runs.
     */
    init {
        updatePGID(DaoMaster.groupDao.queryByGid(gid))
    }

    /**
     * A missing group falls back to gid. A pgid of 0 marks a top-level group, which uses its own
     * gid. For example, gid 12 with pgid 0 gives 12, and gid 15 with pgid 12 also gives 12.
     */
    private fun updatePGID(groups: Groups?) {
        if (groups == null) {
            pgid = gid
        } else {
            pgid = if (groups.pgid == 0L) {
                groups.gid
            } else {
                groups.pgid
            }
        }
    }

    /**
     * Success is reported from onCompleted, not onNext, so the callback fires only after every
     * zipped task has finished. An error in any one of them goes to onGroupReloadError instead.
     */
    fun  startRequest(callback: CallBack) {
       createReloadTask().apiScheduler()
                .subscribe(object: ApiSubscriber<Boolean?>(){
                    override fun onStart() {
                        callback?.onGroupReloadStart()
                    }
                    override fun onError(e: Throwable?) {
                        callback?.onGroupReloadError(e)
                    }
                    override fun onCompleted() {
                        callback?.onGroupReloadSuccess()
                    }
                })
    }

    /**
     *  创建刷新指定群的数据的任务
     */
    fun createReloadTask():Observable<Boolean?>{
        // The group list is kept in newGroups before the empty check, so an empty result also
        // leaves newGroups empty.
        return SnsApi.getGroups(gid).flatMap {
            newGroups = it
            if (it.isNullOrEmpty()) {
                //群不存在,需要清除掉所有数据，并刷新UI
                /*
                1. 清除 Session_AppSD类型的会话的数据;
                2. 清除  Groups/Member 表的数据
                 */
                clearDataForGroupNotExist(gid)
                // Emits true so the subscriber completes normally even though the group no longer
                // exists.
                return@flatMap  rx.Observable.just(true)
            } else {
                // Only the first element decides pgid. All elements are still saved later through
                // newGroups.
                var groups = it?.get(0)
                updatePGID(groups)
                //1. 好友/群组对应的ContactOrGroup刷新
                val task_refreshAppSD =  (AppSdBiz.createSyncAllInitGroupSDsTask().map {  true  }).apiScheduler()
                //2. 自定义的应用 SD 刷新
                val task_customAppSD =  (AppSdBiz.createSyncAllCustomAppSDsTask().map { true  }).apiScheduler()
                //3. 合并一下，并发的执行
                val task_zip_sd = rx.Observable.zip(
                        task_refreshAppSD,
                        task_customAppSD
                ) { _: Boolean?, _: Boolean? ->
                    UnreadHelper.instance().postUpdateAllAppSD();
                    // zip emits once both SD syncs have emitted, so the unread refresh runs after
                    // both finish.
                    true
                }
                //4. 订阅号及扩展插件的数据刷新
                val task_subApp = (SubAppBiz.createSyncAllSubAppAndExtPluginAndNotifyUIChangeTask().map { true }).apiScheduler()
                //5. 联系人列表刷新
                val task_members = refreshMembers()
                //6. 功能控制配置刷新
                val task_funcControl =  (SnsApi.updateAllFuncControlAsync().map { true }).apiScheduler()
                //7. Zip合并后一起执行
                return@flatMap  rx.Observable.zip(
                        task_zip_sd,
                        task_subApp,
                        task_members,
                        task_funcControl
                ) { _: Boolean?, _: Boolean?, _: Boolean?, _-> true }
            }
        }
    }

    /**
     * 1. 本地群组不存在， 清除 Session_AppSD类型的会话的数据;
     * 2. 清除  Groups/Member 表的数据
     * 3. 刷新联系人列表的UI
     */
    private fun clearDataForGroupNotExist(gid: Long){
        // Removes the group's AppSD sessions before the contact rows are deleted and the UI is
        // notified.
        SessionBiz.deleteLocalAppSD(gid, true)
        deleteLocalContacts(gid)
        ContactEvent.notifyContactUpdated()
    }


    /**
     * . 删除本地的联系人
     * @param pgid Long
     */
    private fun deleteLocalContacts(pgid:Long): Unit {
            // Matches the group itself (GID) and its children (PGID). An empty match returns
            // without deleting anything.
            val groupsDao = DBManager.instance().daoSession.groupsDao
            val groupsList = groupsDao.queryBuilder()
                    .whereOr(GroupsDao.Properties.GID.eq(pgid), GroupsDao.Properties.PGID.eq(pgid))
                    .list()
            if (groupsList.isNullOrEmpty()) return
            val memberDao = DBManager.instance().daoSession.memberDao
            groupsList?.forEach {
                // Members are removed per matched gid first, because the group rows are needed to
                // know which gids to clear.
                memberDao.queryBuilder().where(MemberDao.Properties.GID.eq(it.gid))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
            }
            // Repeats the same GID-or-PGID condition, so exactly the groups whose members were
            // just cleared are deleted.
            groupsDao.queryBuilder()
                    .whereOr(GroupsDao.Properties.GID.eq(pgid), GroupsDao.Properties.PGID.eq(pgid))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
        }


    /**
     * . 创建刷新群AppSD的任务
     * @param groups List<Groups>?
     * @return Observable<Boolean?>
     */
    private fun createReloadAppSDTask(groups: List<Groups>?): rx.Observable<Boolean?> {
        // An empty list is treated like a deleted group, and the data under pgid is cleared.
        if (groups.isNullOrEmpty()) {
            clearDataForGroupNotExist(pgid)
            return rx.Observable.just(true)
        }
        val gids =ArrayList<Long>()
        groups?.forEach {
            // Only groups flagged hasSD are requested. If none are flagged, the group's data is
            // cleared the same way as an empty list.
            if(it.hasSD) gids.add(it.gid)
        }
        if(gids.isEmpty() ){
            clearDataForGroupNotExist(pgid)
            return rx.Observable.just(true)
        }
        var task = SnsApi.getGroupSDs(gids).map {
            //去更新对应群的数据
            //step1 清除该群对应的AppSD
            SessionBiz.deleteLocalAppSD(pgid, false)
            //step2 添加最新的数据
            if (!it.isNullOrEmpty()) AppSdBiz.saveServerAppSds(it)
            UnreadHelper.instance().postUpdateAllAppSD()
            true
        }.onErrorReturn {
            Log.e(TAG, "更新AppSD错误", it)
            true
        };
        return task.apiScheduler()
    }

    /**
     * . 刷新群组/联系人的Members数据
     * @return Observable<Boolean?>
     */
    private fun refreshMembers(): rx.Observable<Boolean?> {
        /*
          1. 获取群内所有成员
          2. 删除本地的群组和成员
          3. 保存新的群组和成员
         */
        return (SnsApi.getAllMembers(gid, true).map {
            // Kept for saveNewMembers, which runs next inside the same map.
            newMembers = it
            //删除群内的联系人和群组
            deleteLocalContacts(pgid)
            saveNewMembers()
            true
        }).apiScheduler()
    }

    private fun saveNewMembers() {
        // Empty or null lists are skipped. Each list is written in its own transaction with
        // insert-or-replace.
        if (!newGroups.isNullOrEmpty()) DBManager.instance().daoSession.groupsDao.insertOrReplaceInTx(newGroups)
        if (!newMembers.isNullOrEmpty()) DBManager.instance().daoSession.memberDao.insertOrReplaceInTx(newMembers)
        DBManager.instance().clearIdentityScope()
        //需要通知UI发生了变化
        ContactEvent.notifyContactUpdated()
    }
}
