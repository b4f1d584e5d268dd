/*
 * Builds and shows a new AlertDialog on each show call, asking to allow external storage so a file
 * can be saved. Confirming continues the process with onNext(true); the ignore button and a cancel
 * both call onCancel, so the flow is never left waiting.
 */
package ucux.core.app.permission

import android.content.Context
import android.support.v7.app.AlertDialog

import halo.android.permission.setting.SettingRender

/**
 * Each dialog button, and dismissing the dialog, ends by calling exactly one of onNext(true) or
 * onCancel() on the process.
 */
class WriteExternalStorageSettingRender internal constructor() : SettingRender {
    override fun show(ctx: Context, permission: List<String>, process: SettingRender.Process) {
        AlertDialog.Builder(ctx)
                .setMessage("无法保存文件，请允许操作外部存储目录")
                .setPositiveButton("确定") { _, _ -> process.onNext(true) }
                .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                .setOnCancelListener { process.onCancel() }
                .create().show()
    }
}
