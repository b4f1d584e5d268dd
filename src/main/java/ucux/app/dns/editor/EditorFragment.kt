/*
 * Hosts a post editor: a tab grid offers picture, puzzle, voice and video inserts, while a
 * vertical list holds the editable content items, starting with a single text item. Picker and
 * camera screens are launched for a result, and onActivityResult turns each returned payload into
 * content objects that EditContentAdapter inserts, then scrolls to. Publishing first opens a group
 * or visibility screen; its result stores targets on EditorPresenter and calls uploadContents,
 * which hands the adapter's contents to the presenter. The presenter reports back through the
 * EditorView callbacks, and the uploadSuccess flag then blocks a second publish and lets the page
 * close without prompting.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import java.io.File

import ms.view.alert.ActionSheet

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.biz.FileShareBiz
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.entity.dns.UserGroup
import ucux.frame.app.toast
import ucux.frame.bean.ImageItem
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class EditorFragment : BaseFragment(), EditorView {

    /**
     * The request codes run from 10 to 18 and are all distinct, which is what lets
     * onActivityResult route each returned result to exactly one branch.
     */
    companion object {
        val REQUEST_CODE_SELECT_PIC = 10
        val REQUEST_CODE_SELECT_PIC_PUZZLE = 11
        val REQUEST_CODE_TAKE_PHOTO = 12
        val REQUEST_CODE_TAKE_PHOTO_PUZZLE = 13
        val REQUEST_CODE_PUZZLE_EDIT = 14
        val REQUEST_CODE_ADD_AUDIO_PIC = 15
        val REQUEST_CODE_SELECT_VIDEO = 16
        val REQUEST_CODE_SELECT_GROUPS = 17
        val REQUEST_CODE_SELECT_GROUPS_VISIBLE = 18

        private val ARG_SCENE = "scene"
        private val ARG_GID = "gid"
        private val ARG_TASK_ID = "taskid"

        /**
         * Parameters travel in the arguments bundle rather than the constructor, so the framework
         * can restore them when it re-creates the fragment.
         */
        fun newInstance(scene: Int, gid: Long, taskid: Long): EditorFragment {
            val fragment = EditorFragment()
            val args = Bundle()
            args.putInt(ARG_SCENE, scene)
            args.putLong(ARG_GID, gid)
            args.putLong(ARG_TASK_ID, taskid)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var tabRecycler: RecyclerView
    internal lateinit var contentRecycler: RecyclerView
    internal lateinit var contentAdapter: EditContentAdapter

    private lateinit var presenter: EditorPresenter

    private var loadingDialog: SweetAlertDialog? = null
    internal var takePhotoUri: Uri? = null

    private var uploadSuccess: Boolean = false

    /**
     * A missing arguments bundle or missing key yields 0 for scene, gid and taskid. The presenter
     * is attached here and detached in onDestroy, so view callbacks only reach this fragment
     * between those two calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scene = arguments?.getInt(ARG_SCENE) ?: 0
        val gid = arguments?.getLong(ARG_GID) ?: 0L
        val taskid = arguments?.getLong(ARG_TASK_ID) ?: 0L

        presenter = EditorPresenter(scene)
        this.presenter.setTargetGroup(gid)
        this.presenter.setTaskId(taskid)

        this.presenter.attachView(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_editor, container, false)
    }

    override fun initViews(view: View) {
        tabRecycler = view.findViewById(R.id.recyclerTab) as RecyclerView
        contentRecycler = view.findViewById(R.id.recyclerContent) as RecyclerView

        // Four columns for four tabs puts every tab on a single row.
        tabRecycler.layoutManager = GridLayoutManager(this.context, 4)
        val tabAdapter = TabAdapter(this.context!!)
        tabRecycler.adapter = tabAdapter
        tabAdapter.refreshList(arrayListOf(Tab(Tab.PIC, R.drawable.ic_sns_editor_tab_puzzle, "拼图"),
                Tab(Tab.PUZZLE, R.drawable.ic_sns_editor_tab_image, "照片"),
                Tab(Tab.AUDIO, R.drawable.ic_sns_editor_tab_image_voice, "语音"),
                Tab(Tab.VIDEO, R.drawable.ic_sns_editor_tab_video, "视频")))
        tabAdapter.setOnItemClickListener(EditorTabClickListener(this, tabAdapter))

        contentRecycler.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        this.contentAdapter = EditContentAdapter.newInstance(this.context!!, contentRecycler)
        contentRecycler.adapter = contentAdapter
        // The list is seeded with one empty TextContent so there is always a text item to type
        // into before anything is inserted.
        contentAdapter.refreshList(arrayListOf<BaseContent>(TextContent()))

        // A tap on the list itself, outside any item, moves focus to the last edit text; item
        // clicks are deliberately ignored.
        this.contentRecycler.addOnItemTouchListener(object : OnItemSelectedListener(context) {

            override fun onRecyclerViewClick(rv: RecyclerView?) {
                contentAdapter.focusLastEditText(rv!!)
            }

            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {

            }

        })

        // The adapter supplies the ItemTouchHelper callback, so drag and swipe handling on content
        // items lives in the adapter.
        val itemTouchHelper = ItemTouchHelper(this.contentAdapter.getItemTouchHelperCallback())
        itemTouchHelper.attachToRecyclerView(contentRecycler)
    }

    /**
     * Shows a sheet offering camera or gallery; EditorSelectPicListener receives the choice along
     * with the puzzle flag and maxCount and starts the matching request.
     */
    internal fun selectPic(maxCount: Int, puzzle: Boolean) {

        ActionSheet.createBuilder(this.activity, this.childFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从手机相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(EditorSelectPicListener(this, puzzle, maxCount))
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result returns here, so the editor content stays unchanged.
        if (resultCode != Activity.RESULT_OK)
            return

        // Images picked under this code are not inserted directly: they go to PuzzleActivity
        // first, and its result comes back under REQUEST_CODE_PUZZLE_EDIT.
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            val contentList = ArrayList<ImageContent>()
            // An absent intent or extra produces an empty list instead of an error.
            data?.getParcelableArrayListExtra<ImageItem>("extra_data")?.forEach {
                val imageContent = ImageContent()
                imageContent.localPath = it.localPath
                contentList.add(imageContent)
            }
            startActivityForResult(PuzzleActivity.newIntent(context!!, contentList), REQUEST_CODE_PUZZLE_EDIT)
        } else if (requestCode == REQUEST_CODE_SELECT_PIC_PUZZLE) {
            val contentList = ArrayList<ImageContent>()
            data?.getParcelableArrayListExtra<ImageItem>("extra_data")?.forEach {
                val imageContent = ImageContent()
                imageContent.localPath = it.localPath
                contentList.add(imageContent)
            }
            // insertImages returns the position to reveal; the scroll is queued on the recycler
            // 500 ms later, after this callback has returned.
            val lastPosition = contentAdapter.insertImages(contentList)
            contentRecycler.postDelayed({
                contentRecycler.scrollToPosition(lastPosition)
            }, 500)
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // takePhotoUri must already hold the capture target set before the camera was
            // launched; if it is null, the photo result is ignored.
            takePhotoUri?.let { takePhotoUri ->
                val contentList = ArrayList<ImageContent>()
                val imageContent = ContentSupport.newImageContent(context!!, takePhotoUri)
                contentList.add(imageContent)
                startActivityForResult(PuzzleActivity.newIntent(context!!, contentList), REQUEST_CODE_PUZZLE_EDIT)
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO_PUZZLE) {
            takePhotoUri?.let { takePhotoUri ->
                val contentList = ArrayList<ImageContent>()
                val imageContent = ContentSupport.newImageContent(context!!, takePhotoUri)
                contentList.add(imageContent)

                val lastPosition = contentAdapter.insertImages(contentList)
                contentRecycler.postDelayed(ScrollToInsertedImageRunnable(lastPosition, this), 500)
            }
        } else if (requestCode == REQUEST_CODE_PUZZLE_EDIT) {
            // A missing or non-puzzle extra makes the safe cast yield null, and nothing is
            // inserted.
            val puzzleContent = data?.getSerializableExtra("extra_result_data") as PuzzleContent?
            puzzleContent?.let { content ->
                val lastPosition = contentAdapter.insertPuzzle(content)
                contentRecycler.postDelayed(ScrollToInsertedPuzzleRunnable(lastPosition, this, content), 500)
            }
        } else if (requestCode == REQUEST_CODE_ADD_AUDIO_PIC) {
            val audioPicContent = data?.getSerializableExtra("extra_result_data") as ImgVoiceContent?
            audioPicContent?.let { content ->
                val lastPosition = contentAdapter.insertAudioPic(content)
                contentRecycler.postDelayed(ScrollToInsertedAudioPicRunnable(lastPosition, this, content), 500)
            }
        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
            // The video result must carry extras; every field below is read from them.
            if (data != null && data.extras != null) {
                val duration = data.getIntExtra("result_video_duration", 0)
                val localVideoPath = data.getStringExtra("result_video_path")
                val ossUrl = data.getStringExtra("result_video_oss_url")
                val localVideoThumbPath = data.getStringExtra("result_video_thumbnail_path")

                val videoContent = VideoContent()
                videoContent.localThumbUrl = localVideoThumbPath
                videoContent.localDataUrl = localVideoPath
                videoContent.dataUrl = ossUrl
                // The duration arrives in milliseconds and is stored in seconds, so 12500 becomes
                // 12.5f.
                videoContent.duration = duration.toFloat() / 1000
                // If a file-share record already exists for this local path, its fid is reused for
                // the content.
                val fileEntity = FileShareBiz.queryFileByLocalUrl(localVideoPath)
                fileEntity?.apply {
                    videoContent.fid = fid
                }

                val videoFile = File(localVideoPath)
                videoContent.title = videoFile.name
                // File.length() returns 0 when the file does not exist, so a missing video gets a
                // length of 0 instead of an error.
                videoContent.length = videoFile.length()

                val lastPosition = contentAdapter.insertVideo(videoContent)
                contentRecycler.postDelayed({
                    contentRecycler.scrollToPosition(lastPosition)
                }, 500)
            }
        } else if (requestCode == REQUEST_CODE_SELECT_GROUPS || requestCode == REQUEST_CODE_SELECT_GROUPS_VISIBLE) {
            // Both the group picker and the settings page end here, so returning from either one
            // immediately triggers publishing.
            if (null != data && null != data.extras) {
                val groups = data.getParcelableArrayListExtra<UserGroup>("extra_result_data")
                // A missing group list becomes an empty target list, and a missing visibility
                // value becomes 0.
                val gids = groups?.map { it.getGID() }

                val visible = data.getIntExtra("extra_result_data2", 0)
                presenter.setVisible(visible)

                presenter.setTargetGroups(gids ?: ArrayList<Long>())
                uploadContents()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    /**
     * The result comes back under REQUEST_CODE_SELECT_GROUPS; the multi flag controls whether more
     * than one group can be picked.
     */
    override fun jumpToSelectGroupsPage(contentList: List<BaseContent>, multi: Boolean) {
        startActivityForResult(GroupsActivity.newIntent(context!!, multi = multi), REQUEST_CODE_SELECT_GROUPS)
    }

    override fun jumpToEditSettingPage(contentList: List<BaseContent>) {
        startActivityForResult(EditSettingActivity.newIntent(context!!), REQUEST_CODE_SELECT_GROUPS_VISIBLE)
    }

    /**
     * There are three outcomes: already published only shows a toast, no content shows an error,
     * and otherwise the adapter's upload contents go to the presenter, whose callbacks drive the
     * loading dialog and success state.
     */
    fun uploadContents() {
        if (uploadSuccess) {
            context?.toast("已发布成功")
        } else {
            if (contentAdapter.isEmptyContent())
                AppUtil.showExceptionMsg(this.context, "请先编辑内容")
            else {
                presenter.upload(contentAdapter.getUploadContents())
            }
        }
    }

    override fun uploadSuccess() {
        // Once set, this flag stops uploadContents from publishing again and makes
        // canFinishPageDirectly return true.
        uploadSuccess = true

        // The success animation and the closing of the activity with RESULT_OK only happen while
        // the loading dialog is visible. If hideLoading already ran, the user gets a toast and
        // stays on the page.
        if (loadingDialog?.isShowing == true) {
            AppUtil.toSuccess(loadingDialog, "发布成功", {
                activity?.setResult(Activity.RESULT_OK, activity?.intent)
                activity?.finish()
            })
        } else {
            context?.toast("发布成功")
        }
    }

    override fun showLoading(message: String?) {
        // Each call replaces the stored dialog reference, so hideLoading only dismisses the most
        // recent dialog.
        loadingDialog = AppUtil.showLoading(this.context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
        // Clearing the reference makes uploadSuccess take the toast path after the dialog has been
        // hidden.
        loadingDialog = null
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(this.context, message)
    }

    /**
     * Throws if the fragment is not attached to a context, so the presenter must call this only
     * while the view is attached.
     */
    override fun context(): Context {
        return this.context!!
    }

    /**
     * Leaving is safe when there is nothing to lose, either because no content exists or because
     * the content has already been published.
     */
    fun canFinishPageDirectly(): Boolean {
        return contentAdapter.isEmptyContent() || uploadSuccess
    }

    /**
     * Binds each Tab's icon and label into the grid; the inflater is created once from the given
     * context and reused for every row.
     */
    class TabAdapter(context: Context) : BaseRecyclerAdapter<Tab, TabAdapter.Holder>() {

        var context: Context
        private var inflater: LayoutInflater

        init {
            this.context = context
            this.inflater = LayoutInflater.from(this.context)
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivImg: ImageView
            private val tvName: TextView

            init {
                ivImg = itemView.findViewById(R.id.ivImg) as ImageView
                tvName = itemView.findViewById(R.id.tvName) as TextView
            }

            fun bindValue(tab: Tab) {
                ivImg.setImageResource(tab.drawableId)
                tvName.text = tab.name
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val itemView = inflater.inflate(R.layout.adapter_dns_editor_tab, parent, false)
            return Holder(itemView)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The base class binding runs first, then the Tab at the same position in the
            // adapter's data list fills the holder.
            super.onBindViewHolder(holder, position)
            val data = this.data[position]
            holder.bindValue(data)
        }
    }

    /**
     * type holds one of the companion constants (0 to 3) and identifies which insert action a tab
     * triggers; drawableId and name are only used for display.
     */
    class Tab(var type: Int, var drawableId: Int, var name: String) {
        companion object {
            val PIC = 0
            val PUZZLE = 1
            val VIDEO = 2
            val AUDIO = 3
        }
    }
}
