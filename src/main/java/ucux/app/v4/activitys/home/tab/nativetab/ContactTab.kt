/*
 * Binds the tab's TabApiModel to ContactFragment, keeping NativeTab's default tab-ID arguments and
 * click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.support.v4.app.Fragment

import ucux.app.activitys.contact.ContactFragment
import ucux.entity.base.TabApiModel

class ContactTab(data: TabApiModel) : NativeTab(data) {
    override val fragmentClass: Class<out Fragment>
        get() = ContactFragment::class.java

}
