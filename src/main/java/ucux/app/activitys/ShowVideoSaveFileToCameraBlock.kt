/*
 * Copies the local video to the target file inside a coroutine, then on the main thread asks the
 * media scanner to index the copy and turns the dialog into a success message naming the
 * directory.
 */
package ucux.app.activitys

import android.media.MediaScannerConnection
import halo.android.logD
import halo.common.android.util.mediaScannerScanFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.mgr.toSuccess

class ShowVideoSaveFileToCameraBlock(
        private val localFile: File,
        private val file: File,
        private val dialog: SweetAlertDialog,
        private val dir: File,
        private val activity: ShowVideoActivity
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // copyTo does not overwrite by default, so an existing target throws and the success step
        // is skipped.
        localFile.copyTo(file)
        // The dialog update is switched to the main dispatcher because it touches UI.
        withContext(Dispatchers.Main) {
            activity.mediaScannerScanFile(file, MediaScannerConnection.OnScanCompletedListener { s, _ ->
                logD("MediaScannerConnection", "扫描完成：" + s)
            })
            dialog.toSuccess("文件已保存在${dir.absolutePath}目录")
        }
    }
}
