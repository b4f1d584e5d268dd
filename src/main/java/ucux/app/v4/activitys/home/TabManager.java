/*
 * Keeps the user's home tab list in one shared instance, both in memory and in a local database
 * table. syncUserTabs sorts a new list by SNO, caches it and replaces every stored row.
 * getUserTabs loads from the database only when nothing is cached, and returns a new filtered list
 * with no null entries and no entries whose action type is 0. The count, split and title queries
 * all build on getUserTabs. queryUserTab reads the database directly.
 */
package ucux.app.v4.activitys.home;

import android.text.TextUtils;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.entity.base.TabApiModel;
import ucux.entity.dao.TabApiModelDao;
import ucux.mgr.db.DBManager;

public class TabManager {
    /**
     * Sets where the tabs split: with more than 5 filtered tabs, indices 0 to 3 stay direct and
     * the rest go to the more list; 7 tabs give 4 direct and 3 more.
     */
    private static final int TAB_DIRECT_DISPLAY_COUNT = 5;

    private TabManager() {
    }

    public static TabManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class builds the instance the first time getInstance reads it, and JVM class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static TabManager instance = new TabManager();
    }

    /**
     * The cache holds the caller's list object from syncUserTabs, or the loaded list. It stays
     * null until the first sync or load.
     */
    private List<TabApiModel> mUserTabs;

    public void syncUserTabs(List<TabApiModel> userTabs) {
        mUserTabs = userTabs;
        // Sorting changes the caller's list in place.
        sortUserTabs(mUserTabs);

        TabApiModelDao dao = DBManager.instance().getDaoSession().getTabApiModelDao();
        // The table is cleared before the empty check, so a null or empty list leaves no stored
        // tabs. getUserTabs then gives an empty list.
        dao.deleteAll();
        if (Util_collectionKt.isNullOrEmpty(userTabs)) {
            return;
        }
        dao.insertOrReplaceInTx(userTabs);
    }

    private void sortUserTabs(List<TabApiModel> tabs) {
        if (tabs != null && !tabs.isEmpty()) {
            Collections.sort(tabs, new Comparator<TabApiModel>() {
                @Override
                public int compare(TabApiModel o1, TabApiModel o2) {
                    return o1.getSNO().compareTo(o2.getSNO());
                }
            });
        }
    }

    public List<TabApiModel> getUserTabs() {
        if (mUserTabs == null) {
            // This runs only while the cache is null, so a later sync replaces the cache without
            // reloading.
            mUserTabs = DBManager.instance().getDaoSession().getTabApiModelDao().loadAll();
            sortUserTabs(mUserTabs);
        }
        // Each call builds a fresh list, so callers that change the result do not change the
        // cache.
        return filterTabs(mUserTabs);
    }

    public TabApiModel queryUserTab(long tabId) {
        TabApiModelDao dao = DBManager.instance().getDaoSession().getTabApiModelDao();
        // This reads the table, not the cache, so it can return a tab that getUserTabs filters
        // out. greenDAO's unique() returns null when no row matches.
        return dao.queryBuilder().where(TabApiModelDao.Properties.TabID.eq(tabId)).limit(1).unique();
    }

    public String getUserTabTitleByTabId(long tabId) {
        TabApiModel tab = queryUserTab(tabId);
        return tab == null ? null : tab.getName();
    }

    public String getUserTabTitle(int position) {
        final List<TabApiModel> tabs = getUserTabs();

        String tabTitle = null;
        // The position indexes the filtered list, not the raw cache.
        if (position >= 0 && position < tabs.size()) {
            tabTitle = tabs.get(position).getName();
        }

        if (!TextUtils.isEmpty(tabTitle)) {
            return tabTitle;
        }

        // This fallback is used when the position is out of range or the tab's name is empty.
        // Positions 0 to 4 get built-in resource strings, and any other position gets an empty
        // string.
        switch (position) {
            case 0:
                return UXApp.instance().getString(R.string.home_tab_1);
            case 1:
                return UXApp.instance().getString(R.string.home_tab_2);
            case 2:
                return UXApp.instance().getString(R.string.home_tab_3);
            case 3:
                return UXApp.instance().getString(R.string.home_tab_4);
            case 4:
                return UXApp.instance().getString(R.string.home_tab_5);
            default:
                return "";
        }
    }

    private List<TabApiModel> filterTabs(List<TabApiModel> tabs) {
        List<TabApiModel> filteredList = new ArrayList<>();
        if (Util_collectionKt.isNullOrEmpty(tabs)) {
            return filteredList;
        }

        for (TabApiModel tab : tabs) {
            if (tab == null) {
                continue;
            }
            // Tabs with action type 0 are dropped from every list built on getUserTabs.
            if (tab.getActType() == 0) {
                continue;
            }
            filteredList.add(tab);
        }
        return filteredList;
    }

    public boolean isUseDynamicMethod() {
        return !getUserTabs().isEmpty();
    }

    public boolean hasMoreTabs() {
        return getUserTabs().size() > TAB_DIRECT_DISPLAY_COUNT;
    }

    public List<TabApiModel> getMoreTabs() {
        List<TabApiModel> tabModels = getUserTabs();
        if (hasMoreTabs()) {
            // The split starts at index 4, not 5, so with 6 tabs indices 4 and 5 are more tabs.
            // This list and getNonMoreTabs together cover every filtered tab with no overlap.
            return tabModels.subList(TAB_DIRECT_DISPLAY_COUNT - 1, tabModels.size());
        }
        return new ArrayList<>();
    }

    public List<TabApiModel> getNonMoreTabs() {
        if (hasMoreTabs()) {
            return getUserTabs().subList(0, TAB_DIRECT_DISPLAY_COUNT - 1);
        }
        // With five or fewer tabs, all of them are direct tabs.
        return getUserTabs();
    }

    public boolean isMineExistsInHome(){
        List<TabApiModel> nonMoreTabs = getNonMoreTabs();
        for(int i=0; i<nonMoreTabs.size(); i++){
            // Only direct tabs are checked, so a mine tab that sits in the more list gives false.
            if(TabBiz.INSTANCE.isMineTabByActType(nonMoreTabs.get(i).getActType())){
                return true;
            }
        }
        return false;
    }
}
