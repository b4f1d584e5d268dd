/*
 * Wraps one SettingRender process; any click it receives, whatever the dialog or button index,
 * calls onCancel, and the listener keeps no other state.
 */
package ucux.core.app.permission

import android.content.DialogInterface

import halo.android.permission.setting.SettingRender

/**
 * Dialog negative handler: ends the settings flow by cancelling the process.
 */
internal class ExternalStorageIgnoreListener(private val process: SettingRender.Process) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        process.onCancel()
    }
}
