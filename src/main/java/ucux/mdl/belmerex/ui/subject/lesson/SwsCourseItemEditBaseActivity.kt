/*
 * Base screen for creating or editing one lesson item. The companion stores JSON under the
 * "extra_data" extra to start three activity classes, and it parses that extra back for input data
 * and for save results. onCreate inflates the layout and wires the click listeners. onClick routes
 * taps to the cover-image crop process, the chapter picker fragments, a back confirmation, or
 * validation that ends in the subclass's onActionButtonClickImpl. Picker callbacks fill bookId,
 * bookName and chapter, which validation reads later. A presenter success callback returns the
 * saved data and finishes.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.common.android.util.getReallyPath
import halo.common.android.util.hideSoftInput
import halo.common.util.orDefault

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.sws_activity_lesson_info_edit.*

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.content.process.ImageForCropProcess
import ucux.core.mgr.buildAlert
import ucux.entity.sws.common.Chapter
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.activity.base.BaseView
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.book.TextBookListFragment
import ucux.mdl.belmerex.ui.share.chapter.union.BookChapterUnionFragment
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeDialogWithTagHelper
import ucux.mdl.belmerex.viewmodel.toSwsCourseItemVM
import ucux.mdl.belmerex.viewmodel.common.TextBook
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemVM
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

/**
 * Subclasses supply the title, the course-readiness check, the knowledge helper and the submit
 * step, while this class owns validation and the chapter and cover flows.
 */
abstract class SwsCourseItemEditBaseActivity : BaseActivityWithSkin(),
        SwsCourseItemEditView,
        View.OnClickListener {
    /**
     * Every builder and parser here uses the same "extra_data" key, so a caller and its target
     * must agree on which type was serialized.
     */
    companion object {
        /**
         * 生成启动课时编辑Intent
         */
        @JvmStatic
        fun newIntentForEdit(ctx: Context, data: SwsCourseItemEditDetl): Intent {
            val intent = Intent(ctx, SwsCourseItemEditActivity::class.java)
            intent.putExtra("extra_data", data.toJson())
            return intent
        }

        /**
         * 生成启动课时创建Intent
         */
        @JvmStatic
        fun newIntentForCreate(ctx: Context, data: MetaCourseDetlVM): Intent {
            val intent = Intent(ctx, SwsCourseItemCreateActivity::class.java)
            intent.putExtra("extra_data", data.toJson())
            return intent
        }

        /**
         * Unlike the other two builders, this one carries course-level detail, which
         * resolveCourseData reads back.
         */
        @JvmStatic
        fun newIntentForCourseCreate(ctx: Context, course: SwsCourseEditDetl): Intent {
            val intent = Intent(ctx, SwsCourseItemCreateWithCourseActivity::class.java)
            intent.putExtra("extra_data", course.toJson())
            return intent
        }

        /**
         * The !! throws when the conversion yields null, so this must only be called on intents
         * built by newIntentForCourseCreate.
         */
        @JvmStatic
        internal fun resolveCourseData(intent: Intent): SwsCourseEditDetl {
            return intent.getStringExtra("extra_data").toObject(SwsCourseEditDetl::class.java)!!
        }

        /**
         * Returns null when the intent is null or the conversion yields null; otherwise it
         * converts the saved detail into a list view model.
         */
        fun resoleSaveResultToCourseItemVM(intent: Intent?): SwsCourseItemVM? {
            val data = intent?.getStringExtra("extra_data").toObject(SwsCourseItemEditDetl::class.java)
            return data?.toSwsCourseItemVM()
        }

        @JvmStatic
        internal fun resolveCourseItemEditData(intent: Intent): SwsCourseItemEditDetl {
            return intent.getStringExtra("extra_data").toObject(SwsCourseItemEditDetl::class.java)!!
        }

        /**
         * This is the nullable counterpart of resolveCourseItemEditData, meant for the result
         * intent that setSaveResult writes.
         */
        fun resolveSaveResult(intent: Intent?): SwsCourseItemEditDetl? {
            return intent?.getStringExtra("extra_data").toObject(SwsCourseItemEditDetl::class.java)
        }

        /**
         * RESULT_OK is set even when data is null; the caller still has to finish the activity for
         * the result to be delivered.
         */
        @JvmStatic
        internal fun setSaveResult(activity: Activity, data: SwsCourseItemEditDetl?) {
            val intent = Intent()
            intent.putExtra("extra_data", data.toJson())
            activity.setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * bookId stays 0 and chapter stays null until onTextBookChapterUnionResult runs; a null
     * chapter blocks submission in onActionButtonClick.
     */
    protected var bookId: Long = 0L
    protected var chapter: Chapter? = null
    protected var bookName: String = ""
    /**
     * This class never assigns it; onActionButtonClick turns a null value into an empty image
     * path.
     */
    internal var mImageUri: Uri? = null

    protected abstract fun isCourseBelongPrepare(): Boolean

    /**
     * The process is built lazily with this activity, on the first cover tap or the first
     * onActivityResult, whichever comes first.
     */
    private val mImageProcess: ImageForCropProcess by lazy(SwsCourseItemEditCoverCropProcessFactory(this))

    protected val mPresenter: SwsCourseItemEditPresenter by lazy {
        SwsCourseItemEditPresenter(this)
    }

    protected abstract val mKnowledgeEditHelper: MyKnowledgeEditHelper

    protected abstract val titleString: String

    /**
     * Any exception during setup goes to AppUtil.onActivityLoadError instead of crashing the
     * screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.sws_activity_lesson_info_edit)
            applyThemeColorStatusBar()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    protected open fun initViews() {
        findViewById<TextView>(R.id.navTitle).text = titleString

        findViewById<View>(R.id.navBack).setOnClickListener(this)
        val actionBtn = findViewById<TextView>(R.id.actionBtn)
        actionBtn.text = "下一步"
        actionBtn.setOnClickListener(this)

        sws_cover_image_title.text = "课时封面"
        sws_cover_image.setOnClickListener(this)
        mKnowledgeEditHelper.bind()
        chapterLayout.setOnClickListener(this)
    }

    /**
     * The keyboard is hidden before dispatch, and any Throwable raised by a handler, including the
     * crop process, goes to the error handler.
     */
    override fun onClick(v: View?) {
        val errorHandler = SwsCourseItemEditClickErrorHandler(this)
        try {
            hideSoftInput()
            when (v?.id) {
                R.id.navBack -> onNavBackClick()
                R.id.sws_cover_image -> mImageProcess.invoke()
                R.id.chapterLayout -> onChapterLayoutClick()
                R.id.actionBtn -> onActionButtonClick()
            }
        } catch (e: Throwable) {
            errorHandler.invoke(e)
        }
    }

    /**
     * The checks run in order and the first failure shows its toast and stops; for example, a
     * filled name and a ready course but no chapter gives only the chapter toast.
     */
    private fun onActionButtonClick() {
        val name = nameEdit.text.toString()
        if (name.isEmpty()) {
            toast(this, "请输入课时名字")
            return
        }

        if (!isCourseBelongPrepare()) {
            toast(this, "请选择所属课程")
            return
        }

        if (chapter == null) {
            toast(this, "请选择教材章节")
            return
        }

        // A null list becomes true through orDefault, so both null and empty knowledge lists block
        // submission, and that makes the later !! safe.
        if (mKnowledgeEditHelper.mSelectedKnowledgeData?.isNullOrEmpty().orDefault(true)) {
            toast(this, "请选择课时知识点")
            return
        }

        val remark = descEdit.text.toString()

        // With no cover chosen, the image path passed on is an empty string.
        onActionButtonClickImpl(
                name,
                bookId,
                chapter!!,
                mKnowledgeEditHelper.mSelectedKnowledgeData!!,
                remark,
                mImageUri?.getReallyPath(this) ?: ""
        )
    }

    abstract fun onActionButtonClickImpl(name: String,
                                         bookId: Long,
                                         chapter: Chapter,
                                         knowledges: List<Knowledge>,
                                         remark: String,
                                         imagePath: String)

    /**
     * The chapter picker is placed in R.id.content_root; subclasses may override this to change or
     * block the picker.
     */
    protected open fun onChapterLayoutClick() {
        BookChapterUnionFragment.showFragment(this, this.supportFragmentManager, R.id.content_root)
    }

    /**
     * The book list is shown in the same container as the chapter picker.
     */
    override fun showTextBookListInteraction() {
        TextBookListFragment.showFragment(this, this.supportFragmentManager, R.id.content_root)
    }

    /**
     * This is the only place in this class that fills the book and chapter state, and the label
     * shows only the chapter name.
     */
    override fun onTextBookChapterUnionResult(bookId: Long, bookName: String, chapter: Chapter) {
        this.bookId = bookId
        this.bookName = bookName
        this.chapter = chapter
        chapterText.text = chapter.ChapterName
    }

    override fun onTextBookListCloseClick() {
        BookChapterUnionFragment.hideFragment(this.supportFragmentManager)
    }

    /**
     * The selected book is forwarded to the chapter picker found by its tag; if that fragment is
     * absent or of another type, nothing happens.
     */
    override fun onTextBookListResult(data: TextBook) {
        val bookUnionFragment = supportFragmentManager.findFragmentByTag("book_chapter_union_fragment")
        (bookUnionFragment as? BookChapterUnionFragment)?.onTextBookSelectResult(data)
    }

    override fun renderRequestTextBookListError(e: Throwable?) {
        showRequestError(e)
    }

    /**
     * Results are passed to the crop process so that picked or cropped cover images reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mImageProcess.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A confirmation appears only when a name is typed or knowledge is selected; a chosen chapter,
     * cover or remark alone exits straight away.
     */
    protected open fun onNavBackClick() {
        val name = nameEdit.text.toString()
        val knowledges = mKnowledgeEditHelper.mSelectedKnowledgeData
        if (name.isNotEmpty() || !knowledges.isNullOrEmpty()) {
            buildAlert(this, "确定退出课时创建？", positive = "确定" to { dialog: SweetAlertDialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                this.onBackPressed()
            })
            return
        }
        this.onBackPressed()
    }

    /**
     * The result is written before finish so that the caller receives the saved detail.
     */
    override fun onSwsLessonSaveSuccess(data: SwsCourseItemEditDetl?) {
        setSaveResult(this, data)
        finish()
    }


    /**
     * This wraps the knowledge dialog helper so the dialog cannot open before a grade and subject
     * are known.
     */
    protected class MyKnowledgeEditHelper : KnowledgeDialogWithTagHelper {
        private val owner: SwsCourseItemEditBaseActivity

        constructor(owner: SwsCourseItemEditBaseActivity, activity: FragmentActivity, view: BaseView)
        : super(activity, view) {
            this.owner = owner
        }

        constructor(owner: SwsCourseItemEditBaseActivity,
                    activity: FragmentActivity,
                    popGradeID: Long,
                    subjectID: Long,
                    view: BaseView)
        : super(activity, popGradeID, subjectID, view) {
            this.owner = owner
        }

        /**
         * Both IDs must be positive; for example, popGradeID 0 with subjectID 5 shows the course
         * toast and skips the dialog.
         */
        override fun onClick(v: View?) {
            if (this.popGradeID <= 0 || this.subjectID <= 0) {
                toast(owner, "请选择所属课程")
                return
            }

            super.onClick(v)
        }
    }


}
