/*
 * Builds the home screen's bottom tabs and registers each one with a FragmentTabHost. The
 * companion factory chooses between two strategies based on TabManager.isDynamicTabMode. The
 * dynamic strategy builds its items from tab configurations fetched through TabManager. The local
 * strategy builds them from fixed arrays of types, titles and icons. Each strategy fills mTabItems
 * in its init block, so the list is complete before attachTabHost runs, and onSkinChanged later
 * reapplies appearance to those same items.
 */
package ucux.app.v4.activitys.home.tab

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.FragmentTabHost

import ucux.app.R
import ucux.app.activitys.contact.ContactFragment
import ucux.app.v4.activitys.home.HomeTabItem
import ucux.app.v4.activitys.home.fragment.CircleFragment
import ucux.app.v4.activitys.home.fragment.DiscoverFragment
import ucux.app.v4.activitys.home.fragment.MsgFragment
import ucux.app.v4.activitys.home.index.IndexFragment
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab

abstract class TabStrategy(val ctx: Context) {

    /**
     * Filled only by the subclasses' init blocks, and its order is the order in which tabs are
     * added to the host.
     */
    internal var mTabItems: MutableList<HomeTabItem> = mutableListOf()

    fun getTabs() = mTabItems


    /**
     * Calls applyChanged on each item in turn, and the first exception stops the loop so later
     * items are skipped. The failure is printed and returned as false instead of being thrown.
     */
    fun onSkinChanged(): Boolean {
        return try {
            mTabItems.forEach { it.applyChanged() }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    protected fun getString(@StringRes id: Int): String = ctx.getString(id)

    abstract fun attachTabHost(tabHost: FragmentTabHost): Unit

    companion object {

        //创建Tab 构造策略
        @JvmStatic
        internal fun createTabStrategy(ctx: Context): TabStrategy = if (TabManager.isDynamicTabMode)
                                                                   DynamicStrategy(ctx)
                                                               else
                                                                   LocalTabStrategy(ctx)

    }

    //远程下发Tab配置模式
    private class DynamicStrategy(ctx: Context) : TabStrategy(ctx) {

        /**
         * Direct-display tabs are added first, then at most one More tab that holds the remaining
         * configurations as children, so a More tab is always placed last.
         */
        init {
            //直接显示的Tab
            mTabItems.addAll(TabManager.fetchDirectDisplayTabs().map {
                TabUtil.newDynamicTabItem(ctx, it)
            })

            //MoreTab
            if (TabManager.hasMoreTabs()) {
                val moreTabChilds: List<HomeTabItem> = TabManager.fetchMoreTabs().map {
                    TabUtil.newDynamicTabItem(ctx, it)
                }

                TabUtil.newMoreTab(ctx).apply {
                    addChildItems(moreTabChilds)
                }.apply {
                    // A child picked inside the More tab is handled only when its tag is a
                    // NativeTab, and any other tag is ignored.
                    setOnChildItemClickListener(object : HomeTabItem.OnChildItemClickListener {
                        override fun onClick(item: HomeTabItem, position: Int) {
                            (item.tag as? NativeTab)?.let {
                                it.onTabClickShowInMore(ctx)
                            }
                        }
                    })
                }.also {
                    mTabItems.add(it)
                }
            }
        }

        override fun attachTabHost(tabHost: FragmentTabHost) {
            // Each item's fragment class comes from its tabActType and its arguments from its
            // NativeTab data. A null tag passes null data to getTabFragArgsByTabModel.
            mTabItems.forEach {
                (it.tag as NativeTab?).let { nt ->
                    tabHost.addTab(
                            tabHost.newTabSpec(it.fragTag).setIndicator(it),
                            TabUtil.getTabFragClassByActType(it.tabActType),
                            TabUtil.getTabFragArgsByTabModel(nt?.data))
                }
            }
        }
    }

    //本地Tab配置模式
    private class LocalTabStrategy(ctx: Context) : TabStrategy(ctx) {

        init {
            // These five arrays are parallel, so index i gives the type, title, icon and selected
            // icon of one tab. They must keep equal length and matching order; for example, index
            // 1 pairs type 3 with home_tab_2 and the contact icons.
            val tabType: IntArray = intArrayOf(2, 3, 4, 5, 6)
            val titles: IntArray = intArrayOf(R.string.home_tab_1, R.string.home_tab_2, R.string.home_tab_3, R.string.home_tab_4, R.string.home_tab_5)
            val icons: IntArray = intArrayOf(R.drawable.skin_home_tab_ux,
                                             R.drawable.skin_home_tab_contact,
                                             R.drawable.skin_home_tab_circle,
                                             R.drawable.skin_home_tab_news,
                                             R.drawable.skin_home_tab_app)
            val selectedItemIcons: IntArray = intArrayOf(R.drawable.skin_home_tab_ux_focus,
                                                         R.drawable.skin_home_tab_contact_focus,
                                                         R.drawable.skin_home_tab_circle_focus,
                                                         R.drawable.skin_home_tab_news_focus,
                                                         R.drawable.skin_home_tab_app_focus)

            // The range 0..size - 1 covers indices 0 to 4, one item per entry in the arrays above.
            for (i in 0..tabType.size - 1) {
                TabUtil.newLocalTabItem(ctx, tabType[i], titles[i],
                                        icons[i], selectedItemIcons[i]).apply {
                    mTabItems.add(this)
                }
            }
        }

        override fun attachTabHost(tabHost: FragmentTabHost) {
            // Fragments are matched to mTabItems by index, so this order must follow the init
            // arrays: item 0 gets IndexFragment, item 1 gets ContactFragment, and so on. No
            // arguments are passed to any of them.
            val fragments = arrayOf(IndexFragment::class.java,
                                    ContactFragment::class.java,
                                    CircleFragment::class.java,
                                    MsgFragment::class.java,
                                    DiscoverFragment::class.java)
            mTabItems.forEachIndexed { i, homeTabItem ->
                tabHost.addTab(tabHost.newTabSpec(homeTabItem.fragTag).setIndicator(homeTabItem), fragments[i], null)
            }
        }
    }


}
