/*
 * Keeps the locally stored group-entrance sub-apps in line with the server and flattens categories
 * into a list for display. requestUpdateGrpSubApp fetches a group's sub-apps and passes them to
 * saveGroupSubAppsDB. That method deletes the group's old rows, inserts the new ones and stores
 * their distinct categories. syncGrpSubApp runs this chain and blocks until the result arrives.
 */
package ucux.mdl.subapp

import android.support.annotation.WorkerThread

import rx.Observable

import ucux.app.v4.index.SubAppWrapper
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory
import ucux.entity.dao.SubAppDao
import ucux.enums.EntranceType
import ucux.frame.api.SubAppApi
import ucux.mgr.db.DBManager

object SubAppBiz {

    /**
     * Waits on the calling thread for the first list emitted, so it must not run on the main
     * thread.
     */
    @WorkerThread
    @JvmStatic
    fun syncGrpSubApp(gid: Long): List<SubApp>?{
        return SubAppBiz.requestUpdateGrpSubApp(gid).apiScheduler().toBlocking().first()
    }

    fun hasGroupSubApps(gid: Long): Boolean{
        val daoSession = DBManager.instance().daoSession;
        val dao = daoSession.subAppDao
        return dao.queryBuilder()
                .where(SubAppDao.Properties.GID.eq(gid),
                        SubAppDao.Properties.EntrType.eq(EntranceType.Grp.value))
                .count() > 0
    }

    fun requestUpdateGrpSubApp(gid: Long): Observable<List<SubApp>> {
        // The save is done inside map, so the database is already written before subscribers
        // receive the list.
        return SubAppApi.getGrpSavedSubAppsAsync(gid).map flatMap@ { subAppList ->
            saveGroupSubAppsDB(gid, subAppList)
            return@flatMap subAppList
        }
    }

    @JvmStatic
    fun saveGroupSubAppsDB(gid: Long, subApps: List<SubApp>?){
        val daoSession = DBManager.instance().daoSession;
        val dao = daoSession.subAppDao

        // A gid of 0 deletes group-entrance rows for all groups, not just one.
        if(gid == 0L) {
            dao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Grp.value))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
        } else {
            dao.queryBuilder().where(SubAppDao.Properties.GID.eq(gid), SubAppDao.Properties.EntrType.eq(EntranceType.Grp.value))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
        }

        // Null or empty input returns here with the old rows already deleted, so an empty reply
        // clears the group locally.
        if(subApps == null || subApps.isEmpty()) return

        dao.insertOrReplaceInTx(subApps)
        saveSubAppCategoryDB(subApps)

    }

    private fun saveSubAppCategoryDB(subApps: List<SubApp>?) {
        if(subApps == null || subApps.isEmpty()) return

        // Keeps the first category seen for each catgID, so a category shared by several sub-apps
        // is written once.
        val map = hashMapOf<Long, SubAppCategory>()
        for(subApp in subApps) {
            if(subApp.category != null && !map.containsKey(subApp.category!!.catgID)) {
                map.put(subApp.category!!.catgID,subApp.category!!)
            }
        }

        val daoSession = DBManager.instance().daoSession
        daoSession.subAppCategoryDao.insertOrReplaceInTx(map.values)
    }

    @JvmStatic
    fun mapToSubAppWrapper(subAppCategories: List<SubAppCategory>): List<SubAppWrapper> {
        val subAppWrappers = mutableListOf<SubAppWrapper>()
        // Categories with a null or empty subAppList are skipped. An unfolded category becomes a
        // header followed by its sub-apps, and a folded one becomes a single entry.
        subAppCategories.forEachIndexed { index, subAppCategory ->
            if (subAppCategory.subAppList != null && !subAppCategory.subAppList.isEmpty()) {

                if (subAppCategory.IsFold){
                    // A separator line goes in where a folded category follows an unfolded one.
                    // For example, unfolded at index 0 and folded at index 1 gives: header, apps,
                    // line, fold entry.
                    if (index > 0 && !subAppCategories[index - 1].isFold) {
                        subAppWrappers.add(SubAppWrapper.covertWrapLine())
                    }
                    subAppWrappers.add(SubAppWrapper.covertFoldSubApp(subAppCategory))
                } else {
                    subAppWrappers.add(SubAppWrapper.convertCategory(subAppCategory))
                    subAppWrappers.addAll(SubAppWrapper.convertSubAppList(subAppCategory.subAppList))
                }
            }
        }
        return subAppWrappers
    }

}
