/*
 * Gives Java callers static entry points (JvmStatic) that forward to TabManager, TabUtil, SkinRes,
 * SkinUtil and UnreadManager. Icons go from actType to TabUtil's default pair, then to a selector
 * built by SkinRes, tinted when asked. Questions about an actType are answered by building a
 * throwaway TabApiModel and asking TabUtil which NativeTab it maps to.
 */
package ucux.app.v4.activitys.home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment

import rx.Observable

import ucux.app.v4.activitys.home.tab.TabManager
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.entity.base.TabApiModel
import ucux.entity.base.TabApiModel.TabActType
import ucux.frame.manager.SkinRes
import ucux.lib.util.SkinUtil

/**
 * The home tabs: sync from the server, their icons and colours by skin, and what each actType
 * opens.
 */
object TabBiz {

    /**
     * Fetches the user's tabs and stores them (TabManager.updateTabsDB).
     */
    @JvmStatic
    fun syncUserTabs(): Observable<List<TabApiModel>> = TabManager.createTabSyncTask()

    /**
     * Text and image colours come from the same SkinRes selector (see TabUtil), so a tab's label
     * and icon change colour together.
     */
    @JvmStatic
    fun getTabTextColorStateList(context: Context): ColorStateList = TabUtil.getTabTextColorStateList(context)

    @JvmStatic
    fun getTabImageColorStateList(context: Context): ColorStateList = TabUtil.getTabImageColorStateList(context)

    /**
     * Selector of the two icons; with [tint] (the standard skin) it is tinted with the tab colours.
     */
    @JvmStatic
    fun getTabImageDrawable(context: Context, @DrawableRes defRes: Int, @DrawableRes focusRes: Int, tint: Boolean): Drawable? {
        // The selector is built first and the tint, when asked for, wraps it; with tint false the
        // skin's own icon colours show.
        var drawable: Drawable? = SkinRes.buildMainTabSelectDrawableState(context, defRes, focusRes)
        if (tint) {
            drawable = SkinUtil.tintDrawable(drawable, getTabImageColorStateList(context))
        }
        return drawable
    }

    /**
     * The built-in icons of a tab's actType.
     */
    @JvmStatic
    fun getTabImageDrawable(context: Context, actType: Int, isStandard: Boolean): Drawable? {
        // icons[0] is the normal icon and icons[1] the focused one, matching defRes and focusRes.
        val icons = TabUtil.getTabDefaultIcons(actType)
        return getTabImageDrawable(context, icons[0], icons[1], isStandard)
    }

    /**
     * Key of the unread node whose count a tab shows.
     */
    @JvmStatic
    fun getTabUnreadNodeKey(actType: Int): String = UnreadManager.getTabNodeKey(actType)

    /**
     * True when the fragment is a tab page of the home screen (not opened on its own).
     */
    @JvmStatic
    fun isAttachToHomeActivity(fragment: Fragment): Boolean = fragment.activity is HomeActivity

    /**
     * True when the actType opens a screen of the app (not a web page).
     */
    @JvmStatic
    fun isNativeTabByActType(actType: Int): Boolean {
        // A model with only actType set is enough because createNativeTab switches on actType
        // alone; an unknown actType gives null and so false.
        val model = TabApiModel()
        model.actType = actType
        return TabUtil.createNativeTab(model)?.isNativeTab() ?: false
    }

    @JvmStatic
    fun getTabFragClassByActType(actType: Int): Class<out Fragment> = TabUtil.getTabFragClassByActType(actType)

    @JvmStatic
    fun isMineTabByActType(actType: Int): Boolean =
            actType == TabActType.Mine || actType == TabActType.GTA_Mine
}
