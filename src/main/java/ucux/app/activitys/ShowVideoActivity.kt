/*
 * Plays a video full-screen once a local copy exists. The launching Intent supplies either a local
 * path, remote path, size and optional secret, or a file id that FileShareBiz resolves into those
 * values. An existing local file plays at once. Otherwise a local path is derived from the remote
 * one, network and Wi-Fi are checked, and the file is downloaded through OssDownloadManager when a
 * file id is set, or through HttpFileManager on a new thread when it is not. Download results go
 * through handleError or handleComplete, and handleComplete hands the file to lookMovie, which
 * loads it into the SurfaceVideoView that the lifecycle, info and click handlers also drive.
 */
package ucux.app.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.easemob.chat.EMChatConfig
import com.easemob.cloud.HttpFileManager

import halo.android.permission.request.PermissionListener

import java.io.File

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.ui.widgets.CenterLayout

import ucux.app.R
import ucux.app.hxchat.MediaController
import ucux.app.hxchat.MediaUtil
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.utils.NetworkUtil
import ucux.biz.FileShareBiz
import ucux.core.getFriendlyMessage
import ucux.core.app.permission.CorePerm
import ucux.core.content.invokeOnUiThreadSafely
import ucux.core.mgr.AlertBuilder
import ucux.entity.common.fileshare.FileEntity
import ucux.frame.api.PublicApi
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.live.activity.monitor.timerbar.DeviceUtil
import ucux.mdl.common.downloader.DownloadListener
import ucux.mdl.common.downloader.OssDownloadManager

class ShowVideoActivity : FragmentActivity(), MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * 本地路径
     */
    internal var mLocalFilePath: String? = null
    /**
     * 远程路径
     */
    internal var mRemotePath: String? = null

    /**
     * Sent as the "share-secret" header, and only on the HttpFileManager path when it is
     * non-empty.
     */
    private var mSecret: String? = null
    /**
     * Set in onPause only when the video was actually playing, so onResume restarts just those
     * videos and then clears it.
     */
    private var mNeedResume: Boolean = false
    internal lateinit var mVideoView: SurfaceVideoView
    internal var progressBar: ProgressBar? = null
    internal var ct_lyout: CenterLayout? = null
    internal var loadingLayout: RelativeLayout? = null
    internal var ivPlayStatus: ImageView? = null
    private var downloadBtn: ImageView? = null
    /**
     * Size in the units FileShareUtil.formatFileSize expects; 0 is the default and makes
     * alertNoWifiDialog use the message without a size.
     */
    internal var mFileSize: Long = 0
    /**
     * Its pending callbacks and messages are all removed in onDestroy.
     */
    internal var mDelayHandler = Handler()

    /**
     * A nonzero id selects the file-share lookup in onCreate, the OSS download path and the OSS
     * stop in onDestroy; 0 means the extra was absent.
     */
    private var mFid: Long = 0
    internal var ivBack: ImageView? = null

    /**
     * Builds a new manager on every read; if the constructor taking the configured storage URL
     * throws, the context-only constructor is used instead.
     */
    private val httpFileManager: HttpFileManager
        get() {
            var mHttpFileManager: HttpFileManager
            try {
                mHttpFileManager = HttpFileManager(this, EMChatConfig.getInstance().storageUrl)
            } catch (e: Exception) {
                mHttpFileManager = HttpFileManager(this)
            }

            return mHttpFileManager
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.showvideo_activity)
        mVideoView = findViewById<View>(R.id.surface_view) as SurfaceVideoView
        ct_lyout = findViewById<View>(R.id.ct_lyout) as CenterLayout
        loadingLayout = findViewById<View>(R.id.loading_layout) as RelativeLayout
        progressBar = findViewById<View>(com.coinsight.hxw.R.id.progressBar) as ProgressBar?
        ivPlayStatus = findViewById<View>(R.id.iv_play_status) as ImageView?
        ivBack = findViewById(R.id.iv_back)
        ivBack!!.setOnClickListener(this)
        downloadBtn = findViewById<View>(R.id.downloadBtn) as ImageView?
        downloadBtn!!.setOnClickListener(this)

        ivPlayStatus!!.setOnClickListener(this)

        // The play-status icon is shown whenever the view reports it is not playing; tapping it
        // calls start in onClick.
        mVideoView.setOnPlayStateListener(object : SurfaceVideoView.OnPlayStateListener {
            override fun onStateChanged(isPlaying: Boolean) {
                ivPlayStatus!!.visibility = if (isPlaying) View.GONE else View.VISIBLE
            }
        })

        // Playback starts as soon as the player is prepared, at the system volume.
        mVideoView.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this))
            mVideoView.start()
        })
        mVideoView.setOnTouchListener(ShowVideoBackButtonTouchListener(this))
        mVideoView.setOnErrorListener(this)
        mVideoView.setOnInfoListener(this)
        mVideoView.setOnCompletionListener(this)
        // Zero sizes are skipped so the ratio never divides by zero; a 1280x720 video gives a
        // ratio of about 1.78.
        mVideoView.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
                if (width != 0 && height != 0) {
                    ct_lyout!!.setAspectRatio(width.toFloat() / height)
                }
            }
        })

        mLocalFilePath = intent.getStringExtra(EXTRA_LOCAL_PATH)
        mFileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0)
        mRemotePath = intent.getStringExtra(EXTRA_REMOTE_PATH)
        mSecret = intent.getStringExtra(EXTRA_SECRET)
        mFid = intent.getLongExtra(EXTRA_FID, 0)

        // A file id overrides any paths and size from the Intent; if no entity is found, the paths
        // become null and the size 0.
        if (mFid != 0L) {
            val fileEntity = FileShareBiz.queryFileByFid(mFid)
            mLocalFilePath = fileEntity?.localUrl
            mRemotePath = fileEntity?.remoteUrl
            mFileSize = if (fileEntity != null) fileEntity!!.size else 0
        }

        // A local file that already exists is played directly, with no download.
        if (!TextUtils.isEmpty(mLocalFilePath) && File(mLocalFilePath!!).exists()) {
            lookMovie(mLocalFilePath)
            return
        }

        // With no usable remote path (empty or the literal text "null"), a file id triggers a
        // server lookup through ShowVideoFileContentSubscriber; without one, nothing is loaded.
        if (TextUtils.isEmpty(mRemotePath) || "null" == mRemotePath) {
            if (mFid != 0L)
                findFileContentByFid(mFid)
            return
        }

        tryToDownloadVideo()
    }

    private fun findFileContentByFid(fid: Long) {
        PublicApi.getFileByFID(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowVideoFileContentSubscriber(this))
    }

    /**
     * Derives the local path from the remote one through MediaUtil, so an earlier download to the
     * same path is reused. The checks run in order: cached file, active network, then Wi-Fi.
     */
    fun tryToDownloadVideo() {

        mLocalFilePath = MediaUtil.createVideoLocalPath(mRemotePath)

        if (File(mLocalFilePath!!).exists()) {
            lookMovie(mLocalFilePath)
            return
        }

        if (!NetworkUtil.isNetworkActive(this)) {
            alertNoNetworkDialog()
            return
        }

        if (NetworkUtil.isWifi(this)) {
            downloadVideo()
        } else {
            alertNoWifiDialog()
        }
    }

    private fun alertNoNetworkDialog() {
        // Confirming the no-network dialog closes the activity.
        NetworkUtil.alertNoNetworkDialog(this, "确定") { this@ShowVideoActivity.finish() }
    }

    private fun alertNoWifiDialog() {
        val msg: String
        // With a known size the warning includes it as formatted by FileShareUtil; otherwise the
        // plain message is used.
        if (mFileSize != 0L) {
            msg = String.format(getString(R.string.format_alert_no_wifi), FileShareUtil.formatFileSize(mFileSize))
        } else {
            msg = getString(R.string.alert_no_wifi)
        }
        // Confirming downloads over mobile data; cancelling closes the activity.
        NetworkUtil.alertNoWifiDialog(this, msg, "确定",
                { this@ShowVideoActivity.downloadVideo() }, "取消", { this@ShowVideoActivity.finish() })
    }

    private fun downloadVideo() {

        // A visible loading layout marks a download in progress, and saveFileToCamera refuses to
        // copy until it is GONE.
        loadingLayout!!.visibility = View.VISIBLE

        // 有 fid 时走 OSS 下载，否则通过 HttpFileManager 下载
        if (mFid != 0L) {
            val entity = FileEntity(mRemotePath, mLocalFilePath)
            entity.size = mFileSize
            entity.scene = 1
            OssDownloadManager.getInstance().start(entity, object : DownloadListener {
                override fun onProgress(key: String, progress: Double) {
                    // The value is scaled by 100 for the bar, so 0.42 shows as 42.
                    progressBar!!.progress = (progress * 100).toInt()
                }

                override fun onError(key: String, error: Throwable) {
                    handleError(error.getFriendlyMessage())
                }

                override fun onComplete(key: String) {
                    handleComplete()
                }
            })
        } else {

            val headers = HashMap<String, String>()

            if (!TextUtils.isEmpty(mSecret)) {
                headers["share-secret"] = mSecret!!
            }

            val httpFileManager = this.httpFileManager
            val callback = ShowVideoDownloadCallback(this)

            // Records this local path in the shared companion list of paths being downloaded.
            loadingHashMap.add(mLocalFilePath!!)

            // The download runs on a plain new thread, and ShowVideoDownloadCallback reports back
            // to this activity.
            val runnable = Runnable { httpFileManager.downloadFile(mRemotePath, mLocalFilePath, headers, callback) }

            val th = Thread(runnable)
            th.start()
        }
    }

    /**
     * Deletes the partial file because onCreate and tryToDownloadVideo treat any existing file at
     * the local path as a finished copy. The alert is posted to the UI thread because download
     * callbacks can arrive on other threads.
     */
    internal fun handleError(msg: String) {

        val file = File(mLocalFilePath!!)

        if (file.exists()) {
            file.delete()
        }


        invokeOnUiThreadSafely(ShowVideoDownloadErrorAlert(this, msg))
    }

    /**
     * Runs on the UI thread because it touches views, then resets the bar and plays the downloaded
     * file.
     */
    internal fun handleComplete() {
        invokeOnUiThreadSafely {
            loadingLayout!!.visibility = View.GONE
            progressBar!!.progress = 0
            lookMovie(mLocalFilePath)
        }
    }

    /**
     * Releases the shared audio player first, shows the video container and download button, and
     * attaches a new MediaController on every call before setting the path.
     */
    private fun lookMovie(path: String?) {

        AudioPlayerHelper.release()

        ct_lyout!!.visibility = View.VISIBLE

        if (downloadBtn != null) {
            downloadBtn!!.visibility = View.VISIBLE
        }

        mVideoView.setMediaController(MediaController(this))

        mVideoView.setVideoPath(path)

    }


    override fun onResume() {
        super.onResume()
        try {
            DeviceUtil.hideNavigationBar(window)

            // A released view is reopened; otherwise playback just resumes.
            if (mNeedResume) {
                mNeedResume = false

                if (mVideoView.isRelease) {
                    mVideoView.reOpen()
                } else {
                    mVideoView.start()
                }


            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()

        try {
            // Pausing is recorded only when the video was playing, so a video the user paused
            // stays paused after resume.
            if (mVideoView.isPlaying) {
                mNeedResume = true
                mVideoView.pause()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Stops the OSS download, keyed by the remote path, only on the file-id path. Each cleanup
     * sits in its own try, so a failure there cannot skip releasing the video view.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            if (mFid != 0L) {
                if (!mRemotePath.isNullOrEmpty())
                    OssDownloadManager.getInstance().stop(mRemotePath!!)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            mDelayHandler.removeCallbacksAndMessages(null)
            mVideoView.pause()
            mVideoView.release()

        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
    }

    /**
     * Returning false leaves the error unhandled, which makes MediaPlayer call the completion
     * listener, and that listener does nothing.
     */
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onInfo(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        try {

            // Buffering start pauses and buffering end resumes unless the activity is finishing.
            // When the first frame renders, the view's background is cleared using the setter that
            // matches the API level.
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> if (!isFinishing)
                    mVideoView.pause()
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> if (!isFinishing)
                    mVideoView.start()
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mVideoView.background = null
                    } else {
                        mVideoView.setBackgroundDrawable(null)
                    }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.iv_play_status -> mVideoView.start()
                R.id.iv_back -> finish()
                // The download button copies the video only after external-storage permission is
                // granted; denial does nothing.
                R.id.downloadBtn -> CorePerm.requestExternalStorage(this, object : PermissionListener {
                    override fun onPermissionGrand(permission: List<String>) {
                        saveFileToCamera()
                    }

                    override fun onPermissionDenied(permission: List<String>) {

                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from a click is also shown to the user.
            e.showExceptionMsg(this)
        }

    }

    private fun saveFileToCamera() {
        val onError = ShowVideoSaveFileErrorHandler(this)
        try {

            // The copy is refused while the loading layout is missing or not GONE, or while the
            // source file is absent, both treated as still downloading.
            if (loadingLayout == null || loadingLayout!!.visibility != View.GONE) {
                toast("正在下载，请稍后...")
                return
            }

            val sourceFile = File(mLocalFilePath!!)

            if (!sourceFile.exists()) {
                toast("正在下载，请稍后...")
                return
            }

            val fileName = sourceFile.name

            // The target is a Video folder under the public DCIM directory, created if it is
            // missing.
            val saveDic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Video")

            if (!saveDic.exists()) {
                saveDic.mkdirs()
            }

            val targetFile = File(saveDic, fileName)

            // If a file with the same name already exists there, the user is only told the
            // directory and nothing is overwritten.
            if (targetFile.exists()) {
                AlertBuilder.buildAlert(this, "文件已保存在" + saveDic.absolutePath + "目录", null, null, null, false, false, true, 2)
                return
            }

            val dlg = AlertBuilder.buildLoadingAlert(this, "正在保存，请稍后...", true)


            // The copy runs in a GlobalScope coroutine that receives the loading dialog, the
            // target directory and this activity.
            GlobalScope.launch(block = ShowVideoSaveFileToCameraBlock(sourceFile, targetFile, dlg, saveDic, this))

        } catch (e: Throwable) {
            // Failures before the launch, such as a null local path, go to
            // ShowVideoSaveFileErrorHandler.
            onError.invoke(e)
        }

    }

    companion object {

        /**
         * Intent extra keys: the newIntent factories write them and onCreate reads them.
         */
        private val EXTRA_LOCAL_PATH = "localpath"
        private val EXTRA_REMOTE_PATH = "remotepath"
        private val EXTRA_FILE_SIZE = "fileSize"
        private val EXTRA_SECRET = "secret"
        private val EXTRA_FID = "fid"

        /**
         * 正在下载中的本地文件路径
         */
        var loadingHashMap = ArrayList<String>()

        /**
         * @param ctx            上下文
         * @param localPath      视频本地路径
         * @param remotePath     视频远端路径
         * @param fileSize       远端文件大小
         */
        @JvmStatic
        fun newIntent(ctx: Context, localPath: String, remotePath: String, fileSize: Long): Intent {
            // This intent carries no secret or file id, so onCreate works from the given paths and
            // size and downloads through HttpFileManager.
            val intent = Intent(ctx, ShowVideoActivity::class.java)
            intent.putExtra(EXTRA_LOCAL_PATH, localPath)
            intent.putExtra(EXTRA_REMOTE_PATH, remotePath)

            intent.putExtra(EXTRA_FILE_SIZE, fileSize)
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context, fid: Long): Intent {
            // Only the file id is passed; paths and size are resolved from it in onCreate.
            val intent = Intent(context, ShowVideoActivity::class.java)
            intent.putExtra(EXTRA_FID, fid)
            return intent
        }
    }


}
