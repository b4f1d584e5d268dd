/*
 * Keeps the process given at construction; every click, whichever dialog or button index it comes
 * with, calls onCancel on it.
 */
package ucux.core.app.permission

import android.content.DialogInterface

import halo.android.permission.setting.SettingRender

/**
 * Negative-button listener that cancels the process instead of continuing it.
 */
internal class FuncPermissionIgnoreListener(private val process: SettingRender.Process) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        process.onCancel()
    }
}
