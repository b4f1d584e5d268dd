/*
 * Maps a tab's actType to what the home screen needs: default icons, the NativeTab that gives its
 * fragment class and arguments, and selector colours from SkinRes. Server tabs are stored as
 * TabApiModel rows and read back sorted by sno. createNativeTab is the one switch that
 * getTabFragClassByActType, getTabFragArgsByTabModel and newDynamicTabItem rely on, so a new
 * actType needs a case there to get a screen; icons have their own switch with the web pair as
 * fallback.
 */
package ucux.app.v4.activitys.home.tab

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import ucux.app.R
import ucux.app.v4.activitys.home.DynamicTabItem
import ucux.app.v4.activitys.home.HomeTabItem
import ucux.app.v4.activitys.home.LocalTabItem
import ucux.app.v4.activitys.home.tab.nativetab.ContactTab
import ucux.app.v4.activitys.home.tab.nativetab.FblogTab
import ucux.app.v4.activitys.home.tab.nativetab.ForumsTab
import ucux.app.v4.activitys.home.tab.nativetab.GtaForumsTab
import ucux.app.v4.activitys.home.tab.nativetab.GtaMineTab
import ucux.app.v4.activitys.home.tab.nativetab.GtaStudyTab
import ucux.app.v4.activitys.home.tab.nativetab.HomeAppTab
import ucux.app.v4.activitys.home.tab.nativetab.HomeMsgTab
import ucux.app.v4.activitys.home.tab.nativetab.HomeTab
import ucux.app.v4.activitys.home.tab.nativetab.InfoFlowTab
import ucux.app.v4.activitys.home.tab.nativetab.InnerBrowserTab
import ucux.app.v4.activitys.home.tab.nativetab.MineTab
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab
import ucux.entity.base.TabApiModel
import ucux.entity.base.TabApiModel.TabActType
import ucux.entity.dao.TabApiModelDao
import ucux.frame.manager.SkinRes
import ucux.mgr.db.DBManager

/**
 * Builds the bottom tabs (views, fragments, arguments) and keeps the server tabs in the
 * TabApiModel table.
 */
object TabUtil {

    /* ------------------------------ tab views ------------------------------ */

    @JvmStatic
    fun getTabImageColorStateList(context: Context): ColorStateList =
            SkinRes.buildMainTabSelectColorState(context)

    @JvmStatic
    fun getTabTextColorStateList(context: Context): ColorStateList =
            SkinRes.buildMainTabSelectColorState(context)

    /**
     * A server tab; its NativeTab (null when the actType has none) is kept as the view's tag.
     */
    @JvmStatic
    fun newDynamicTabItem(ctx: Context, model: TabApiModel): HomeTabItem =
            DynamicTabItem(ctx, model).apply { tag = createNativeTab(model) }

    /**
     * The title is read from titleRes when the item is built, through ctx's resources.
     */
    @JvmStatic
    fun newLocalTabItem(ctx: Context, actType: Int, @StringRes titleRes: Int,
                        @DrawableRes icon: Int, @DrawableRes focusIcon: Int): HomeTabItem =
            LocalTabItem(ctx, actType, ctx.getString(titleRes), icon, focusIcon)

    /**
     * The last tab when there are more tabs than fit; its children are shown in a popup.
     */
    @JvmStatic
    fun newMoreTab(ctx: Context): HomeTabItem =
            newLocalTabItem(ctx, TabActType.More, R.string.home_tab_more,
                    R.drawable.skin_home_tab_more, R.drawable.skin_home_tab_more_focus)

    /**
     * Default icon of a tab by its actType, for local tabs and when a server icon fails to load.
     */
    @JvmStatic
    fun getTabDefaultIcons(actType: Int): IntArray = when (actType) {
        // Every result holds two ids, normal first and focused second. InfoFlow, Forums,
        // GTA_Study, GTA_Forums and any unknown actType get the web pair.
        TabActType.H5 -> intArrayOf(R.drawable.skin_home_tab_web, R.drawable.skin_home_tab_web_focus)
        TabActType.Home -> intArrayOf(R.drawable.skin_home_tab_ux, R.drawable.skin_home_tab_ux_focus)
        TabActType.Contact -> intArrayOf(R.drawable.skin_home_tab_contact, R.drawable.skin_home_tab_contact_focus)
        TabActType.Fblog -> intArrayOf(R.drawable.skin_home_tab_circle, R.drawable.skin_home_tab_circle_focus)
        TabActType.Msg -> intArrayOf(R.drawable.skin_home_tab_news, R.drawable.skin_home_tab_news_focus)
        TabActType.SubApp -> intArrayOf(R.drawable.skin_home_tab_app, R.drawable.skin_home_tab_app_focus)
        TabActType.Mine, TabActType.GTA_Mine -> intArrayOf(R.drawable.skin_home_tab_mine, R.drawable.skin_home_tab_mine_focus)
        TabActType.More -> intArrayOf(R.drawable.skin_home_tab_more, R.drawable.skin_home_tab_more_focus)
        else -> intArrayOf(R.drawable.skin_home_tab_web, R.drawable.skin_home_tab_web_focus)
    }

    /* ------------------------------ native tabs ------------------------------ */

    /**
     * The screen of a server tab by its actType; null for an actType the app does not know.
     */
    @JvmStatic
    fun createNativeTab(model: TabApiModel): NativeTab? = when (model.actType) {
        // InfoFlow, Forums and the GTA types have screens here but no icons of their own; More has
        // no NativeTab and gives null.
        TabActType.H5 -> InnerBrowserTab(model)
        TabActType.Home -> HomeTab(model)
        TabActType.Contact -> ContactTab(model)
        TabActType.Fblog -> FblogTab(model)
        TabActType.Msg -> HomeMsgTab(model)
        TabActType.SubApp -> HomeAppTab(model)
        TabActType.Mine -> MineTab(model)
        TabActType.InfoFlow -> InfoFlowTab(model)
        TabActType.Forums -> ForumsTab(model)
        TabActType.GTA_Study -> GtaStudyTab(model)
        TabActType.GTA_Mine -> GtaMineTab(model)
        TabActType.GTA_Forums -> GtaForumsTab(model)
        else -> null
    }

    /**
     * Throws IllegalArgumentException for an actType without a screen, and ClassNotFoundException
     * when a tab's fragment is not in this build.
     */
    @JvmStatic
    fun getTabFragClassByActType(actType: Int): Class<out Fragment> {
        // The "more" tab opens its popup and is never selected (HomeTabItem), so its page stays empty.
        if (actType == TabActType.More) return Fragment::class.java
        // Other actTypes are checked through a bare model, as in TabBiz.isNativeTabByActType; an
        // unknown one throws with the actType in its message.
        val model = TabApiModel()
        model.actType = actType
        val tab = createNativeTab(model)
                ?: throw IllegalArgumentException("不支持的Tab类型:$actType")
        return tab.fragmentClass
    }

    @JvmStatic
    fun getTabFragArgsByTabModel(model: TabApiModel?): Bundle? {
        // A null model and an actType without a NativeTab both give null arguments.
        if (model == null) return null
        return createNativeTab(model)?.getFragmentArguments()
    }

    /* ------------------------------ database ------------------------------ */

    private fun dao(): TabApiModelDao = DBManager.instance().daoSession.tabApiModelDao

    @JvmStatic
    fun deleteAllDB() {
        // Clears the whole table, with no filter by tab.
        dao().deleteAll()
    }

    @JvmStatic
    fun insertOrReplaceDB(tabs: List<TabApiModel>?) {
        // Null or empty input leaves the table untouched, so this never clears tabs by itself.
        if (tabs.isNullOrEmpty()) return
        // The batch runs in one transaction, and a row whose key already exists is replaced.
        dao().insertOrReplaceInTx(tabs)
    }

    /**
     * All stored tabs, ordered by their sort number (SNO, e.g. "0.3"); a SNO that is not a number
     * sorts last.
     */
    @JvmStatic
    fun queryTabsSortedDB(): List<TabApiModel>? {
        // Sorting happens in memory because sno is text that must compare as a number: "9" sorts
        // before "10", which text order would reverse. Null or non-numeric sno go last and keep
        // their load order among themselves, since sortedBy is stable.
        val list = dao().loadAll() ?: return null
        return list.sortedBy { it.sno?.toDoubleOrNull() ?: Double.MAX_VALUE }
    }

    /**
     * limit(1) makes unique() return the first match or null, so duplicate TabIDs do not throw.
     */
    @JvmStatic
    fun queryTabDB(tabId: Long): TabApiModel? =
            dao().queryBuilder().where(TabApiModelDao.Properties.TabID.eq(tabId)).limit(1).unique()
}
