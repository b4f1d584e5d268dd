/*
 * Loads the sub-apps a user or a group can pick from, and saves the edited selection.
 * fetchSelectableSubApps works on an IO thread and sends the view two lists in turn: first the
 * stored local categories, all marked selected, then the remote categories. The remote list takes
 * its selection, category order and app order from the local one. saveSubAppList posts the edit to
 * the API, carries the local "new" flags onto the result, stores it locally and fires an update
 * event before the view hears of success. Both flows need an attached view, and detachView cancels
 * them through the shared composite subscription.
 */
package ucux.app.activitys.subapp;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.app.biz.SubAppBiz;
import ucux.core.ContentsKt;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppSaveUnion;
import ucux.frame.api.SubAppApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

class SubAppEditPresenter extends BasePresenter<SubAppEditView> {

    /**
     * 1 picks the user-level data; when loading, any other value picks the group given by mGid,
     * but saving acts only on 1 and 2.
     */
    private int mEntryType;
    /**
     * Read only when mEntryType is not 1.
     */
    private long mGid;

    SubAppEditPresenter(int entryType, long gid) {
        mEntryType = entryType;
        mGid = gid;
    }

    /**
     * Holds the fetch and save subscriptions so detachView can cancel them together; once it has
     * been unsubscribed, any later add is cancelled at once, so the presenter is not reusable
     * after detach.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * Puts apps into buckets by catgID, in input order; a null list gives an empty list. Example:
     * A(cat 5), B(cat 7), C(cat 5) gives category 5 holding A and C, and category 7 holding B. The
     * output order follows HashMap iteration, not input order, which is why the remote list is
     * re-sorted later.
     */
    private List<SubAppCategory> groupByCateID(List<SubApp> subAppList) {
        Map<Long, SubAppCategory> categoryMap = new HashMap<>();
        if (subAppList != null) {
            for (int i = 0; i < subAppList.size(); ++i) {
                SubApp subApp = subAppList.get(i);
                // Only the first app seen in a category decides which category object holds the
                // bucket; if that app has no embedded category, an empty one is created.
                if (!categoryMap.containsKey(subApp.getCatgID())) {
                    if (subApp.getCategory() == null) {
                        categoryMap.put(subApp.getCatgID(), new SubAppCategory());
                    } else {
                        categoryMap.put(subApp.getCatgID(), subApp.getCategory());
                    }
                }
                // The key is present here because the branch above has just put it.
                categoryMap.get(subApp.getCatgID()).addSubApp(subApp);
            }
        }
        List<SubAppCategory> subAppCategoryList = new ArrayList<>();
        for (SubAppCategory category : categoryMap.values()) {
            subAppCategoryList.add(category);
        }
        return subAppCategoryList;
    }

    private List<SubAppCategory> loadLocalSubAppCategories() {
        if (mEntryType == 1) {
            return SubAppBiz.getUserSubAppCategories();
        } else {
            return SubAppBiz.getGroupSubAppCategories(mGid);
        }
    }

    /**
     * toBlocking().first() holds the calling thread until the API emits, and it throws if the API
     * completes with nothing; it is called only inside the IO-scheduled fetch, where the catch
     * turns that into onError.
     */
    private List<SubAppCategory> loadRemoteSubAppCategories() {
        if (mEntryType == 1) {
            return getUserForSelectedSubAppsTask().toBlocking().first();
        } else {
            return getGroupForSelectedSubAppsTask(mGid).toBlocking().first();
        }
    }

    /**
     * Turns the API's flat app list into category buckets.
     */
    private Observable<List<SubAppCategory>> getUserForSelectedSubAppsTask() {
        return SubAppApi.getUserForSelectedSubAppsAsync().map(new Func1<List<SubApp>, List<SubAppCategory>>() {
            @Override
            public List<SubAppCategory> call(List<SubApp> subAppList) {
                return groupByCateID(subAppList);
            }
        });
    }

    /**
     * Same as the user task, but for the apps of group gid.
     */
    private Observable<List<SubAppCategory>> getGroupForSelectedSubAppsTask(final long gid) {
        return SubAppApi.getGroupForSelectedSubAppsAsync(gid).map(new Func1<List<SubApp>, List<SubAppCategory>>() {
            @Override
            public List<SubAppCategory> call(List<SubApp> subAppList) {
                return groupByCateID(subAppList);
            }
        });
    }

    /**
     * The view must be attached, or checkViewAttached fails. The local snapshot is sent first so
     * the view can show it before the network call returns. Both lists are rendered on the main
     * thread.
     */
    void fetchSelectableSubApps() {
        checkViewAttached();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<SubAppCategory>>() {
            @Override
            public void call(Subscriber<? super List<SubAppCategory>> observer) {
                try {
                    // load local
                    List<SubAppCategory> localSubAppCategoryList = loadLocalSubAppCategories();
                    // The local list holds the apps already chosen, so every one of them starts
                    // out selected.
                    selectAll(localSubAppCategoryList);
                    // Numbers the local list before sortRemoteSubAppCategories reads its SNOs as
                    // the reference order.
                    adjustSNO(localSubAppCategoryList);
                    observer.onNext(localSubAppCategoryList);
                    // ------------------
                    // load remote
                    List<SubAppCategory> remoteSubAppCategoryList = loadRemoteSubAppCategories();
                    // ------------------
                    // 勾选已选择的应用
                    selectLocalSubApp(localSubAppCategoryList, remoteSubAppCategoryList);
                    // 保持原有分组及分组中应用的排序
                    sortRemoteSubAppCategories(localSubAppCategoryList, remoteSubAppCategoryList);
                    // Renumbers after sorting, so each SNO matches the new display position.
                    adjustSNO(remoteSubAppCategoryList);
                    observer.onNext(remoteSubAppCategoryList);
                    // ------------------
                } catch (Exception ex) {
                    // A failure in either phase ends the stream with an error; if only the remote
                    // phase fails, the local list has already been rendered.
                    observer.onError(ex);
                }
                observer.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SubAppCategory>>() {
                               @Override
                               public void onCompleted() {
                                   // Stops the pull-to-refresh indicator once both lists are
                                   // delivered.
                                   getMvpView().setSwipeLayoutRefresh(false);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                                   getMvpView().setSwipeLayoutRefresh(false);
                                   getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                               }

                               @Override
                               public void onNext(List<SubAppCategory> subAppCategoryList) {
                                   getMvpView().renderSubAppCategoryList(subAppCategoryList);
                               }
                           }
                );

        mCompositeSubscription.add(subscription);
    }

    /**
     * Marks each remote app selected only if its ID appears in the local lists. Example: local IDs
     * {3, 8} and remote apps 3, 5, 8 give 3 and 8 selected and 5 unselected. If either list is
     * null or empty, the remote flags are left as the server sent them.
     */
    private void selectLocalSubApp(List<SubAppCategory> localSubAppCategoryList, List<SubAppCategory> remoteSubAppCategoryList) {
        if (Util_collectionKt.isNullOrEmpty(localSubAppCategoryList) || Util_collectionKt.isNullOrEmpty(remoteSubAppCategoryList))
            return;

        Set<Long> localSubAppIDSet = new HashSet<>();
        for (SubAppCategory category : localSubAppCategoryList) {
            if (category == null)
                continue;
            for (SubApp subApp : category.getSubAppList()) {
                if (subApp == null)
                    continue;
                localSubAppIDSet.add(subApp.getSubAppID());
            }
        }

        for (SubAppCategory category : remoteSubAppCategoryList) {
            if (category == null)
                continue;
            for (SubApp subApp : category.getSubAppList()) {
                if (subApp == null)
                    continue;
                subApp.setSelected(localSubAppIDSet.contains(subApp.getSubAppID()));
            }
        }
    }

    /**
     * Numbers categories from 1 in list order, and restarts the app numbering from 1 in each
     * category. Example: [X(a, b), Y(c)] gives X=1, a=1, b=2, Y=2, c=1.
     */
    private void adjustSNO(List<SubAppCategory> subAppCategoryList) {
        if (subAppCategoryList == null)
            return;
        int capcatgSNO = 0;
        for (SubAppCategory category : subAppCategoryList) {
            category.setSNO(++capcatgSNO);
            if (!Util_collectionKt.isNullOrEmpty(category.getSubAppList())) {
                int subAppSNO = 0;
                for (SubApp subApp : category.getSubAppList()) {
                    subApp.setSNO(++subAppSNO);
                }
            }
        }
    }

    /**
     * Skips null categories but not null apps inside a category.
     */
    private void selectAll(List<SubAppCategory> subAppCategoryList) {
        if (subAppCategoryList == null)
            return;
        for (SubAppCategory category : subAppCategoryList) {
            if (category == null)
                continue;
            for (SubApp subApp : category.getSubAppList()) {
                subApp.setSelected(true);
            }
        }
    }

    /**
     * Orders apps by their SNO within one local category. Apps not found there get
     * Integer.MAX_VALUE and sort last, and because Collections.sort is stable they keep their
     * server order. Example: local SNOs {3 to 1, 8 to 2} and remote [5, 8, 3] give [3, 8, 5].
     */
    private static class SubAppComparator implements Comparator<SubApp> {

        /**
         * Maps a sub-app ID to its SNO in the reference category; it is filled once in the
         * constructor.
         */
        private Map<Long, Integer> snoMap = new HashMap<>();

        public SubAppComparator(SubAppCategory category) {
            populateSNO(category);
        }

        private void populateSNO(SubAppCategory category) {
            if (!Util_collectionKt.isNullOrEmpty(category.getSubAppList())) {
                for (SubApp subApp : category.getSubAppList()) {
                    if (subApp == null)
                        continue;
                    snoMap.put(subApp.getSubAppID(), subApp.getSNO());
                }
            }
        }

        private int getSNO(long subAppID) {
            Integer sno = snoMap.get(subAppID);
            return sno != null ? sno : Integer.MAX_VALUE;
        }

        @Override
        public int compare(SubApp lhs, SubApp rhs) {
            // A null entry counts as equal to anything, so it stays where it is relative to its
            // neighbours.
            if (lhs == null || rhs == null) return 0;
            // The local SNOs start at 1 (from adjustSNO), so the difference stays within int
            // range; for example, 1 - Integer.MAX_VALUE is -2147483646.
            return getSNO(lhs.getSubAppID()) - getSNO(rhs.getSubAppID());
        }
    }

    /**
     * Orders remote categories by the SNO of the local category with the same catgID, found by a
     * linear scan on every comparison. Unmatched categories get Integer.MAX_VALUE and go last, in
     * their incoming order.
     */
    private static class CategoryComparator implements Comparator<SubAppCategory> {

        private List<SubAppCategory> localCategoryList;

        public CategoryComparator(List<SubAppCategory> localCategoryList) {
            this.localCategoryList = localCategoryList;
        }

        private int getSNO(Long capcatgID) {
            if (!Util_collectionKt.isNullOrEmpty(localCategoryList)) {
                for (SubAppCategory category : localCategoryList) {
                    if (category == null)
                        continue;
                    // A local category with a null catgID never matches.
                    if (category.getCatgID() != null && category.getCatgID().equals(capcatgID)) {
                        return category.getSNO();
                    }
                }
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public int compare(SubAppCategory lhs, SubAppCategory rhs) {
            return getSNO(lhs.getCatgID()) - getSNO(rhs.getCatgID());
        }
    }

    /**
     * Returns the first local category whose catgID equals categoryID, or null if none matches or
     * the list is null or empty.
     */
    private SubAppCategory getLocalSubAppCategory(List<SubAppCategory> localCategoryList, Long categoryID) {
        if (!Util_collectionKt.isNullOrEmpty(localCategoryList)) {
            for (SubAppCategory category : localCategoryList) {
                if (category == null)
                    continue;
                if (category.getCatgID().equals(categoryID)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Sorts the categories first, then the apps inside each category that also exists locally;
     * categories that exist only remotely keep the server's app order.
     */
    private void sortRemoteSubAppCategories(List<SubAppCategory> localSubAppCategoryList, List<SubAppCategory> remoteSubAppCategoryList) {
        Collections.sort(remoteSubAppCategoryList, new CategoryComparator(localSubAppCategoryList));
        for (SubAppCategory category : remoteSubAppCategoryList) {
            if (category == null)
                continue;
            SubAppCategory localSubAppCategory = getLocalSubAppCategory(localSubAppCategoryList, category.getCatgID());
            if (localSubAppCategory != null) {
                Collections.sort(category.getSubAppList(), new SubAppComparator(localSubAppCategory));
            }
        }
    }

    /**
     * 恢复新应用标识
     *
     * @param localSubAppList  本地应用列表
     * @param remoteSubAppList 远程应用列表
     */
    private void populateNewTip(List<SubApp> localSubAppList, List<SubApp> remoteSubAppList) {
        // Sets each remote app's isNew to true only if an app with that ID is flagged new in the
        // list being saved; if either list is empty, the remote flags stay untouched.
        if (Util_collectionKt.isNullOrEmpty(localSubAppList)) return;
        if (Util_collectionKt.isNullOrEmpty(remoteSubAppList)) return;

        Set<Long> localNewSubAppIDSet = new HashSet<>();
        for (SubApp subApp : localSubAppList) {
            if (subApp.getIsNew()) {
                localNewSubAppIDSet.add(subApp.getSubAppID());
            }
        }

        for (SubApp subApp : remoteSubAppList) {
            subApp.setIsNew(localNewSubAppIDSet.contains(subApp.getSubAppID()));
        }
    }

    /**
     * The user entry sends categories and apps together, and the group entry sends only apps. The
     * doOnNext step runs on the IO thread before observeOn, so the local store and the event
     * happen before onSaveSubAppsSuccess reaches the view.
     */
    void saveSubAppList(final List<SubApp> subAppList, final List<SubAppCategory> subAppCategoryList) {
        checkViewAttached();
        getMvpView().showLoading("正在保存应用信息...");

        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<SubApp>>() {
            @Override
            public void call(Subscriber<? super List<SubApp>> observer) {
                try {
                    // 网络请求保存
                    List<SubApp> resultSubAppList = null;
                    // Entry types other than 1 and 2 leave the result null, which then passes
                    // through without being stored.
                    if (mEntryType == 1) {
                        resultSubAppList = SubAppApi.saveUserSubAppAndCatgsAsync(new SubAppSaveUnion(subAppCategoryList, subAppList)).toBlocking().first();
                    } else if (mEntryType == 2) {
                        resultSubAppList = SubAppApi.saveGroupSubAppsAsync(mGid, subAppList).toBlocking().first();
                    }
                    populateNewTip(subAppList, resultSubAppList);
                    observer.onNext(resultSubAppList);
                } catch (Exception ex) {
                    observer.onError(ex);
                }
                observer.onCompleted();
            }
        }).doOnNext(new Action1<List<SubApp>>() {
            @Override
            public void call(List<SubApp> resultSubAppList) {
                // 数据本地化
                if (mEntryType == 1) {
                    // The result is stored before the event fires, so listeners read the new data.
                    SubAppBiz.saveUserSubApp(resultSubAppList);
                    EventCenter.OtherEvent.updateUserSubAppEvent();
                } else if (mEntryType == 2) {
                    SubAppBiz.saveGroupSubApps(mGid, resultSubAppList);
                    EventCenter.OtherEvent.updateGroupSubAppEvent(mGid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultSubscriber<List<SubApp>>() {
                            @Override
                            public void onError(Throwable e) {
                                // Dismisses the dialog shown at the start before the error is
                                // shown.
                                getMvpView().hideLoading();
                                getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                            }

                            @Override
                            public void onNext(List<SubApp> resultSubAppList) {
                                getMvpView().onSaveSubAppsSuccess();
                            }
                        }
                );
        mCompositeSubscription.add(subscription);
    }

    /**
     * Cancels any pending fetch or save so that no callback reaches a detached view.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
