/*
 * Binds the tab's TabApiModel to InfoFlowFragment, keeping NativeTab's default tab-ID arguments
 * and click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.v4.app.Fragment

import ucux.app.v4.infoflow.InfoFlowFragment
import ucux.entity.base.TabApiModel

class InfoFlowTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = InfoFlowFragment::class.java
}
