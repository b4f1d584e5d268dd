/*
 * Binds the tab's TabApiModel to CircleFragment, keeping NativeTab's default tab-ID arguments and
 * click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.v4.app.Fragment

import ucux.app.v4.activitys.home.fragment.CircleFragment
import ucux.entity.base.TabApiModel

class FblogTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = CircleFragment::class.java
}
