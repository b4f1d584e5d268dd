/*
 * Uses reflection to reach a PopupMenu's private mPopup helper and turn icon display for its items
 * on or off.
 */
package com.fenrovio.android.widget

import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.PopupMenu

fun PopupMenu.setForceShowIconCompat(forceShowIcon: Boolean) {
    try {
        val field = this.javaClass.getDeclaredField("mPopup")
        field.isAccessible = true
        val mHelper = field.get(this@setForceShowIconCompat) as MenuPopupHelper
        mHelper.setForceShowIcon(forceShowIcon)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
