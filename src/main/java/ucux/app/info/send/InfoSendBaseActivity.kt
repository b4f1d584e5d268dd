/*
 * Builds the shared send screen entirely in code and gathers what the user enters into one
 * InfoContent. onCreate runs beforeInitView, builds the view tree, colors the status bar and then
 * calls initSceneView, so subclasses see their intent data before any view exists and every view
 * before scene setup. Three pieces of state make up the message: the adapter's images, attachList,
 * and forwordContent together with forwordLayout. genInfoContent reads them, reversInfoContent
 * fills them from a draft, and isContentEmpty checks them when the user leaves. Photos go through
 * photographProcess and come back to onPhotographResult, and leaving with content routes through
 * the draft prompt and InfoSendSaveDraftConfirmAction.
 */
package ucux.app.info.send

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.fenrovio.integration.converter.toJson

import halo.common.android.util.hideSoftInput

import java.io.File

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.frame.bean.ImageItem
import ucux.app.views.widgets.FileContentView
import ucux.app.views.widgets.VideoContentView
import ucux.app.views.widgets.VoiceContentView
import ucux.core.content.process.ImageCaptureProcess
import ucux.core.mgr.AlertBuilder
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.ImageContent
import ucux.entity.content.InfoContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.DialogUtil
import ucux.frame.widget.SendGridAdapter

/**
 * 发送页面（通知、作业、圈子话题）的公共部分：标题栏、正文输入、图片九宫格、附件（语音/视频/文件）、
 * 转发内容、底部菜单（相册、拍照、语音）、草稿提示。
 *
 * 子类在 beforeInitView 中读取数据，在 initSceneView 中设置场景相关的界面；
 * relation_viewstub、kemu_viewstub、alert_level_viewstub、config_viewstub 由子类按需 inflate。
 */
abstract class InfoSendBaseActivity : BaseActivityWithSkin(), View.OnClickListener {

    /**
     * Companion state belongs to the process, not to one screen. mSendScene keeps whatever value
     * the last instance wrote, and the ids below are shared by every subclass.
     */
    companion object {
        /**
         * 当前发送场景（信息类型：1 通知，11 作业）；选择接收群时据此判断能否在群里发送
         */
        var mSendScene: Int = 1

        /**
         * The request code ties camera results back to photographProcess. The view ids are set in
         * code because this screen is not inflated from XML, and onClick dispatches on them.
         */
        private const val REQUEST_CODE_PHOTOGRAPH = 0x3f01
        private const val ID_NAV_SEND = 0x3f02
        private const val ID_MENU_ALBUMS = 0x3f03
        private const val ID_MENU_CAMERA = 0x3f04
        private const val ID_MENU_VOICE = 0x3f05
    }

    /**
     * These lateinit views are assigned in createContentView. Reading them before onCreate has
     * built the view tree throws.
     */
    lateinit var appTitle: TextView
    lateinit var sendEdit: EditText
    lateinit var voiceBtn: View
    lateinit var adapter: SendGridAdapter

    /**
     * 转发的内容及其显示区域（没有转发内容时为空）
     */
    var forwordContent: BaseContent? = null
    /**
     * genInfoContent sends forwordContent only while this layout has a child. Removing the preview
     * view therefore drops the forward, even though forwordContent stays set.
     */
    lateinit var forwordLayout: ViewGroup

    private lateinit var attachLayout: LinearLayout
    private lateinit var imageGrid: GridView

    /**
     * 附件：语音、视频或文件；按类型排序后显示
     */
    var attachList: List<BaseContent>? = null
        /**
         * Only setAttachListValue can replace the list, and it always sorts and re-renders at the
         * same time.
         */
        private set

    /**
     * 内容按类型排序
     */
    private val mContentSort: Comparator<BaseContent> = InfoSendContentTypeComparator

    /**
     * Created with the activity itself. The handler calls onPhotographResult on this same
     * instance.
     */
    private val photographProcess = ImageCaptureProcess(InfoSendPhotographResultHandler(this))

    /**
     * 最多可选图片数
     */
    open val maxImgCnt: Int
        get() = 9

    /**
     * 当前输入的正文
     */
    val inputContent: String
        get() = sendEdit.text?.toString() ?: ""

    /**
     * If the intent lacks extra_type, the current mSendScene is kept as the default. An override
     * that skips super leaves mSendScene unchanged.
     */
    open fun beforeInitView() {
        mSendScene = intent.getIntExtra("extra_type", mSendScene)
    }

    /**
     * Called after setContentView, so the stubs and all lateinit views can already be looked up or
     * used.
     */
    abstract fun initSceneView()

    /**
     * Called by the save button of the draft prompt. Anything it throws is caught there, and the
     * screen still closes.
     */
    abstract fun saveDraftBox()

    /**
     * Reached only from the send text in the title bar. The base class runs no emptiness check
     * first.
     */
    abstract fun onSendClick()

    /**
     * Reached from the albums menu item and from the grid's add cell, each time after
     * onBottomMenuClickHook.
     */
    abstract fun onAlbumsClick()

    /**
     * 语音按钮点击；不显示语音按钮的场景无需处理
     */
    open fun onVoiceClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception here, including one from super.onCreate or a subclass hook, is passed to
        // onActivityLoadError instead of crashing. Views created before the failure may stay half
        // set up.
        try {
            super.onCreate(savedInstanceState)
            beforeInitView()
            setContentView(createContentView())
            // Applied after setContentView and again in onSkinChanged. The title bar color is set
            // only once, in createContentView.
            applyThemeColorStatusBar()
            initSceneView()
        } catch (e: Exception) {
            e.printStackTrace()
            ucux.frame.util.AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    //<editor-fold desc="界面">
    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /**
     * Falls back to dark gray when the theme defines no colorPrimary.
     */
    private fun themeColor(): Int {
        val tv = TypedValue()
        return if (theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)) tv.data else Color.DKGRAY
    }

    private fun createNavText(text: String): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.gravity = Gravity.CENTER
        tv.setPadding(dp(12), 0, dp(12), 0)
        return tv
    }

    /**
     * Every menu item uses this activity as its listener, and onClick tells them apart by id.
     */
    private fun createMenuText(id: Int, text: String): TextView {
        val tv = TextView(this)
        tv.id = id
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.setOnClickListener(this)
        return tv
    }

    /**
     * A stub stays an empty placeholder until a subclass inflates it. The inflate then loads the
     * layout set here.
     */
    private fun createViewStub(id: Int, layoutRes: Int): ViewStub {
        val stub = ViewStub(this)
        stub.id = id
        stub.layoutResource = layoutRes
        return stub
    }

    /**
     * A vertical stack: a 48dp title bar, a weighted scroll area, and a 48dp menu bar pinned at
     * the bottom.
     */
    private fun createContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL

        // 标题栏：返回、标题、发送
        val navBar = LinearLayout(this)
        navBar.id = ucux.bl.R.id.navBar
        navBar.orientation = LinearLayout.HORIZONTAL
        navBar.gravity = Gravity.CENTER_VERTICAL
        navBar.setBackgroundColor(themeColor())
        root.addView(navBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val navBack = createNavText("返回")
        navBack.id = ucux.bl.R.id.navBack
        navBack.setOnClickListener(this)
        navBar.addView(navBack, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        appTitle = createNavText("")
        appTitle.id = ucux.bl.R.id.navTitle
        appTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        navBar.addView(appTitle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))

        val navSend = createNavText("发送")
        navSend.id = ID_NAV_SEND
        navSend.setOnClickListener(this)
        navBar.addView(navSend, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // 内容区
        val scrollView = ScrollView(this)
        // Zero height with weight 1 lets the scroll area take all the height the two bars leave.
        root.addView(scrollView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        scrollView.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        sendEdit = EditText(this)
        sendEdit.minLines = 5
        sendEdit.gravity = Gravity.TOP or Gravity.START
        sendEdit.hint = "请输入内容..."
        // Only calls the open hook onEditTextTaped, which does nothing in the base class.
        sendEdit.setOnClickListener { onEditTextTaped() }
        content.addView(sendEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val spacing = dp(8)
        // Four columns have five gaps: padding on both sides plus three between cells. For
        // example, a 1080 px width with 24 px spacing gives (1080 - 120) / 4 = 240 px per cell.
        val cellSize = (resources.displayMetrics.widthPixels - spacing * 5) / 4
        imageGrid = GridView(this)
        imageGrid.numColumns = 4
        imageGrid.horizontalSpacing = spacing
        imageGrid.verticalSpacing = spacing
        imageGrid.setPadding(spacing, spacing, spacing, spacing)
        // Starts with no images. maxImgCnt is the limit the adapter uses for isCanAddImage.
        adapter = SendGridAdapter(this, null, maxImgCnt, cellSize)
        imageGrid.adapter = adapter
        imageGrid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // The cell after the last image is the "add" cell.
            if (position >= adapter.imageDatas.size) {
                // Same order as the albums menu item: the hook runs first, then the album picker.
                onBottomMenuClickHook()
                onAlbumsClick()
            }
        }
        // The height is fixed from the row count, where (n + 3) / 4 rounds up. With 9 images that
        // is 3 rows, so 3 * (240 + 24) + 24 = 816 px in the example above.
        content.addView(imageGrid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (cellSize + spacing) * ((maxImgCnt + 3) / 4) + spacing))

        attachLayout = LinearLayout(this)
        attachLayout.orientation = LinearLayout.VERTICAL
        attachLayout.setPadding(spacing, 0, spacing, 0)
        content.addView(attachLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        forwordLayout = FrameLayout(this)
        forwordLayout.setPadding(spacing, 0, spacing, 0)
        content.addView(forwordLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Inflated stubs take their place in this order, below the forwarded content.
        content.addView(createViewStub(R.id.relation_viewstub, R.layout.app3_info_send_relation))
        content.addView(createViewStub(R.id.kemu_viewstub, R.layout.app3_info_send_kemu))
        content.addView(createViewStub(R.id.alert_level_viewstub, R.layout.app3_info_send_alert_level))
        content.addView(createViewStub(R.id.config_viewstub, R.layout.app3_info_send_config))

        // 底部菜单
        val menuBar = LinearLayout(this)
        menuBar.orientation = LinearLayout.HORIZONTAL
        root.addView(menuBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))
        menuBar.addView(createMenuText(ID_MENU_ALBUMS, "相册"), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        menuBar.addView(createMenuText(ID_MENU_CAMERA, "拍照"), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        // Kept in a field, unlike the other menu items, so other code can reach the voice entry.
        voiceBtn = createMenuText(ID_MENU_VOICE, "语音")
        menuBar.addView(voiceBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))

        return root
    }
    //</editor-fold>

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch, so nothing happens.
        when (v?.id) {
            ucux.bl.R.id.navBack -> onBackPressed()
            ID_NAV_SEND -> onSendClick()
            ID_MENU_ALBUMS -> {
                onBottomMenuClickHook()
                onAlbumsClick()
            }
            ID_MENU_CAMERA -> {
                onBottomMenuClickHook()
                onCameraClick()
            }
            ID_MENU_VOICE -> {
                onBottomMenuClickHook()
                onVoiceClick()
            }
        }
    }

    /**
     * 点击底部菜单时回调（先于菜单动作），子类可在此收起展开的区域
     */
    open fun onBottomMenuClickHook() {
        sendEdit.hideSoftInput()
    }

    /**
     * 点击正文输入框时回调
     */
    open fun onEditTextTaped() {
    }

    /**
     * 在正文输入框之外按下时收起键盘；返回 true 表示事件已处理
     */
    open fun onEditTextOutRectTouch(ev: MotionEvent): Boolean {
        // Compares raw screen coordinates with the global visible rect. It always returns false,
        // so the touch continues through normal dispatch.
        val rect = Rect()
        sendEdit.getGlobalVisibleRect(rect)
        if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            sendEdit.hideSoftInput()
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // onCreate catches load errors, so sendEdit may never have been assigned. The guard skips
        // the hook in that case.
        if (ev.action == MotionEvent.ACTION_DOWN && this::sendEdit.isInitialized) {
            try {
                if (onEditTextOutRectTouch(ev)) {
                    return true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    //<editor-fold desc="拍照">
    private fun onCameraClick() {
        // When the grid is full, only a toast is shown and no file is named.
        if (!adapter.isCanAddImage) {
            ucux.frame.util.AppUtil.showToast(this, "最多只能选择${maxImgCnt}张图片")
            return
        }
        // Uses internal cache when external cache is unavailable. The name is the current time in
        // milliseconds.
        val file = File(externalCacheDir ?: cacheDir, "${System.currentTimeMillis()}.jpg")
        onCameraClickImpl(file)
    }

    /**
     * 默认由 ImageCaptureProcess 拍照，结果交给 onPhotographResult；file 为建议的保存位置
     */
    protected open fun onCameraClickImpl(file: File) {
        // The default ignores file. The capture path comes from ImageCaptureProcess and arrives
        // through InfoSendPhotographResultHandler.
        photographProcess(this, REQUEST_CODE_PHOTOGRAPH)
    }

    /**
     * 拍照完成：加入图片九宫格
     */
    open fun onPhotographResult(file: File) {
        val item = ImageItem()
        item.id = 0L
        item.name = file.name
        item.localPath = file.absolutePath
        item.schemaPath = "file://" + file.absolutePath
        // Type 1 marks a local file. genInfoContent maps type 0 to a thumbnail-only image and
        // every other type to local paths.
        item.type = 1
        adapter.addImage(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded. The process receives the request code and decides whether the
        // result is its own.
        photographProcess.onActivityResult(requestCode, resultCode, data)
    }
    //</editor-fold>

    //<editor-fold desc="附件">
    fun isExistsVoiceAttach(): Boolean = attachList?.any { it is VoiceContent } ?: false

    /**
     * A null attachList counts as having no attachment of that kind.
     */
    fun isExistsVideoAttach(): Boolean = attachList?.any { it is VideoContent } ?: false

    fun isExistsFileAttach(): Boolean = attachList?.any { it is FileContent } ?: false

    /**
     * 替换全部附件并刷新显示
     */
    fun setAttachListValue(list: MutableList<BaseContent>?) {
        // The caller's list is sorted in place and stored itself, not a copy. Null clears all
        // attachments.
        list?.sortWith(mContentSort)
        attachList = list
        renderAttachList()
    }

    private fun renderAttachList() {
        // Cleared first, so a null list still removes the old views.
        attachLayout.removeAllViews()
        val list = attachList ?: return
        for (content in list) {
            // Content of any other type is skipped here but stays in attachList.
            val view: View = when (content) {
                is VoiceContent -> VoiceContentView(this).apply { bindValue(content) }
                is VideoContent -> VideoContentView(this).apply {
                    bindValue(content)
                    // Videos are removed through their own delete callback, without confirmation.
                    // Other attachments use the long press below.
                    setOnVideoDeleteClick { _, _ -> removeAttach(content) }
                }
                is FileContent -> FileContentView(this).apply { bindValue(content) }
                else -> continue
            }
            if (view !is VideoContentView) {
                view.setOnLongClickListener {
                    alertAttachmentCover("删除该附件？") { dialog ->
                        DialogUtil.hideDialog(dialog)
                        removeAttach(content)
                    }
                    true
                }
            }
            attachLayout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun removeAttach(content: BaseContent) {
        // Works on a copy because attachList is exposed as a read-only List. remove drops the
        // first equal item, and setAttachListValue then sorts and renders again.
        val list = attachList?.toMutableList() ?: return
        list.remove(content)
        setAttachListValue(list)
    }

    /**
     * 确认提示（如已存在的附件将被替换）；确认后执行 onConfirm
     */
    fun alertAttachmentCover(msg: String, onConfirm: (SweetAlertDialog) -> Unit) {
        AlertBuilder.buildAlert(this, msg, null, Pair("确定", onConfirm), Pair("取消", null), true, true, true)
    }
    //</editor-fold>

    //<editor-fold desc="内容">
    /**
     * 由正文、图片、附件和转发内容生成发送的内容
     */
    fun genInfoContent(text: String): InfoContent {
        // The text goes into desc. Images, attachments and the forward are added only when
        // present.
        val infoContent = InfoContent()
        infoContent.desc = text

        val images = adapter.imageDatas
        if (!images.isNullOrEmpty()) {
            val imageList = ArrayList<ImageContent>(images.size)
            for (img in images) {
                val ic = ImageContent()
                // Type 0 items came from a server and carry only a thumbnail URL in schemaPath.
                // ImageContentListUploader later treats an empty local path with a thumbnail as
                // already uploaded.
                if (img.type == 0) {
                    ic.thumbImg = img.schemaPath
                } else {
                    ic.localPath = img.localPath
                    ic.schemaPath = img.schemaPath
                }
                imageList.add(ic)
            }
            infoContent.imageList = imageList
        }

        val attachs = attachList
        if (!attachs.isNullOrEmpty()) {
            // A sorted copy is taken, and each attachment is serialized to a JSON string.
            infoContent.attachList = attachs.sortedWith(mContentSort).map { it.toJson() }.toMutableList()
        }

        forwordContent?.let {
            // The long-press delete empties this layout but leaves forwordContent, so this check
            // is what drops the forward.
            if (forwordLayout.childCount > 0)
                infoContent.forwordContentJson = it.toJson()
        }
        return infoContent
    }

    /**
     * 把已有内容（草稿或转发）还原到界面
     */
    fun reversInfoContent(content: InfoContent?) {
        // A null content is ignored. Text is set only when non-empty, and the cursor is then moved
        // to the end.
        if (content == null) return
        if (!TextUtils.isEmpty(content.content)) {
            sendEdit.setText(content.content)
            sendEdit.setSelection(sendEdit.text.length)
        }

        content.imageList?.let { list ->
            val items = ArrayList<ImageItem>(list.size)
            for (ic in list) {
                val item = ImageItem()
                // A draft whose cached file has since been deleted falls back to a type 0 image
                // shown from its thumbnail.
                if (!TextUtils.isEmpty(ic.localPath) && File(ic.localPath).exists()) {
                    item.type = 1
                    item.localPath = ic.localPath
                    // Rebuilds the file scheme path when the stored one is empty.
                    item.schemaPath = if (TextUtils.isEmpty(ic.schemaPath)) "file://" + ic.localPath else ic.schemaPath
                } else {
                    item.type = 0
                    item.schemaPath = ic.thumbImg
                }
                items.add(item)
            }
            // Keeps only the first maxImgCnt images. For example, 12 stored images with a limit of
            // 9 keep the first 9.
            adapter.changeDatas(items.take(maxImgCnt).toMutableList())
            adapter.notifyDataSetChanged()
        }

        // Copied into a mutable list so setAttachListValue can sort it.
        content.attachContent?.let { setAttachListValue(it.toMutableList()) }

        content.forwordTContent?.let { renderForwordContent(it) }
    }

    /**
     * Replaces any earlier forward. The label uses title, then desc, then an empty string.
     */
    private fun renderForwordContent(content: BaseContent) {
        forwordContent = content
        forwordLayout.removeAllViews()
        val tv = TextView(this)
        tv.setPadding(dp(8), dp(8), dp(8), dp(8))
        tv.setBackgroundColor(0x11000000)
        tv.text = "[转发] " + (content.title ?: content.desc ?: "")
        tv.setOnLongClickListener {
            alertAttachmentCover("删除转发的内容？") { dialog ->
                DialogUtil.hideDialog(dialog)
                forwordLayout.removeAllViews()
            }
            true
        }
        forwordLayout.addView(tv)
    }

    /**
     * Whitespace-only text counts as empty. Forwarded content is not checked, so a screen holding
     * only a forward closes without the draft prompt.
     */
    private fun isContentEmpty(): Boolean {
        return TextUtils.isEmpty(inputContent.trim())
                && adapter.imageDatas.isNullOrEmpty()
                && attachList.isNullOrEmpty()
    }
    //</editor-fold>

    //<editor-fold desc="草稿">
    override fun onBackPressed() {
        // The screen closes at once when nothing was entered. Otherwise the draft prompt decides.
        if (isContentEmpty()) {
            super.onBackPressed()
        } else {
            showAlertForDraft()
        }
    }

    /**
     * 有未发送的内容时提示保存草稿：保存则存入草稿箱后关闭，不保存则直接关闭
     */
    private fun showAlertForDraft() {
        // Save is handled by InfoSendSaveDraftConfirmAction. Don't save hides the dialog and
        // finishes without calling saveDraftBox.
        AlertBuilder.buildAlert(this, "是否保存到草稿箱？", null,
                Pair("保存", InfoSendSaveDraftConfirmAction(this)),
                Pair<String, ((SweetAlertDialog) -> Unit)?>("不保存", { dialog ->
                    DialogUtil.hideDialog(dialog)
                    finish()
                }), true, true, true)
    }
    //</editor-fold>
}
