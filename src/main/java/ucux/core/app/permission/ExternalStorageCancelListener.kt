/*
 * Bridges a dialog's cancel event to the SettingRender process it was built with, calling onCancel
 * once per cancel; the dialog argument is never read.
 */
package ucux.core.app.permission

import android.content.DialogInterface

import halo.android.permission.setting.SettingRender

/**
 * Back-press or outside-touch dismissal cancels the process instead of leaving it pending.
 */
internal class ExternalStorageCancelListener(private val process: SettingRender.Process) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        process.onCancel()
    }
}
