/*
 * Binds the tab's TabApiModel to MineFragment, keeping NativeTab's default tab-ID arguments and
 * click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.v4.app.Fragment

import ucux.app.v4.activitys.user.mine.MineFragment
import ucux.entity.base.TabApiModel

class MineTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = MineFragment::class.java
}
