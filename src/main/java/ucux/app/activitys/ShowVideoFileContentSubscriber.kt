/*
 * Receives file metadata from an Rx stream. A file with a non-empty URL has its URL and size
 * stored on the activity before the download starts; anything else ends in an alert that closes
 * the activity.
 */
package ucux.app.activitys

import android.text.TextUtils
import rx.Subscriber
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.friendlyMessage
import ucux.entity.common.fileshare.FileApiModel
import ucux.frame.util.AppUtil

class ShowVideoFileContentSubscriber(private val activity: ShowVideoActivity) : Subscriber<FileApiModel>(){

    override fun onNext(file: FileApiModel?) {
        // A null file and an empty URL are both treated as a missing file.
        if (file != null && !TextUtils.isEmpty(file.url)) {
            activity.mRemotePath = file.url
            activity.mFileSize = file.size
            activity.tryToDownloadVideo()
        } else {
            AppUtil.showAlertMsg(activity, "文件不存在", "确定", SweetAlertDialog.OnSweetClickListener {
                activity.finish()
            })
        }
    }

    override fun onCompleted() {}

    /**
     * A stream error ends the same way as a missing file, with an alert whose confirmation
     * finishes the activity.
     */
    override fun onError(e: Throwable) {
        AppUtil.showAlertMsg(activity, e.friendlyMessage, "确定", SweetAlertDialog.OnSweetClickListener {
            activity.finish()
        })
    }

}
