/*
 * Lets popup-menu item clicks be handled by a plain function. The menu calls this adapter, which
 * calls the function and passes its answer back.
 */
package ucux.core.mgr

import android.support.v7.widget.PopupMenu
import android.view.MenuItem

/**
 * Adapts a lambda to PopupMenu's listener; its Boolean result is returned as the click-handled
 * flag.
 */
internal class AlertBuilderMenuItemClickListener(
        private val function: (MenuItem?) -> Boolean
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return function(item)
    }
}
