/*
 * One of three tabs here that show IndexFragment, differing from HomeTab and HomeMsgTab only by
 * type.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.v4.app.Fragment

import ucux.app.v4.activitys.home.index.IndexFragment
import ucux.entity.base.TabApiModel

class HomeAppTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = IndexFragment::class.java
}
