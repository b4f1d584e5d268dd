/*
 * Shared create and edit form for a course, with subclasses supplying the title, button text,
 * knowledge helper and the actual save. onCreate binds the layout and click targets. Grade and
 * subject picks come back through the view callbacks and clear the knowledge tags when the id
 * changes. A crop result is kept as mImageUri and previewed. The save button validates name, grade
 * and subject before calling onActionButtonClickImpl. onCourseSaveSuccess returns the saved course
 * as JSON and finishes.
 */
package ucux.mdl.belmerex.ui.subject.detl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.android.pig.content.media.PigImageCrop
import halo.common.android.util.getReallyPath

import ucux.core.app.TryUI
import ucux.core.content.process.ImageProcess
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.entity.sws.common.Knowledge
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.toast
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.gradesubject.grade.GradeEditHelper
import ucux.mdl.belmerex.ui.share.gradesubject.grade.GradeEditView
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditHelper
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditView
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeDialogWithTagHelper
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM

/**
 * Course form (name, grade, subject, knowledge tags, remark, cover) shared by the create and the
 * edit screen; the saved course is returned as the result.
 */
abstract class SwsCourseDetlBaseActivity : BaseActivityWithSkin(), DetlView, GradeEditView, SubjectEditView,
        View.OnClickListener {

    /**
     * Read during onCreate, so subclasses must supply these without depending on state set later.
     */
    protected abstract val mKnowledgeHelper: KnowledgeDialogWithTagHelper
    protected abstract val navTitleText: String
    protected abstract val actionButtonText: String

    protected val mPresenter by lazy { SwsCourseDetlPresenter(this) }

    private var mGradeData: PopGradeVM? = null
    private var mSubjectData: SubjectVM? = null
    /**
     * Stays null until a crop succeeds; the save then passes an empty path.
     */
    private var mImageUri: Uri? = null

    private val mGradeEditHelper by lazy { GradeEditHelper(this, this) }
    private val mSubjectEditHelper by lazy { SubjectEditHelper(this, this) }
    private val mImageProcess by lazy {
        // The crop listener stores the uri and previews it in the cover view; the file path is
        // resolved only when saving.
        ImageProcess.newProcess(this, 16, 9, 750, 422,
                object : PigImageCrop.OnImageCropResultListener {
                    override fun onImageCropResult(data: Uri) {
                        mImageUri = data
                        Glide.with(this@SwsCourseDetlBaseActivity).load(data)
                                .placeholder(R.drawable.tint_writemsg_camera)
                                .into(findViewById<ImageView>(R.id.sws_cover_image))
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sws_activity_course_detl_edit)
        applyThemeColorStatusBar()
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = navTitleText
        findViewById<TextView>(R.id.actionBtn).let {
            it.text = actionButtonText
            it.setOnClickListener(this)
        }
        findViewById<View>(R.id.sws_share_grade_layout).setOnClickListener(this)
        findViewById<View>(R.id.sws_share_subject_layout).setOnClickListener(this)
        findViewById<View>(R.id.sws_cover_image).setOnClickListener(this)
        findViewById<TextView>(R.id.sws_cover_image_title).text = "封面"
        // Bound after the layout is set, so the helper can find its views.
        mKnowledgeHelper.bind()
    }

    override fun onClick(v: View?) = TryUI {
        when (v?.id) {
            R.id.navBack -> finish()
            R.id.actionBtn -> onActionButtonClick()
            // The helpers receive the current selection, possibly null.
            R.id.sws_share_grade_layout -> mGradeEditHelper.onGradeClick(mGradeData)
            R.id.sws_share_subject_layout -> mSubjectEditHelper.onSubjectClick(mSubjectData)
            R.id.sws_cover_image -> mImageProcess.invoke()
        }
    }

    /**
     * A new grade or subject clears the chosen knowledge tags, which belong to the old pair.
     */
    override fun onGradeDataSelected(data: PopGradeVM?) {
        // Example: with grade 3 selected, picking 3 again keeps the tags, while picking 4 clears
        // them. The first pick, from null, also counts as a change.
        if (data?.PopGradeID != mGradeData?.PopGradeID) {
            mKnowledgeHelper.onKnowledgeDataSelected(null)
        }
        mGradeData = data
        // No grade gives 0, the same value the save check rejects.
        mKnowledgeHelper.popGradeID = data?.PopGradeID ?: 0
        findViewById<TextView>(R.id.sws_share_grade_text).text = data?.title
    }

    override fun onSubjectDataSelected(data: SubjectVM?) {
        if (data?.SubjectID != mSubjectData?.SubjectID) {
            mKnowledgeHelper.onKnowledgeDataSelected(null)
        }
        mSubjectData = data
        mKnowledgeHelper.subjectID = data?.SubjectID ?: 0
        findViewById<TextView>(R.id.sws_share_subject_text).text = data?.title
    }

    /**
     * Checks run in order and stop at the first failure. For example, an empty name with no grade
     * shows only the name message. The name is not trimmed, so a name of spaces passes.
     */
    private fun onActionButtonClick() {
        val name = findViewById<EditText>(R.id.nameEdit).text.toString()
        val grade = mGradeData
        val subject = mSubjectData
        when {
            name.isEmpty() -> toast("请输入名称")
            grade == null || grade.PopGradeID <= 0 -> toast("请选择年级")
            // Ids of 0 or below count as not chosen, so a cleared selection mapped to 0 is
            // rejected here.
            subject == null || subject.SubjectID <= 0 -> toast("请选择学科")
            else -> onActionButtonClickImpl(name, grade, subject,
                    mKnowledgeHelper.mSelectedKnowledgeData ?: listOf(),
                    findViewById<EditText>(R.id.sws_share_remark_edit).text.toString(),
                    mImageUri?.getReallyPath(this) ?: "")
        }
    }

    abstract fun onActionButtonClickImpl(name: String, grade: PopGradeVM, subject: SubjectVM,
                                         knowledges: List<Knowledge>, remark: String, imagePath: String)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the image picker and cropper started by mImageProcess can finish and call
        // the crop listener.
        mImageProcess.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCourseSaveSuccess(data: SwsCourseEditDetl?) {
        // The result carries the saved course as JSON under extra_data; callers read it back with
        // resolveData or resolveToSwsCourseVM.
        setResult(Activity.RESULT_OK, Intent().putExtra(SwsSubjectDetl.EXTRA_DATA, data.toJson()))
        finish()
    }

    object SwsSubjectDetl {
        internal const val EXTRA_DATA = "extra_data"

        /**
         * Create intents carry no data; edit intents carry the course JSON under the same extra
         * used for the result.
         */
        @JvmStatic
        fun newCreateIntent(ctx: Context): Intent = Intent(ctx, SwsCourseDetlCreateActivity::class.java)

        @JvmStatic
        fun newEditIntent(ctx: Context, data: SwsCourseEditDetl): Intent =
                Intent(ctx, SwsCourseDetlEditActivity::class.java).putExtra(EXTRA_DATA, data.toJson())

        @JvmStatic
        fun resolveData(intent: Intent?): SwsCourseEditDetl? =
                intent?.getStringExtra(EXTRA_DATA).toObject(SwsCourseEditDetl::class.java)

        /**
         * Reads the same extra_data string that onCourseSaveSuccess writes, converted to
         * SwsCourseVM instead of SwsCourseEditDetl.
         */
        @JvmStatic
        fun resolveToSwsCourseVM(intent: Intent?): SwsCourseVM? =
                intent?.getStringExtra(EXTRA_DATA).toObject(SwsCourseVM::class.java)
    }
}
