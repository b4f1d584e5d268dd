/*
 * Sets up the bottom tab bar on a FragmentTabHost and passes tab events on to callers. setupTabs
 * must run first: it refreshes the stored tab list, prepares unread counts, builds and attaches
 * the tab strategy, then hooks fonts, unread changes and double clicks onto the tabs.
 * changeBottomTabSkin relies on the strategy built there.
 */
package ucux.app.v4.activitys.home.tab

import android.content.Context
import android.support.v4.app.FragmentTabHost
import android.view.View

import easy.skin.base.BaseSkinActivity

import ucux.app.managers.BadgeHelper
import ucux.app.v4.activitys.home.HomeTabItem
import ucux.app.v4.mgr.unread.OnUnreadChangeListener
import ucux.app.v4.mgr.unread.UnreadManager

class HomeTabHelper(private val mTabHost: FragmentTabHost) {
    /**
     * lateinit: reading it before setupTabs throws UninitializedPropertyAccessException, so
     * changeBottomTabSkin must not be called earlier.
     */
    private lateinit var mTabStrategy: TabStrategy


    private val context: Context
        get() = mTabHost.context

    private var mOnTabDoubleClickListener: OnTabDoubleClickListener? = null


    fun setupTabs() {
        TabManager.updateAvailableTabs()
        UnreadManager.setup()
        mTabStrategy = TabStrategy.createTabStrategy(mTabHost.context)
        mTabStrategy.attachTabHost(mTabHost)
        for (item in mTabStrategy.getTabs()) {
            if (context is BaseSkinActivity) {
                (context as BaseSkinActivity).addFontChangeView(item.textView)
            }
        }

        // Any unread change, whatever its key or count, calls applyShortCutUnreadCount with 0 and
        // null.
        UnreadManager.addOnUnReadChangedListener("AppRoot", object : OnUnreadChangeListener {
            override fun onUnreadChanged(key: String, count: Int, type: Int) {
                BadgeHelper.applyShortCutUnreadCount(0, null)
            }
        })

        // The listener field is read at click time, so setOnTabDoubleClickListener works before or
        // after setupTabs; index is the tab's position in getTabs().
        mTabStrategy.getTabs().forEachIndexed { index, item ->
            item.setOnDoubleClickListener(object : HomeTabItem.OnDoubleClickListener{
                override fun onDoubleClick(view: View) {
                    mOnTabDoubleClickListener?.onTabDoubleClick(index)
                }
            })
        }
    }

    fun changeBottomTabSkin(): Boolean {
        return mTabStrategy.onSkinChanged()
    }

    fun setOnTabDoubleClickListener(tabDoubleClickListener: OnTabDoubleClickListener) {
        mOnTabDoubleClickListener = tabDoubleClickListener
    }

    interface OnTabDoubleClickListener {
        fun onTabDoubleClick(index: Int)  // index is the position of tab in bottom
    }
}
