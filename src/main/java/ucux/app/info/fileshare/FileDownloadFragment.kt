/*
 * Shows one shared file, downloads it to a local cache path, and lets the user share it, open it,
 * or copy a video into the public gallery folder. The entity arrives through the fragment
 * arguments, and every step reads and updates it: lookup, download, completion and saving.
 * initViews either shows a file already recorded and present on disk as finished, or starts
 * tryToDownload. That method may first fetch the remote URL by fid and then call itself again. The
 * label on the operation button is the only record of download state, and onClick reads it to
 * choose the next action.
 */
package ucux.app.info.fileshare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import halo.android.permission.request.PermissionListener
import halo.common.android.util.getMimeType

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.utils.NetworkUtil
import ucux.app.utils.PBIntentUtl
import ucux.biz.FileShareBiz
import ucux.core.getFriendlyMessage
import ucux.core.app.permission.CorePerm
import ucux.core.mgr.AlertBuilder
import ucux.core.ui.base.BaseFragment
import ucux.entity.common.fileshare.FileApiModel
import ucux.entity.common.fileshare.FileEntity
import ucux.frame.api.PublicApi
import ucux.frame.delegate.ShareConfig
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.mdl.common.alioss.AliOssUtil
import ucux.mdl.common.downloader.DownloadListener
import ucux.mdl.common.downloader.OssDownloadManager

class FileDownloadFragment : BaseFragment(), View.OnClickListener {
    /**
     * Must be filled from the arguments in onCreate before initViews reads it. Download, lookup
     * and completion all write localUrl, remoteUrl, size and extension back into it.
     */
    private lateinit var mFileEntity: FileEntity
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mBtnDownOperation: Button
    private lateinit var mTvFieSize: TextView
    private var mConfirmDialog: SweetAlertDialog? = null
    private lateinit var mSaveBtn: Button
    private var mLookupSubscription: Subscription? = null

    companion object {
        /**
         * Argument key under which newInstance callers put the parcelable FileEntity.
         */
        val EXTRA_FILE_DOWN = "file_down"

        /**
         * Button labels for download, pause and open, used as a three-state flag. Index 0 means
         * idle or failed, 1 means downloading, 2 means finished; onClick compares the current
         * label against these entries.
         */
        private val DOWN_OPERATION_TEXT = arrayOf("下载", "暂停", "打开")

        fun newInstance(bundle: Bundle): FileDownloadFragment {
            val fragment = FileDownloadFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * If arguments are null, mFileEntity stays uninitialized and the first read in initViews
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.arguments != null) {
            mFileEntity = arguments!!.getParcelable(EXTRA_FILE_DOWN)
        }
    }

    /**
     * The rate is scaled by 100 and truncated, so 0.427 becomes 42.
     */
    fun handleProgress(progress: Double) {
        mProgressBar.progress = (progress * 100).toInt()
    }

    fun handleComplete() {
        Toast.makeText(CoreApp.instance(), "文件下载成功", Toast.LENGTH_SHORT)
                .show()

        // Saves the entity, with its localUrl, by fid so a later checkFileExist finds it; the
        // subscriber ignores the result and any error.
        FileShareBiz.insertOrUpdateFileByFidTask(mFileEntity).subscribe(object : Subscriber<Any?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {}

            override fun onNext(result: Any?) {}
        })
        processDownFinish()
    }

    /**
     * Shared by a fresh download and by a file found already present. It passes the entity back to
     * the host activity as an OK result under "extra_data".
     */
    private fun processDownFinish() {
        mProgressBar.progress = 100
        mBtnDownOperation.text = DOWN_OPERATION_TEXT[2]
        val data = Intent()
        data.putExtra("extra_data", mFileEntity as Parcelable)
        this.activity?.setResult(Activity.RESULT_OK, data)

        // The MIME type is lowercased before the check, so a type such as "Video/MP4" still shows
        // the save button.
        val mime = mFileEntity.localUrl.getMimeType().toLowerCase()
        if (mime.contains("video/")) mSaveBtn.visibility = View.VISIBLE
    }

    /**
     * Putting the label back to index 0 lets the next tap on the operation button retry through
     * tryToDownload.
     */
    fun handleError(error: Throwable) {
        Toast.makeText(activity?.applicationContext, error.message, Toast.LENGTH_SHORT).show()
        mBtnDownOperation.text = DOWN_OPERATION_TEXT[0]
    }


    /**
     * Cancels a pending fid lookup, stops any running download and hides the Wi-Fi dialog. An
     * exception from these steps, such as reading a lateinit view before initViews ran, is printed
     * so super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            mLookupSubscription?.unsubscribe()
            mLookupSubscription = null
            stopDownload()
            DialogUtil.hideDialog(mConfirmDialog)
            mConfirmDialog = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_file_share_download, container, false)
    }

    override fun initViews(contentView: View) {
        mProgressBar = contentView.findViewById(R.id.progress_bar)

        val btnDispatcher = contentView.findViewById<Button>(R.id.btn_dispatcher)
        mBtnDownOperation = contentView.findViewById(R.id.btn_down_operation)
        val ivCover = contentView.findViewById<ImageView>(R.id.iv_cover)
        val tvFileName = contentView.findViewById<TextView>(R.id.tv_file_name)
        mTvFieSize = contentView.findViewById(R.id.tv_file_size)

        ivCover.setImageResource(FileShareUtil.getFileDrawByName(mFileEntity.name))
        tvFileName.text = mFileEntity.name
        mTvFieSize.text = FileShareUtil.formatFileSize(mFileEntity.size)

        btnDispatcher.setOnClickListener(this)
        mBtnDownOperation.setOnClickListener(this)

        mSaveBtn = contentView.findViewById(R.id.saveBtn)
        mSaveBtn.setOnClickListener(this)

        // A file that is already recorded and on disk skips the network entirely; otherwise a
        // download is started as soon as the view is built.
        if (checkFileExist()) {
            processDownFinish()
        } else {
            mBtnDownOperation.text = DOWN_OPERATION_TEXT[0]
            tryToDownload()
        }
    }

    /**
     * With no remote URL, this first looks it up by fid, and the lookup calls back in here once
     * the URL is known. Off Wi-Fi, the user must confirm a dialog showing the file size before
     * startDownload runs.
     */
    private fun tryToDownload() {
        if (!NetworkUtil.isNetworkActive(this.activity)) {
            NetworkUtil.alertNoNetworkDialog(this.activity, "确定", null)
            return
        }
        if (TextUtils.isEmpty(mFileEntity.remoteUrl)) {
            findFileContentByFid(mFileEntity.fid)
        } else if (NetworkUtil.isWifi(this.activity)) {
            startDownload()
        } else {
            alertNoWifiDialog()
        }
    }

    /**
     * Returns true only when a record exists for the fid and its file is still on disk. The stored
     * localUrl is copied into the entity even when the file is missing; startDownload overwrites
     * it later.
     */
    private fun checkFileExist(): Boolean {
        val fe = FileShareBiz.queryFileByFid(mFileEntity.fid)

        if (fe != null) {
            val downloadPath = fe.localUrl
            mFileEntity.localUrl = downloadPath
            val downloadFile = File(downloadPath)
            if (downloadFile.exists()) {
                return true
            }
        }

        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_dispatcher -> {
                val fc = FileShareUtil.toFileContent(mFileEntity)
                PBIntentUtl.shareContent(this.activity, fc, ShareConfig.ShareType.InnerUX, fc.FileUrl)
            }
            // The branch depends on the current label: download starts or retries, pause stops,
            // and any other label, the open text, opens the local file.
            R.id.btn_down_operation -> if (DOWN_OPERATION_TEXT[0] == mBtnDownOperation.text) {
                tryToDownload()
            } else if (DOWN_OPERATION_TEXT[1] == mBtnDownOperation.text) {
                stopDownload()
            } else {
                FileShareUtil.openFile(this.activity, mFileEntity.localUrl)
            }
            R.id.saveBtn -> {
                // Saving needs external storage permission; if it is denied, nothing happens.
                CorePerm.requestExternalStorage(this, object : PermissionListener {
                    override fun onPermissionGrand(permissions: MutableList<String>) {
                        trySaveFile()
                    }

                    override fun onPermissionDenied(permissions: MutableList<String>) {

                    }
                })
            }
        }
    }

    /**
     * Copies the cached download into DCIM/Video under the same file name. It stops early if the
     * cache file is gone. If the destination already exists, it only reports the folder and does
     * not copy again.
     */
    private fun trySaveFile() {
        val cacheFile = File(mFileEntity.localUrl)
        if (!cacheFile.exists()) {
            val msg = "文件不存在，请先下载文件"
            activity?.let {
                Toast.makeText(activity!!, msg, Toast.LENGTH_SHORT)
                        .show()
            }
            return
        }
        val fileName = cacheFile.name
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Video")
        if (!dir.exists()) dir.mkdirs()
        val dest = File(dir, fileName)

        if (dest.exists()) {
            AlertBuilder.buildAlert(requireContext(), "文件已保存在${dir.absolutePath}目录", null, null,
                    null, false, false, true, 2)
            return
        }
        val dialog = AlertBuilder.buildLoadingAlert(this.requireContext(), "正在保存，请稍后...", true)
        // copy off the main thread, then report the result on the main thread
        GlobalScope.launch {
            try {
                // copyTo is called without overwrite, so a file created at dest in the meantime
                // makes it throw, and the catch block reports that.
                cacheFile.copyTo(dest)
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    activity?.let {
                        Toast.makeText(it, "文件已保存在${dir.absolutePath}目录", Toast.LENGTH_SHORT)
                                .show()
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    AppUtil.showExceptionMsg(context, ex.getFriendlyMessage())
                }
            }
        }
    }

    /**
     * The local name is the fid followed directly by the extension with no separator, so fid 123
     * with extension X gives "123X". The extension is derived from the file name only when the
     * entity has none.
     */
    private fun startDownload() {
        if (TextUtils.isEmpty(mFileEntity.extension)) {
            mFileEntity.extension = AliOssUtil.getFileExtension(mFileEntity.name)
        }
        val localFile = String.format("%s", mFileEntity.fid.toString() + mFileEntity.extension)

        mFileEntity.localUrl = AliOssUtil.getDownloadFilePath(this.activity, localFile)
        if (!TextUtils.isEmpty(mFileEntity.remoteUrl)) {
            mBtnDownOperation.text = DOWN_OPERATION_TEXT[1]
            // The callbacks feed progress, error and completion into the handlers above, which
            // update the bar and the button label.
            OssDownloadManager.getInstance().start(mFileEntity, object : DownloadListener {
                override fun onProgress(url: String, progressRate: Double) {
                    handleProgress(progressRate)
                }

                override fun onError(url: String, th: Throwable) {
                    handleError(th)
                }

                override fun onComplete(url: String) {
                    handleComplete()
                }
            })
        }
    }

    /**
     * The subscription is kept so onDestroy can cancel it. The work runs on the IO scheduler and
     * the results are delivered on the main thread, so onNext may touch views.
     */
    private fun findFileContentByFid(fid: Long) {
        if (TextUtils.isEmpty(mFileEntity.remoteUrl)) {
            mLookupSubscription = PublicApi.getFileByFID(fid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<FileApiModel>() {
                        override fun onCompleted() {}

                        override fun onError(e: Throwable) {
                            AppUtil.showExceptionMsg(context, e.getFriendlyMessage())
                        }

                        // A null model or an empty url is reported as a missing file. Otherwise
                        // the URL and size are stored, the size label is refreshed, and
                        // tryToDownload runs again, now past the lookup branch.
                        override fun onNext(fileEntity: FileApiModel?) {
                            if (fileEntity == null || TextUtils.isEmpty(fileEntity.url)) {
                                AppUtil.showExceptionMsg(context, "文件不存在")
                            } else {
                                mFileEntity.remoteUrl = fileEntity.url
                                mFileEntity.size = fileEntity.size
                                mTvFieSize.text = FileShareUtil.formatFileSize(mFileEntity.size)
                                tryToDownload()
                            }
                        }
                    })
        }
    }

    /**
     * Stops by remoteUrl and only resets the label; the progress bar keeps its last value.
     */
    private fun stopDownload() {
        OssDownloadManager.getInstance().stop(mFileEntity.remoteUrl)
        mBtnDownOperation.text = DOWN_OPERATION_TEXT[0]
    }

    /**
     * The dialog is kept in mConfirmDialog so onDestroy can hide it. It cannot be dismissed by
     * back or an outside touch, so the user must pick confirm, which starts the download, or
     * cancel, which leaves the label at download.
     */
    private fun alertNoWifiDialog() {
        mConfirmDialog = DialogUtil.createDialog(this.activity, 3)
        val msg = String.format(getString(R.string.format_alert_no_wifi),
                FileShareUtil.formatFileSize(mFileEntity.size))
        mConfirmDialog!!.setContentText(msg)
        mConfirmDialog!!.setConfirmText("确定")
                .setConfirmClickListener { dialog ->
                    dialog.dismiss()
                    startDownload()
                }
        mConfirmDialog!!.setCancelText("取消")
        mConfirmDialog!!.setCancelable(false)
        mConfirmDialog!!.setCanceledOnTouchOutside(false)
        DialogUtil.showDialog(mConfirmDialog)
    }
}
