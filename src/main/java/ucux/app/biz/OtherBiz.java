/*
 * Blocking helpers fetch group permissions, value lists, group types, member types and ads from
 * remote observables. Each *Sync method blocks the calling thread until the first emitted value
 * and rethrows any error. On success, several of them record a refresh time in PolicyManger for
 * the current UID. The remaining methods read and write those entities in local DAO tables, and
 * the save methods for ads can post an ad update event.
 */
package ucux.app.biz;

import java.util.List;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.AD;
import ucux.entity.common.ADType;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.dao.ADDao;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupTypeDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.api.SnsApi;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.PolicyManger;
import ucux.mdl.common.CommonSupport;
import ucux.mdl.common.ad.ADMgr;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class OtherBiz {


    /**
     * The refresh time is set inside map, so it is recorded only after a list arrives. The list
     * itself is not returned.
     */
    public static void getGroupPermissionSync() {
        SnsApi.updateGroupPermissionsAsync()
                .map(new Func1<List<GroupPermission>, List<GroupPermission>>() {
                    @Override
                    public List<GroupPermission> call(List<GroupPermission> list) {
                        PolicyManger.setGroupPermissionTime(AppDataCache.instance().getUID());
                        return list;
                    }
                }).compose(new ApiScheduler<List<GroupPermission>>())
                .toBlocking()
                .first();
    }

    public static List<GroupPermission> getgGroupPermissions(long gid) {
        GroupPermissionDao groupPermissionDao = DBManager.instance().getDaoSession().getGroupPermissionDao();

        return groupPermissionDao.queryBuilder()
                .where(GroupPermissionDao.Properties.GID.eq(gid))
                .list();
    }

    public static List<GroupPermission> getgGroupPermissions(long gid, long mtypeId) {
        GroupPermissionDao groupPermissionDao = DBManager.instance().getDaoSession().getGroupPermissionDao();

        return groupPermissionDao.queryBuilder()
                .where(GroupPermissionDao.Properties.GID.eq(gid),
                        GroupPermissionDao.Properties.MTypeID.eq(mtypeId)
                )
                .list();
    }

    /**
     * A null or empty list is ignored; otherwise rows are inserted or replaced by primary key in
     * one transaction.
     */
    public static void saveValueLists(List<ValueListApiModel> lv) {
        if (lv == null || lv.size() <= 0) return;
        DBManager.instance().getDaoSession().getValueListApiModelDao().insertOrReplaceInTx(lv);

    }

    public static void saveValueListAfterClear(List<ValueListApiModel> lv) {
        // The table is cleared before saveValueLists checks the list, so a null or empty list
        // leaves it empty.
        DBManager.instance().getDaoSession().getValueListApiModelDao().deleteAll();
        saveValueLists(lv);
    }

    public static List<ValueListApiModel> getValueListSync() {
        List<ValueListApiModel> lv = SnsApi.updateAllValueListAsync().compose(new ApiScheduler<List<ValueListApiModel>>()).toBlocking().first();
        // The time is recorded only after the blocking call returns; if the call throws, it is not
        // set. The fetched list is returned, not saved here.
        PolicyManger.setValueListTime(AppDataCache.instance().getUID());
        return lv;
    }

    /**
     * Returns the first group type matching both id and level, or null when none match.
     */
    public static GroupType getGroupType(long groupType, short level) {
        GroupTypeDao groupTypeDao = DBManager.instance().getDaoSession().getGroupTypeDao();
        List<GroupType> types = groupTypeDao.queryBuilder()
                .where(GroupTypeDao.Properties.GTypeID.eq(groupType),
                        GroupTypeDao.Properties.Level.eq(level))
                .list();
        if (types == null || types.size() == 0) return null;
        return types.get(0);
    }

    public static void saveGroupTypes(List<GroupType> list) {
        if (list == null || list.size() <= 0) return;
        GroupTypeDao dao = DBManager.instance().getDaoSession().getGroupTypeDao();
        dao.insertOrReplaceInTx(list);
    }

    public static void saveGroupTypesAfterClear(List<GroupType> list) {
        GroupTypeDao dao = DBManager.instance().getDaoSession().getGroupTypeDao();
        // Clears the table first, so a null or empty list still empties it.
        dao.deleteAll();
        saveGroupTypes(list);
    }

    public static List<GroupType> getGroupTypesSync() {
        List<GroupType> gts = SnsApi.updateGroupTypeAsync()
                .map(new Func1<List<GroupType>, List<GroupType>>() {
                    @Override
                    public List<GroupType> call(List<GroupType> list) {
                        // As in getGroupPermissionSync, the refresh time is recorded only when the
                        // request emits a list.
                        PolicyManger.setGroupTypeTime(AppDataCache.instance().getUID());
                        return list;
                    }
                }).compose(new ApiScheduler<List<GroupType>>())
                .toBlocking()
                .first();

        return gts;
    }

    public static List<MemberType> getMemberTypesNoTeacher(long gType) {
        // Returns the member types of the group type, leaving out member type id 11.
        return DaoMaster.INSTANCE.getRelationExtDao()
                .queryMemberTypeByGTypeIdExcludeMTypeId(gType, 11L);
    }

    @Deprecated
    public static List<AD> getADsSync(@ADType int adTypeId, int showCnt) {
        return CommonSupport.getAdApi()
                .getADListByType(adTypeId, showCnt)
                .compose(new ApiScheduler<List<AD>>())
                .toBlocking()
                .first();
    }

    /**
     * The ad is written whenever it is non-null; needSave is passed as saveAd's notify flag, so it
     * only decides whether the update event is posted.
     */
    public static AD getADSync(long id, boolean needSave) {
        AD ad = CommonSupport.getAdApi()
                .getADByID(id)
                .compose(new ApiScheduler<AD>())
                .toBlocking()
                .first();
        saveAd(ad, needSave);
        return ad;
    }

    /**
     * Fetches up to 10 ads for type 2 and then for type 31, one after the other. If the first
     * request throws, the second type is not refreshed.
     */
    public static void refreshAdsSync() {
        List<AD> lad = OtherBiz.getADsSync(2, 10);
        ADMgr.INSTANCE.updateADList(lad, 2);

        lad = OtherBiz.getADsSync(31, 10);
        ADMgr.INSTANCE.updateADList(lad, 31);
    }

    /**
     * With clearOld, rows of typeId are deleted even when lad is null or empty, which leaves that
     * type with no ads.
     */
    public static void saveAds(List<AD> lad, int typeId, boolean clearOld, boolean notify) {
        ADDao apiDao = DBManager.instance().getDaoSession().getADDao();

        if (clearOld)
            apiDao.queryBuilder()
                    .where(ADDao.Properties.TypeID.eq(typeId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

        if (lad != null && lad.size() > 0) {
            apiDao.insertOrReplaceInTx(lad);
        }
        if (notify)
            EventCenter.OtherEvent.postUpdateAdEvent(typeId);
    }

    public static void saveAd(AD ad, boolean notify) {
        if (ad == null) return;
        ADDao adDao = DBManager.instance().getDaoSession().getADDao();
        adDao.insertOrReplaceInTx(ad);
        if (notify)
            EventCenter.OtherEvent.postUpdateAdEvent(ad.getTypeID());
    }

    /**
     * Blocks for the member types, then replaces the stored member types with them through the
     * relation DAO. Only after that does it record the refresh time.
     */
    public static List<MemberType> getMemberTypesSync() {
        List<MemberType> list = SnsApi.getMemberTypeAsync()
                .observeOn(Schedulers.io())
                .toBlocking()
                .first();

        DaoMaster.INSTANCE.getRelationExtDao().resetMemberTypes(list);

        PolicyManger.setMemberTypeTime(AppDataCache.instance().getUID());
        return list;
    }
}
