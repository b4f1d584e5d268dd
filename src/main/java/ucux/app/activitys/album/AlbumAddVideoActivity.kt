/*
 * Lets the user pick up to 20 videos into a three-column grid and upload them to one album, then
 * closes. The album arrives as a serialized intent extra, and the album chooser can replace it
 * before upload. Each picked video comes back from the picker in onActivityResult as a
 * VideoContent that is appended to the adapter. The adapter shows one cell per video plus a
 * trailing add cell. Upload runs as one RxJava chain over the adapter's list. The loading dialog
 * is shared between the start, success and error paths, and the subscription is kept so onDestroy
 * can cancel it.
 */
package ucux.app.activitys.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import halo.common.android.util.dip
import halo.common.android.widget.AspectRatioImageView
import halo.common.util.orDefault

import java.io.File

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.app.activitys.VideoGridActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.biz.FileShareBiz
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.album.AlbumComplex
import ucux.entity.common.album.AlbumDisplay
import ucux.entity.content.VideoContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.config.UiConfig

class AlbumAddVideoActivity : BaseActivityWithSkin(), View.OnClickListener {

    private lateinit var recyclerVideo: RecyclerView
    private lateinit var etDesc: EditText
    private lateinit var navBack: TextView
    private lateinit var navMore: TextView
    private lateinit var navTitle: TextView
    private lateinit var tvAlbumName: TextView
    private lateinit var grpTpAlbum: RelativeLayout

    /**
     * Set when the upload starts and reused by showSuccess for the success state; cleared on error
     * so a later showSuccess does nothing.
     */
    private var uploadDialog: SweetAlertDialog? = null
    /**
     * Kept only so onDestroy can cancel an upload still in flight.
     */
    private var uploadSubscribe: Subscription? = null

    private val videoAdapter: AlbumAddGridAdapter by lazy {
        AlbumAddGridAdapter(this)
    }

    /**
     * Read at upload time, so the album picked last through the chooser receives the videos.
     */
    private lateinit var mAlbumModel: AlbumDisplay

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_album_add_video)
            applyThemeColorStatusBar()

            // A missing or non-AlbumDisplay extra throws here; the catch below reports it and
            // initViews does not run.
            mAlbumModel = intent.getSerializableExtra("extra_data") as AlbumDisplay

            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        navBack = findViewById(ucux.bl.R.id.navBack) as TextView
        navTitle = findViewById(ucux.bl.R.id.navTitle) as TextView
        navMore = findViewById(R.id.navMore) as TextView

        navTitle.text = "传视频"
        navMore.text = "上传"

        navBack.setOnClickListener(this)
        navMore.setOnClickListener(this)

        recyclerVideo = findViewById(R.id.recycler_video) as RecyclerView
        tvAlbumName = findViewById(R.id.tv_album_name) as TextView
        grpTpAlbum = findViewById(R.id.grp_to_album) as RelativeLayout
        etDesc = findViewById(R.id.et_desc) as EditText

        tvAlbumName.text = mAlbumModel.Name
        grpTpAlbum.setOnClickListener(this)

        // Three columns; the add cell takes the grid slot after the last video.
        recyclerVideo.layoutManager = GridLayoutManager(this, 3)
        recyclerVideo.adapter = videoAdapter
        videoAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // This runs before the position test, so once MAX_COUNT (20) videos are present,
                // every tap, including one on a video cell, shows this alert.
                if (videoAdapter.data.size >= MAX_COUNT) {
                    AppUtil.showAlertMsg(this@AlbumAddVideoActivity, "一次最多上传 $MAX_COUNT 个视频")
                    return
                }

                // Positions below data.size are videos, and position data.size is the add cell.
                // With 2 videos, positions 0 and 1 open a preview and position 2 opens the picker.
                if (position < videoAdapter.data.size) {
                    val content = videoAdapter.data[position]
                    startActivity(ShowVideoActivity.newIntent(this@AlbumAddVideoActivity
                            , content.localDataUrl
                            , content.dataUrl
                            , content.length))
                } else {
                    // The picked video returns through onActivityResult under
                    // REQUEST_CODE_SELECT_VIDEO.
                    startActivityForResult(VideoGridActivity.newIntent(this@AlbumAddVideoActivity,
                            60000, true),
                            REQUEST_CODE_SELECT_VIDEO)
                }
            }
        })
    }


    override fun onClick(v: View) {
        try {
            when (v.id) {
                // navBack's id comes from the ucux.bl resource class; the other ids come from this
                // app's R.
                ucux.bl.R.id.navBack -> {
                    finish()
                }
                R.id.navMore -> {
                    onCommitClick()
                }
                R.id.grp_to_album -> {
                    // The chosen album comes back in onActivityResult under REQUEST_CODE_ALBUM.
                    AlbumUtil.runChoiceAlbumActivity(this, mAlbumModel.GID, mAlbumModel.AblType, REQUEST_CODE_ALBUM)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }


    private fun onCommitClick() {
        if (videoAdapter.data.isEmpty()) {
            AppUtil.showAlertMsg(this, "请选择需要上传的视频.")
            return
        }
        // The description is trimmed, so text made only of spaces is sent as an empty string.
        startUpload(mAlbumModel.AlbumID,etDesc.text.toString().trim())
    }

    private fun startUpload(albumID: Long,desc:String) {
        val dataCollections: List<VideoContent> = videoAdapter.data
        // An empty list stops here silently; onCommitClick has already alerted for that case.
        if (dataCollections.isEmpty()) {
            return
        }

        // The stages run in this order: the source built from the picked list; a per-item map
        // given the description; buffer(size), which gathers all mapped items into one list (a
        // shorter list if fewer arrive before completion); a map given the album ID and
        // description; and a flatMap producing the AlbumComplex. subscribeOn puts the work on the
        // io scheduler, and observeOn delivers the callbacks below on the main thread.
        uploadSubscribe = Observable.create(AlbumAddVideoThumbUploadOnSubscribe(dataCollections))
                .map(AlbumAddVideoToPhotoSimpleFunc(desc))
                .buffer(dataCollections.size)
                .map(AlbumAddVideoToPhotoUploadFunc(albumID,desc))
                .flatMap(AlbumAddVideoUploadPhotosFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<AlbumComplex?>() {
                    // In RxJava 1 this runs on the subscribing thread (main here) before any work
                    // starts, so the dialog is up before the upload begins.
                    override fun onStart() {
                        super.onStart()
                        showUploadDialog("正在上传...")
                    }

                    // Nothing is done here; the dialog is left for showSuccess, which finishes the
                    // activity.
                    override fun onCompleted() {

                    }

                    // The dialog is hidden first, so the later showSuccess check finds no dialog.
                    override fun onError(e: Throwable?) {
                        hideUploadDialog()
                        showError(e.getFriendlyMessage())
                    }

                    // Success is shown even for a null result; the photos event is posted only
                    // when a result exists.
                    override fun onNext(albumComplex: AlbumComplex?) {
                        showSuccess("上传成功")

                        albumComplex?.let {
                            AlbumEvent.postAlbumAddPhotos(albumComplex.Photos)
                        }
                    }
                })

    }

    private fun showUploadDialog(message: String) {
        uploadDialog = AppUtil.showLoading(this, message)
    }

    private fun hideUploadDialog() {
        DialogUtil.hideDialog(uploadDialog)
        // Nulling the field is what makes showSuccess a no-op after an error.
        uploadDialog = null
    }

    fun showError(message: String?) {
        AppUtil.showExceptionMsg(this, message)
    }

    /**
     * This only acts while a dialog exists; the callback passed to toSuccess finishes the
     * activity.
     */
    fun showSuccess(message: String?) {
        uploadDialog?.let {
            AppUtil.toSuccess(it, message) {
                finish()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or chooser, or one with no data, leaves the screen unchanged.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SELECT_VIDEO -> {
                if (data.extras != null) {
                    val videoDuration = data.getIntExtra("result_video_duration", 0)
                    val videoPath = data.getStringExtra("result_video_path")
                    val videoOssUrl = data.getStringExtra("result_video_oss_url")
                    val thumbnailPath = data.getStringExtra("result_video_thumbnail_path")

                    val content = VideoContent()
                    content.localThumbUrl = thumbnailPath
                    content.localDataUrl = videoPath
                    content.dataUrl = videoOssUrl
                    // The duration extra is divided by 1000, so 15500 becomes 15.5.
                    content.duration = videoDuration.toFloat() / 1000
                    val fileExists = FileShareBiz.queryFileByLocalUrl(videoPath)
                    // The fid is taken from a matching file-share record for this local path, or 0
                    // when none is found.
                    content.fid = fileExists?.fid.orDefault(0L)
                    val videoFile = File(videoPath)
                    content.title = videoFile.name
                    // The title and size come from the local file; File.length() returns 0 for a
                    // path that does not exist.
                    content.length = videoFile.length()

                    videoAdapter.add(content)
                }
            }

            REQUEST_CODE_ALBUM -> {
                // Replaces the target album; only the name label is refreshed, and the next upload
                // uses the new AlbumID.
                mAlbumModel = data.getSerializableExtra("extra_data") as AlbumDisplay
                tvAlbumName.text = mAlbumModel.Name
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the dialog and finish callbacks from reaching a destroyed
        // activity.
        if (uploadSubscribe != null && !uploadSubscribe!!.isUnsubscribed) {
            uploadSubscribe!!.unsubscribe()
        }
    }

    /**
     * data holds only the videos; the extra add cell exists only through getItemCount and
     * getItemViewType.
     */
    class AlbumAddGridAdapter(private val context: Context) : BaseRecyclerAdapter<VideoContent, RecyclerView.ViewHolder>() {
        companion object {
            val ITEM_TYPE_ADD = 0
            var ITEM_TYPE_VIDEO = 1
                private set
        }


        /**
         * Appends a picked video; the add cell stays last.
         */
        fun add(item: VideoContent) {
            data.add(item)
            notifyDataSetChanged()
        }

        /**
         * Drops the video at position (from its delete mark); positions outside the videos are
         * ignored, so the add cell is never removed.
         */
        fun remove(position: Int) {
            if (position < 0 || position >= data.size) return
            data.removeAt(position)
            notifyDataSetChanged()
        }

        /**
         * For example, with 3 videos, positions 0 to 2 are ITEM_TYPE_VIDEO and position 3 is
         * ITEM_TYPE_ADD.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < data.size) ITEM_TYPE_VIDEO else ITEM_TYPE_ADD
        }

        inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivThumbnail: ImageView
            val ivDelete: ImageView

            init {
                ivThumbnail = itemView.findViewById(R.id.iv_thumbnail) as ImageView
                ivDelete = itemView.findViewById(R.id.iv_video_delete) as ImageView
            }

            fun bindValue(content: VideoContent) {
                ImageLoader.loadLocalNoAnim(content.localThumbUrl, ivThumbnail, UiConfig.imagePlaceHolder)
                // setOnClickListener replaces any earlier listener, so a recycled holder keeps
                // only the listener for its current bind.
                ivDelete.setOnClickListener(AlbumAddVideoDeleteClickListener(this@AlbumAddGridAdapter, this))
            }
        }

        inner class AddHolder(val iconAdd: ImageView) : RecyclerView.ViewHolder(iconAdd) {
            fun bindValue() {
                iconAdd.setImageResource(R.drawable.ic_add_image)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder
            if (viewType == ITEM_TYPE_VIDEO) {
                val layoutView = LayoutInflater.from(context).inflate(R.layout.item_album_video, parent, false)
                holder = VideoHolder(layoutView)
            } else {
                // The add cell is built in code rather than inflated; a ratio of 1 keeps it square
                // at the column width.
                val iconAdd = AspectRatioImageView(context)
                iconAdd.setRatio(1f)
                iconAdd.scaleType = ImageView.ScaleType.FIT_XY
                iconAdd.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT)
                holder = AddHolder(iconAdd)
            }

            val itemView = holder.itemView
            // RecyclerView.LayoutParams extends MarginLayoutParams, so both the inflated video
            // cell and the add cell get a 4dp margin on every side.
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val layout = itemView.layoutParams as ViewGroup.MarginLayoutParams
                val offset = context.dip(4f)
                layout.setMargins(offset, offset, offset, offset)
            }

            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // The holder type, set in onCreateViewHolder from the view type, picks the bind; only
            // video holders index into data.
            if (holder is AddHolder) {
                (holder as? AddHolder)?.bindValue()
            } else {
                (holder as? VideoHolder)?.bindValue(data[position])
            }
        }

        // one extra trailing cell for the add button
        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }
    }

    companion object {
        /**
         * The two request codes let onActivityResult tell picker results from chooser results.
         */
        private var REQUEST_CODE_SELECT_VIDEO: Int = 200
        private var REQUEST_CODE_ALBUM: Int = 100
        /**
         * Caps the video count checked on each grid tap.
         */
        private var MAX_COUNT: Int = 20

        fun newIntent(context: Context, albumModel: AlbumDisplay): Intent {
            val intent = Intent(context, AlbumAddVideoActivity::class.java)
            // Stored under the same "extra_data" key that onCreate reads back.
            intent.putExtra("extra_data", albumModel)
            return intent
        }
    }
}
