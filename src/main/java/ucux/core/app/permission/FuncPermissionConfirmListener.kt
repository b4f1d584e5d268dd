/*
 * Ignores the dialog and the button index that arrive; every click continues the process it was
 * constructed with, always passing true.
 */
package ucux.core.app.permission

import android.content.DialogInterface

import halo.android.permission.setting.SettingRender

/**
 * Positive-button listener that tells the process to continue by passing true.
 */
internal class FuncPermissionConfirmListener(private val process: SettingRender.Process) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        process.onNext(true)
    }
}
