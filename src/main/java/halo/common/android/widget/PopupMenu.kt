/*
 * Uses reflection to read the PopupMenu's private mPopup field and turns icon display on or off
 * through that MenuPopupHelper.
 */
package halo.common.android.widget

import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.PopupMenu

/**
 * 强制显示图标
 */
fun PopupMenu.setForceShowIconCompat(forceShowIcon: Boolean) {
    try {
        val fieldPopup = this.javaClass.getDeclaredField("mPopup")
        fieldPopup.isAccessible = true
        val fieldPopupVal = fieldPopup.get(this)

        (fieldPopupVal as MenuPopupHelper).setForceShowIcon(forceShowIcon)
    } catch (e: Exception) {
        // Any reflection failure, such as a missing field or a different field type, is only
        // printed, and the menu is left unchanged.
        e.printStackTrace()
    }
}
