/*
 * Passes a dialog cancel on to the process it was built with as onCancel; this variant takes a
 * non-null dialog, unlike the ExternalStorage listeners.
 */
package ucux.core.app.permission

import android.content.DialogInterface

import halo.android.permission.setting.SettingRender

/**
 * Called when the dialog is dismissed without any button, and cancels the process.
 */
internal class FuncPermissionCancelListener(private val process: SettingRender.Process) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        process.onCancel()
    }
}
