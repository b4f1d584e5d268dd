package ucux.app.activitys

import com.easemob.cloud.CloudOperationCallback
import ucux.core.content.invokeOnUiThreadSafely

/**
 * Download callback that reports progress and the result to the activity.
 */
class ShowVideoDownloadCallback(private val activity: ShowVideoActivity) : CloudOperationCallback {

    /**
     * Invoked when the operation is successful.
     * 当操作成功后回调此方法

     * @param result 操作正常完成后数据返回的字符串
     */
    override fun onSuccess(result: String) {
        // The entry for this path is cleared before completion handling so a later request for the
        // same file is not treated as still loading.
        ShowVideoActivity.loadingHashMap.remove(activity.mLocalFilePath)
        activity.handleComplete()
    }

    /**
     * Invoked when the operation is carried out.

     * @param progress 操作的进度
     */
    override fun onProgress(progress: Int) {
        // Progress may arrive off the main thread, so the bar is updated on the UI thread.
        activity.invokeOnUiThreadSafely {
            activity.progressBar!!.progress = progress
        }
    }

    /**
     * Invoked when the operation fails.
     * 当操作失败后回调此方法

     * @param msg 失败消息
     */
    override fun onError(msg: String) {
        // Failure also clears the loading entry, matching success.
        ShowVideoActivity.loadingHashMap.remove(activity.mLocalFilePath)
        activity.handleError(msg)
    }
}
