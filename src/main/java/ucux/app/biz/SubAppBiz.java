/*
 * Keeps the local tables of sub-apps, their categories and their details in step with the server,
 * reads them back for display, and handles a tap on an app. The sync methods fetch from SubAppApi,
 * delete the rows in the matching scope (user with GID 0, one group, found, or everything) and
 * insert the new rows. Many of them then reset UnreadHelper counts and post EventCenter refresh
 * events. The blocking variants use toBlocking().first() and hold the calling thread until the
 * request finishes; the Observable variants write to the database inside map. The read methods
 * return categories filled with apps when any category row is stored, and otherwise a single
 * unnamed category. Tapping an app resolves its action unless a newer client version is required,
 * and clears and saves its IsNew flag.
 */
package ucux.app.biz;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import halo.common.android.util.Util_apkKt;
import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;

import ucux.app.info.UXMenuPagerManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.managers.uri.UriHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.v4.index.SubAppWrapper;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.dao.SubAppCategoryDao;
import ucux.entity.dao.SubAppDao;
import ucux.entity.dao.SubAppDetailDao;
import ucux.enums.EntranceType;
import ucux.frame.api.SubAppApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.config.ResConfig;
import ucux.mdl.subapp.SubAppFoldDetailUI2;
import ucux.mgr.db.DBManager;

/**
 * 应用相关行为.
 */
public class SubAppBiz {
    /**
     * No subscribeOn is applied, so the database write runs on the thread that calls this method.
     * Only the unread reset and the refresh events move to the main thread. They run only when at
     * least one row was marked, because onNext is emitted only in that case.
     */
    public static void showSubAppNewTip(final long appID) {
        Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // When no stored row has this ID, the stream completes without a value,
                        // and the UI is left without a refresh.
                        if (setSubAppNew(appID)) {
                            subscriber.onNext(1);
                        }
                        subscriber.onCompleted();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object param) {
                        // Both the found counts and the user counts are reset and both lists are
                        // refreshed, because the marked ID is not checked against an entrance
                        // type.
                        UnreadHelper.instance().resetFoundAppUnread();
                        UnreadHelper.instance().resetUserAppUnread();

                        EventCenter.OtherEvent.updateUserSubAppEvent();
                        EventCenter.OtherEvent.updateFoundSubAppEvent();
                    }
                });
    }

    /**
     * 标识最新: app['IsNew'] = true
     *
     * @param id
     */
    private static boolean setSubAppNew(long id) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();
        List<SubApp> apps = subAppDao.queryBuilder().where(SubAppDao.Properties.SubAppID.eq(id)).list();
        boolean hasData = !Util_collectionKt.isNullOrEmpty(apps);
        if (hasData) {
            for (SubApp item : apps) {
                item.setIsNew(true);
            }

            subAppDao.insertOrReplaceInTx(apps);
        }

        return hasData;
    }

    /**
     * 加载图标
     *
     * @param subApp
     * @param imageView
     */
    public static void loadAppIcon(SubApp subApp, ImageView imageView) {
        // The default resource is computed first. It is shown directly when there is no icon URL,
        // and it is also passed to the loader as the placeholder or fallback for the remote image.
        int iconResId = getSubAppIconDefId(imageView.getContext(), subApp);
        if (TextUtils.isEmpty(subApp.getIcon())) {
            imageView.setImageResource(iconResId);
        } else {
            ImageLoader.load(subApp.getIcon(), imageView, iconResId);
        }
    }

    /**
     * A LocalSubApp supplies its own resource ID. For other apps, ActType 1 with no default icon
     * calls setDefResId on the passed object, so this lookup changes the caller's SubApp. Any
     * result of zero or less becomes DEF_SUB_APP. For example, a remote app with ActType 2 and
     * default icon 0 yields 0, which is then replaced by DEF_SUB_APP.
     */
    private static int getSubAppIconDefId(Context context, SubApp subApp) {
        int iconResId = 0;
        if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
            iconResId = ((UXMenuPagerManager.LocalSubApp) subApp).getIconResId();
        } else {
            if (subApp.getActType() == 1
                    && subApp.getDefaultIcon() == 0) {
                subApp.setDefResId(ResConfig.DEF_SUB_APP);
            }

            iconResId = subApp.getDefaultIcon();
        }

        return iconResId <= 0 ? ResConfig.DEF_SUB_APP : iconResId;
    }

    /**
     * 加载图标
     *
     * @param subApp
     * @param imageView
     */
    public static void loadAppIcon2(SubApp subApp, ImageView imageView) {
        // Same flow as loadAppIcon, but it never changes the SubApp, and it falls back to the skin
        // placeholder drawable rather than DEF_SUB_APP.
        int iconResId;
        if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
            iconResId = ((UXMenuPagerManager.LocalSubApp) subApp).getIconResId();
        } else {
            iconResId = subApp.getDefaultIcon();
        }
        iconResId = iconResId <= 0 ? ucux.app.R.drawable.skin_ph_subapp : iconResId;

        if (TextUtils.isEmpty(subApp.getIcon())) {
            imageView.setImageResource(iconResId);
        } else {
            ImageLoader.load(subApp.getIcon(), imageView, iconResId);
        }
    }

    /**
     * Blocks until the request emits its first value. An error, or a stream that completes empty,
     * is thrown to the caller, and in that case no rows are touched. On success the stored user
     * apps with GID 0 are replaced, together with their categories.
     */
    public static List<SubApp> syncUserSavedSubApps(boolean sendEvent) {
        List<SubApp> subApps = SubAppApi.getUserSavedSubAppsAsync()
                .toBlocking()
                .first();
        saveUserSubApp(subApps);

        if (sendEvent) {
            EventCenter.OtherEvent.updateUserSubAppEvent();
        }

        return subApps;
    }

    /**
     * The fetch and the storing are done by the SubAppBiz in ucux.mdl.subapp. This method only
     * adds the group refresh event for grpId.
     */
    public static List<SubApp> syncGrpSavedSubApps(long grpId, boolean sendEvent) throws InterruptedException, ExecutionException {
        List<SubApp> subApps = ucux.mdl.subapp.SubAppBiz.syncGrpSubApp(grpId);
        if (sendEvent) {
            EventCenter.OtherEvent.updateGroupSubAppEvent(grpId);
        }

        return subApps;
    }

    /**
     * Blocks like syncUserSavedSubApps. It replaces every Found row regardless of GID, and unlike
     * the user and group saves it stores no categories.
     */
    public static void syncFoundSubApps(boolean sendEvent) {
        List<SubApp> subApps = SubAppApi.getFoundSubAppsAsync()
                .toBlocking()
                .first();
        saveFoundSubApps(subApps);

        if (sendEvent) {
            EventCenter.OtherEvent.updateFoundSubAppEvent();
        }
    }

    @Deprecated
    public static void syncAllSubApp() {
        // Blocks on the full fetch, rewrites the whole sub-app table, then runs a blocking sync of
        // all details. Only the fetch here can throw, because both save steps catch their own
        // exceptions.
        SubAppFullModel model = SubAppApi.getAllSubAppAndExtPluginAsync()
                .toBlocking()
                .first();

        saveSubAppFullModel(model);

        syncAllSubAppDetailInfo();
    }

    /**
     * The two requests run as separate streams. The full model is saved in map as soon as it
     * arrives, and the details are saved in their own task's map. zip emits the pair only after
     * both have emitted. If one stream fails, the result errors, but the other stream may already
     * have written its table.
     */
    public static Observable<Pair<SubAppFullModel, List<SubAppDetail>>> createSyncAllSubAppAndExtPluginTask() {
        return Observable.zip(
                SubAppApi.getAllSubAppAndExtPluginAsync()
                        .map(new Func1<SubAppFullModel, SubAppFullModel>() {
                            @Override
                            public SubAppFullModel call(SubAppFullModel s) {
                                saveSubAppFullModel(s);

                                return s;
                            }
                        })
                , createUpdateAllSubAppDetailTask(), new Func2<SubAppFullModel, List<SubAppDetail>, Pair<SubAppFullModel, List<SubAppDetail>>>() {
            @Override
            public Pair<SubAppFullModel, List<SubAppDetail>> call(SubAppFullModel subAppFullModel, List<SubAppDetail> subAppDetails) {
                return new Pair<SubAppFullModel, List<SubAppDetail>>(subAppFullModel, subAppDetails);
            }
        });
    }

    /**
     * No scheduler is applied here, so the unread reset and the events run on the thread that
     * delivered the zipped pair. They run only after both tables are saved.
     */
    public static Observable<Pair<SubAppFullModel, List<SubAppDetail>>> createSyncAllSubAppAndExtPluginAndNotifyUIChangeTask() {
        return createSyncAllSubAppAndExtPluginTask()
                .map(new Func1<Pair<SubAppFullModel, List<SubAppDetail>>, Pair<SubAppFullModel, List<SubAppDetail>>>() {
                    @Override
                    public Pair<SubAppFullModel, List<SubAppDetail>> call(Pair<SubAppFullModel, List<SubAppDetail>> subAppFullModelListPair) {
                        UnreadHelper.instance().resetFoundAppUnread();
                        UnreadHelper.instance().resetUserAppUnread();
                        EventCenter.OtherEvent.updateUserSubAppEvent();
                        EventCenter.OtherEvent.updateFoundSubAppEvent();

                        return subAppFullModelListPair;
                    }
                });
    }

    /**
     * The sync runs on the thread that subscribes, here the caller's thread. Only the notification
     * step is moved to the main thread.
     */
    @Deprecated
    public static void synAllSubAppAndUpdateUnread() {
        // Errors are passed to onError, whose error action ignores them (the OnSubscribe has
        // already printed the exception), so a failed sync leaves the unread state as it was.
        Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        try {
                            SubAppBiz.syncAllSubApp();

                            // This is reached only after the fetch succeeds. Save failures inside
                            // syncAllSubApp are swallowed, so they still lead to onNext.
                            subscriber.onNext(1);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();

                            subscriber.onError(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object param) {
                        UnreadHelper.instance().resetFoundAppUnread();
                        UnreadHelper.instance().resetUserAppUnread();

                        EventCenter.OtherEvent.updateUserSubAppEvent();
                        EventCenter.OtherEvent.updateFoundSubAppEvent();
                    }
                }, Actions.empty());
    }

    /**
     * An ID of 0 is the "all details" case in createUpdateSubAppDetailTask.
     */
    public static Observable<List<SubAppDetail>> createUpdateAllSubAppDetailTask() {
        return createUpdateSubAppDetailTask(0);
    }

    /**
     * The delete and the insert happen in map, only after a response arrives, so a failed request
     * leaves the old details in place. ID 0 clears the whole detail table; any other ID removes
     * only that app's rows before the insert.
     */
    public static Observable<List<SubAppDetail>> createUpdateSubAppDetailTask(final long subAppId) {
        return SubAppApi.getSubAppDetailAsync(subAppId)
                .map(new Func1<List<SubAppDetail>, List<SubAppDetail>>() {
                    @Override
                    public List<SubAppDetail> call(List<SubAppDetail> subAppDetails) {
                        SubAppDetailDao subAppDetailDao = DBManager.instance().getDaoSession().getSubAppDetailDao();
                        if (subAppId == 0) {
                            subAppDetailDao.deleteAll();
                        } else {
                            subAppDetailDao.queryBuilder()
                                    .where(SubAppDetailDao.Properties.SubAppID.eq(subAppId))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }

                        // A null or empty response still clears the scope above, leaving no
                        // details for it.
                        if (!Util_collectionKt.isNullOrEmpty(subAppDetails)) {
                            subAppDetailDao.insertOrReplaceInTx(subAppDetails);
                        }

                        return subAppDetails;
                    }
                });
    }

    /**
     * setSubAppNew's result is ignored, so the unread reset and the events run even when no stored
     * row has this ID, as with ID 0 when no row has SubAppID 0.
     */
    public static Observable<List<SubAppDetail>> createUpdateSubAppDetailTaskAndNotifyUIChange(final long subAppId) {
        return createUpdateSubAppDetailTask(subAppId)
                .map(new Func1<List<SubAppDetail>, List<SubAppDetail>>() {
                    @Override
                    public List<SubAppDetail> call(List<SubAppDetail> subAppDetails) {
                        setSubAppNew(subAppId);

                        UnreadHelper.instance().resetFoundAppUnread();
                        UnreadHelper.instance().resetUserAppUnread();
                        EventCenter.OtherEvent.updateUserSubAppEvent();
                        EventCenter.OtherEvent.updateFoundSubAppEvent();

                        return subAppDetails;
                    }
                });
    }

    @Deprecated
    private static void syncAllSubAppDetailInfo() {
        syncSubAppDetailInfo(0, false);
    }

    /**
     * 根据id，获取应用详情，并保存。
     * 当id为0时，获取所属的所有
     */
    @Deprecated
    public static void syncSubAppDetailInfo(long id, boolean sendUpdateEvent) {
        try {
            SubAppDetailDao subAppDetailDao = DBManager.instance().getDaoSession().getSubAppDetailDao();
            if (id == 0) {
                subAppDetailDao.deleteAll();
            } else {
                subAppDetailDao.queryBuilder()
                        .where(SubAppDetailDao.Properties.SubAppID.eq(id))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            List<SubAppDetail> subAppDetails = SubAppApi.getSubAppDetailAsync(id)
                    .toBlocking()
                    .first();

            subAppDetailDao.insertOrReplaceInTx(subAppDetails);

            if (sendUpdateEvent) {
                // The app is marked new only in the notifying path, and only after its details are
                // stored.
                setSubAppNew(id);

                UnreadHelper.instance().resetFoundAppUnread();
                UnreadHelper.instance().resetUserAppUnread();
                EventCenter.OtherEvent.updateUserSubAppEvent();
                EventCenter.OtherEvent.updateFoundSubAppEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存应用model
     *
     * @param subAppFullModel
     */
    private static void saveSubAppFullModel(SubAppFullModel subAppFullModel) {
        try {
            final SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
            //防止重复添加。所有
            dao.deleteAll();

            List<SubApp> subApps = new ArrayList<>();
            List<SubApp> userSubApps = subAppFullModel.getUserSubApps();
            if (userSubApps != null && !userSubApps.isEmpty()) {
                subApps.addAll(userSubApps);
            }

            List<SubApp> grpSubApps = subAppFullModel.getGrpSubApps();
            if (grpSubApps != null && !grpSubApps.isEmpty()) {
                subApps.addAll(grpSubApps);
            }

            List<SubApp> foundSubApps = subAppFullModel.getFoundSubApps();
            if (foundSubApps != null && !foundSubApps.isEmpty()) {
                subApps.addAll(foundSubApps);
            }

            if (subApps.size() > 0) {
                // A key that comes in more than one list replaces the earlier row instead of
                // failing the whole insert.
                dao.insertOrReplaceInTx(subApps);
            }

            // Categories are taken from the merged list. An empty list returns early inside
            // saveSubAppCategory.
            saveSubAppCategory(subApps);

        } catch (Exception e) {

        }
    }

    /**
     * The first category object seen for each CatgID is kept and later ones are ignored. For
     * example, apps with categories 3, 5, 3 give two rows, and row 3 comes from the first app.
     * Category rows already stored are never deleted here, only inserted or replaced.
     */
    private static void saveSubAppCategory(List<SubApp> subApps) {
        if (Util_collectionKt.isNullOrEmpty(subApps))
            return;
        //处理分类数据
        Map<Long, SubAppCategory> addedCatgs = new HashMap<>();
        for (int ii = 0; ii < subApps.size(); ii++) {
            SubApp subApp = subApps.get(ii);
            SubAppCategory category = subApp.getCategory();
            if (category == null)
                continue;
            long catgId = category.getCatgID();
            if (!addedCatgs.containsKey(catgId)) {
                addedCatgs.put(catgId, category);
            }
        }

        DBManager.instance().getDaoSession()
                .getSubAppCategoryDao()
                .insertOrReplaceInTx(addedCatgs.values());
    }

    /**
     * Personal apps are rows with GID 0 and the User entrance type, sorted by SNO. Rows are not
     * deduplicated and no details are attached.
     */
    public static List<SubApp> getUserSubApps() {
        return DBManager.instance().getDaoSession()
                .getSubAppDao()
                .queryBuilder()
                .where(SubAppDao.Properties.GID.eq(0)
                        , SubAppDao.Properties.EntrType.eq(EntranceType.User.getValue()))
                .orderAsc(SubAppDao.Properties.SNO)
                .list();
    }

    public static List<SubAppCategory> getUserSubAppCategories() {
        return getSubAppCategories(EntranceType.User.getValue(), 0);
    }

    public static List<SubAppCategory> getFoundSubAppCategories() {
        return getSubAppCategories(EntranceType.Found.getValue(), 0);
    }

    /**
     * One stored category of any entrance type switches every caller to the category-based read.
     * For example, after a sync that saved group categories, the user read also goes through
     * getSubAppCategoriesV4.
     */
    private static List<SubAppCategory> getSubAppCategories(int entrType, long gid) {
        boolean hasCatg = hasSubAppCategories();
        return hasCatg
                ? getSubAppCategoriesV4(entrType, gid)
                : getSubAppCategoriesPreV4(entrType, gid);
    }

    /**
     * Only the User and Found entrance types have tips to clear. Any other type, such as Grp, is
     * ignored.
     */
    public static void clearSubAppUnread(SubApp app) {
        if (app.getEntrType() == EntranceType.User.getValue()) {
            UnreadManager.INSTANCE.clearUserSubAppTip(app);
        } else if (app.getEntrType() == EntranceType.Found.getValue()) {
            UnreadManager.INSTANCE.clearFoundSubAppTip(app);
        }
    }

    /**
     * A fold view opens the category dialog and returns false. It throws IllegalStateException
     * when the category is missing or has no apps. Any other view returns onSubAppClick's result:
     * whether an IsNew flag was cleared.
     */
    public static boolean onSubAppWrapperClickSupport(FragmentActivity activity, SubAppWrapper wrapper) {
        boolean isClearTip = false;
        if (wrapper.isFoldView()) {
            if (wrapper.getSubAppCategory() == null)
                throw new IllegalStateException("数据错误，category is null.");
            List<SubApp> subAppList = wrapper.getSubAppCategory().getSubAppList();
            if (subAppList == null || subAppList.isEmpty())
                throw new IllegalStateException("当前目录下无子应用");
            SubAppFoldDetailUI2 dialog = SubAppFoldDetailUI2.newInstance(
                    subAppList
                    , wrapper.getSubAppCategory()
                            .getName());
            dialog.show(activity
                    .getSupportFragmentManager()
                    , "_subapp_fold_detail");
        } else {
            isClearTip = onSubAppClick(activity, wrapper.getSubApp());
        }

        return isClearTip;
    }

    /**
     * A null app does nothing and returns false.
     */
    public static boolean onSubAppClick(Context context, @Nullable SubApp subApp) {
        if (subApp == null)
            return false;

        // Compares the dot-separated parts in turn, numerically where both are digits. For
        // example, "10.0" sorts above "9.0". If the required version is newer by this comparison,
        // the app offers an update and the action is not opened.
        String currentVer = Util_apkKt.getVersionName(context);
        // An empty AppVer means no minimum version, so the action always opens.
        if (!TextUtils.isEmpty(subApp.getAppVer())
                && PushBiz.compareVersion(currentVer, subApp.getAppVer()) < 0) {
            UriHelper.alertToUpdateApp(context);
        } else {
            UriResolver.INSTANCE.resolver(context, subApp.getAction());
            MtaManager.INSTANCE.trackSubAppEvent(context, subApp);
        }

        // The flag is cleared and saved whether or not the update alert was shown. The true result
        // tells callers that the tip state changed.
        if (subApp.getIsNew() == true) {
            subApp.setIsNew(false);
            saveSubApp(subApp);

            return true;
        }

        return false;
    }

    /**
     * Counts the whole category table, without any filter on entrance type or group.
     */
    private static boolean hasSubAppCategories() {
        boolean hasCatg = DBManager.instance().getDaoSession()
                .getSubAppCategoryDao().queryBuilder()
                .count() != 0;
        return hasCatg;
    }

    /**
     * Categories are filtered by entrance type, but their apps are matched only by CatgID and GID.
     * Categories left with no apps are removed before returning.
     */
    private static List<SubAppCategory> getSubAppCategoriesV4(int entrationType, long gid) {
        List<SubAppCategory> subAppCategories = DBManager.instance().getDaoSession()
                .getSubAppCategoryDao()
                .queryBuilder()
                .where(SubAppCategoryDao.Properties.EntrType.eq(entrationType))
                .orderAsc(SubAppCategoryDao.Properties.SNO)
                .list();

        //填充数据
        for (SubAppCategory ctg : subAppCategories) {
            ctg.addAllSubApp(loadSubAppsInCategory(ctg.getCatgID(), gid));
        }
        filterEmptyCategory(subAppCategories);

        return subAppCategories;
    }

    /**
     * Returns either an empty list or one category. The category is newly created, has no ID or
     * name set here, and holds the apps matching the GID and entrance type.
     */
    private static List<SubAppCategory> getSubAppCategoriesPreV4(int entrationType
            , long gid) {
        List<SubAppCategory> subAppCategories = new ArrayList<>();
        SubAppCategory subAppCategory = new SubAppCategory();
        subAppCategory.addAllSubApp(loadSubAppsPre(entrationType, gid));
        subAppCategories.add(subAppCategory);
        filterEmptyCategory(subAppCategories);

        return subAppCategories;
    }

    /**
     * Removes null entries and categories with a null or empty app list through the iterator, so
     * the list passed in must support removal.
     */
    private static void filterEmptyCategory(List<SubAppCategory> subAppCategories) {
        if (!Util_collectionKt.isNullOrEmpty(subAppCategories)) {
            Iterator<SubAppCategory> itr = subAppCategories.iterator();
            while (itr.hasNext()) {
                SubAppCategory category = itr.next();
                if (category == null || Util_collectionKt.isNullOrEmpty(category.getSubAppList())) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * Rows are ordered by ElemSize descending, then SNO ascending. The SQL distinct only drops
     * identical rows, so filterSameSubApp then keeps the first row for each SubAppID, the one that
     * sorts first. Details are attached last, after duplicates are gone.
     */
    private static List<SubApp> loadSubAppsInCategory(long catgID, long gid) {
        List<SubApp> subApps = DBManager.instance().getDaoSession()
                .getSubAppDao()
                .queryBuilder()
                .where(SubAppDao.Properties.CatgID.eq(catgID)
                        , SubAppDao.Properties.GID.eq(gid))
                .distinct()
                .orderDesc(SubAppDao.Properties.ElemSize)
                .orderAsc(SubAppDao.Properties.SNO)
                .list();

        //filter same items
        filterSameSubApp(subApps);

        populateSubAppDetail(subApps);

        return subApps;
    }

    /**
     * Keeps the first occurrence of each SubAppID and leaves null entries where they are. For
     * example, IDs 7, 9, 7 become 7, 9.
     */
    private static void filterSameSubApp(List<SubApp> subApps) {
        Set<Long> had = new HashSet<>();
        if (subApps != null && !subApps.isEmpty()) {
            Iterator<SubApp> subAppIterator = subApps.iterator();
            while (subAppIterator.hasNext()) {
                SubApp subApp = subAppIterator.next();
                if (subApp == null) {
                    continue;
                }
                if (had.contains(subApp.getSubAppID())) {
                    subAppIterator.remove();
                } else {
                    had.add(subApp.getSubAppID());
                }
            }
        }
    }

    /**
     * Runs one detail query per app and replaces each app's detail list with the result, which is
     * empty when none are stored.
     */
    private static void populateSubAppDetail(List<SubApp> subApps) {
        if (Util_collectionKt.isNullOrEmpty(subApps))
            return;
        SubAppDetailDao subAppDetailDao = DBManager.instance().getDaoSession().getSubAppDetailDao();
        for (SubApp item : subApps) {
            List<SubAppDetail> details = subAppDetailDao.queryBuilder()
                    .where(SubAppDetailDao.Properties.SubAppID.eq(item.getSubAppID()))
                    .build()
                    .list();
            item.setSubAppDetls(details);
        }
    }

    /**
     * The older flat read attaches no details and does not drop repeated SubAppIDs.
     */
    private static List<SubApp> loadSubAppsPre(int entrationType, long gid) {
        return DBManager.instance().getDaoSession()
                .getSubAppDao()
                .queryBuilder()
                .where(SubAppDao.Properties.GID.eq(gid)
                        , SubAppDao.Properties.EntrType.eq(entrationType))
                .orderAsc(SubAppDao.Properties.SNO)
                .distinct()
                .list();
    }

    /**
     * 保存应用到数据库
     *
     * @param subApps
     */
    public static void saveUserSubApp(List<SubApp> subApps) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();

        //删除原有的个人应用
        subAppDao.queryBuilder().where(SubAppDao.Properties.GID.eq(0)
                , SubAppDao.Properties.EntrType.eq(EntranceType.User.getValue()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        //保存数据
        if (subApps == null || subApps.size() == 0)
            return;

        subAppDao.insertOrReplaceInTx(subApps);
        saveSubAppCategory(subApps);
    }

    /**
     * A null app is ignored. Otherwise the row with the same key is replaced or a new row is
     * added.
     */
    public static void saveSubApp(SubApp subApp) {
        if (subApp == null)
            return;
        DBManager.instance().getDaoSession().getSubAppDao().insertOrReplace(subApp);
    }

    /**
     * Group apps are rows with the Grp entrance type and the given GID, sorted by SNO.
     */
    public static List<SubApp> getGroupSubApps(long gid) {
        return DBManager.instance().getDaoSession()
                .getSubAppDao()
                .queryBuilder()
                .where(SubAppDao.Properties.GID.eq(gid)
                        , SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue()))
                .orderAsc(SubAppDao.Properties.SNO)
                .list();
    }

    public static List<SubAppCategory> getGroupSubAppCategories(long gid) {
        return getSubAppCategories(EntranceType.Grp.getValue(), gid);
    }

    /**
     * 保存应用到数据库
     */
    public static void saveGroupSubApps(long gid, List<SubApp> subApps) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();

        //删除原有的群应用
        if (gid == 0) {
            subAppDao.queryBuilder()
                    .where(SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } else {
            subAppDao.queryBuilder()
                    .where(SubAppDao.Properties.GID.eq(gid)
                            , SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        //保存数据
        if (subApps == null || subApps.size() == 0)
            return;

        subAppDao.insertOrReplaceInTx(subApps);
        saveSubAppCategory(subApps);
    }

    /**
     * Deletes every Found row regardless of GID, and stores no categories.
     */
    public static void saveFoundSubApps(List<SubApp> subApps) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();

        //删除原有的应用
        subAppDao.queryBuilder()
                .where(SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        //保存数据
        if (subApps == null || subApps.size() == 0)
            return;
        subAppDao.insertOrReplaceInTx(subApps);
    }

    /**
     * True when at least one Found row still has IsNew set.
     */
    public static boolean hasNewTipFoundSubApps() {
        return DBManager.instance().getDaoSession()
                .getSubAppDao()
                .queryBuilder()
                .where(SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue())
                        , SubAppDao.Properties.IsNew.eq(true))
                .count() > 0;
    }
}
