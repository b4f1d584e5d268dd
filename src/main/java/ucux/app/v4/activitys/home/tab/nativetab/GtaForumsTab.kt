/*
 * Loads its fragment class by name through reflection, so reading fragmentClass throws
 * ClassNotFoundException when that class is absent.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.annotation.Keep
import android.support.v4.app.Fragment

import ucux.entity.base.TabApiModel

@Keep
class GtaForumsTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        @Throws(ClassNotFoundException::class)
        get() = Class.forName("com.gta.ygxy.ui.forum.YgxyForumHomeFragment") as Class<out Fragment>
}
