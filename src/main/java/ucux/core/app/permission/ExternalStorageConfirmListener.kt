/*
 * Holds the process it was built with; any click, whatever the dialog or button index, passes on
 * the flag true, never false.
 */
package ucux.core.app.permission

import android.content.DialogInterface

import halo.android.permission.setting.SettingRender

/**
 * Dialog confirm handler: continues the settings flow by calling onNext(true).
 */
internal class ExternalStorageConfirmListener(private val process: SettingRender.Process) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        process.onNext(true)
    }
}
