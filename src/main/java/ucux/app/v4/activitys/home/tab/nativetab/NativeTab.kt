/*
 * Base for home tabs: each wraps a TabApiModel and names the Fragment class that displays it.
 * Subclasses supply fragmentClass, which may throw ClassNotFoundException when resolved by
 * reflection, and may override the fragment arguments, the More-list click action and the native
 * flag. The default arguments and the NativeTabActivity launch both read from the same data
 * instance.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment

import ucux.app.v4.activitys.home.NativeTabActivity
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.entity.base.TabApiModel
import ucux.frame.manager.SkinRes
import ucux.lib.util.SkinUtil

abstract class NativeTab(val data: TabApiModel) {

    @get:Throws(ClassNotFoundException::class)
    abstract val fragmentClass: Class<out Fragment>

    /**
     * Default arguments hold only the tab's ID under EXTRA_TAB_ID; an override that builds its own
     * bundle loses this entry.
     */
    open fun getFragmentArguments(): Bundle? {
        val res = Bundle()
        res.putLong(EXTRA_TAB_ID, data.tabID)
        return res
    }

    /**
     * Starts NativeTabActivity for this tab; with a non-Activity Context nothing happens.
     */
    open fun onTabClickShowInMore(ctx: Context) {
        if (ctx is Activity) {
            ctx.startActivity(NativeTabActivity.newIntent(ctx, data))
        }
    }

    /**
     * Builds a selector drawable from the default and focused resources; when tint is set, it is
     * recolored with the tab color state list.
     */
    fun getTabImageDrawable(context: Context, @DrawableRes defRes: Int, @DrawableRes focusRes: Int, tint: Boolean): Drawable? {
        var drawable: Drawable? = SkinRes.buildMainTabSelectDrawableState(context, defRes, focusRes)
        if (tint) {
            drawable = SkinUtil.tintDrawable(drawable, TabUtil.getTabImageColorStateList(context))
        }
        return drawable
    }

    open fun isNativeTab(): Boolean {
        return true
    }

    companion object {
        const val EXTRA_TAB_ID = "TAB_ID"
    }
}
