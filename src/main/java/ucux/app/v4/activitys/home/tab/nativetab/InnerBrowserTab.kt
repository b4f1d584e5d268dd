/*
 * Shows the tab's URL in InnerBrowserFragment and, unlike the base class, reports false from
 * isNativeTab.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

import ucux.app.browser.v2.InnerBrowserFragment
import ucux.app.entity.InnerBrowserEntity
import ucux.app.managers.uri.UriResolver
import ucux.entity.base.TabApiModel

open class InnerBrowserTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = InnerBrowserFragment::class.java

    /**
     * Replaces the base bundle, so these arguments carry the URL but no TAB_ID entry.
     */
    override fun getFragmentArguments(): Bundle? {
        return InnerBrowserFragment.newArgs(InnerBrowserEntity(data.url), true, true)
    }

    /**
     * From the More list, the URL goes through UriResolver instead of launching NativeTabActivity.
     */
    override fun onTabClickShowInMore(ctx: Context) {
        UriResolver.resolver(ctx, data.url)
    }

    override fun isNativeTab(): Boolean {
        return false
    }
}
