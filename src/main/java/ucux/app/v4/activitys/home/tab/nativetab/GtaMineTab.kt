/*
 * Binds the tab's TabApiModel to UserCenterFragment, keeping NativeTab's default tab-ID arguments
 * and click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.v4.app.Fragment

import ucux.entity.base.TabApiModel
import ucux.mdl.ygxy.mine.UserCenterFragment

class GtaMineTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = UserCenterFragment::class.java
}
