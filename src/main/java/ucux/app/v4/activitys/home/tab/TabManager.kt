/*
 * Keeps the home screen's bottom tab list. Server tabs are written to the database, reloaded into
 * memory without those of actType 0, and split into tabs shown directly and tabs moved under a
 * more entry. createTabSyncTask fetches and stores them, updateTabsDB replaces the stored set and
 * refreshes memory, and the position-based queries read the in-memory list.
 */
package ucux.app.v4.activitys.home.tab

import rx.Observable

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.entity.base.TabApiModel
import ucux.frame.api.PublicApi

object TabManager {



    const val DIRECT_DISPLAY_TAB_COUNT = 5                                  // 直接显示在底部的item

    // 全部tabs,包括了直接显示的tabs
    private var _availableTabs: MutableList<TabApiModel> = ArrayList()

    /**
     *  最新的可用的tabs
     */
    @JvmStatic
    val availableTabs: List<TabApiModel>
        get() = _availableTabs.toList()

    /**
     * 更新tabs（数据库+内存）
     */
    @JvmStatic fun updateTabsDB(tabs: List<TabApiModel>?) {
        // Everything is deleted first, so a null or empty list leaves no stored tabs, an empty
        // memory list and isDynamicTabMode false.
        TabUtil.deleteAllDB()
        if (tabs.isNullOrEmpty()) {
            // not set;不写
        } else {
            TabUtil.insertOrReplaceDB(tabs)
        }
        updateAvailableTabs()
    }

    /**
     * 拉取本地最新tab数据
     */
    @JvmStatic fun updateAvailableTabs() {
        // Clearing first means a null query result leaves the list empty; database order is kept.
        _availableTabs.clear()
        val list = TabUtil.queryTabsSortedDB()
        if (list != null) {
            for (tab in list) {
                if (isAvailableTab(tab)) {
                    _availableTabs.add(tab)
                }
            }
        }
    }

    @JvmStatic private fun isAvailableTab(tab: TabApiModel?): Boolean {
        return (tab != null && tab.actType != 0)
    }

    @JvmStatic fun getTabTitleByID(tabId: Long): String? {
        val model = TabUtil.queryTabDB(tabId)
        return model?.name
    }

    @JvmStatic fun getTabTitleByTabPosition(position: Int): String? {
        var title: String? = null
        // A named tab wins; otherwise positions 0 to 4 fall back to built-in titles. For example,
        // position 2 with an empty name gives home_tab_3, and position 6 gives an empty string.
        if (position in 0.._availableTabs.size -1) {
            title = _availableTabs[position].name
        }
        if (!title.isNullOrEmpty()) {
            return title
        }

        when (position) {
            0 -> return CoreApp.instance().getString(R.string.home_tab_1)
            1 -> return CoreApp.instance().getString(R.string.home_tab_2)
            2 -> return CoreApp.instance().getString(R.string.home_tab_3)
            3 -> return CoreApp.instance().getString(R.string.home_tab_4)
            4 -> return CoreApp.instance().getString(R.string.home_tab_5)
            else -> return ""
        }
    }

    @JvmStatic
    val isDynamicTabMode: Boolean
        get() = !_availableTabs.isEmpty()

    /**
     * 是否有更多 item
     */
    @JvmStatic fun hasMoreTabs(): Boolean {
        // With more than five tabs, only four stay on the bar. For 7 tabs, fetchDirectDisplayTabs
        // returns indices 0 to 3 and fetchMoreTabs returns indices 4 to 6.
        return _availableTabs.size > DIRECT_DISPLAY_TAB_COUNT
    }

    /**
     * 多余直接显示的 item
     */
    @JvmStatic fun fetchMoreTabs(): List<TabApiModel> {
        return if (hasMoreTabs()) {
            _availableTabs.subList(DIRECT_DISPLAY_TAB_COUNT - 1, _availableTabs.size)
        } else emptyList()
    }

    /**
     * 底部直接显示的 tab
     */
    @JvmStatic fun fetchDirectDisplayTabs(): List<TabApiModel> {
        return if (hasMoreTabs()) {
            _availableTabs.subList(0, DIRECT_DISPLAY_TAB_COUNT - 1)
        } else availableTabs
    }

    // actType 7 marks the "mine" tab
    @JvmStatic fun isDirectDisplayTabsContainsMine(): Boolean {
        return fetchDirectDisplayTabs().any {  it.actType == 7 }
    }

    /**
     * The exception thrown inside map reaches subscribers as onError, so doOnNext is skipped and
     * the stored tabs stay unchanged.
     */
    @JvmStatic fun createTabSyncTask(): Observable<List<TabApiModel>> {
        return PublicApi.getUserTabs()
                .map { model ->
                    if (model == null || model.tabs.isNullOrEmpty()) {
                        throw java.lang.IllegalArgumentException("UserTabs is null.")
                    } else model.tabs }
                .doOnNext { updateTabsDB(it) }
    }

}
