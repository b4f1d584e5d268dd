/*
 * Base screen for editing a knowledge-meta item's attributes: name, grade, subject, linked
 * knowledge points, cover image, remark and two checkboxes. Subclasses supply the knowledge helper
 * and implement onActionButtonClickImpl, which receives every value read from the views when the
 * save button is tapped. Grade and subject choices arrive through onGradeDataSelected and
 * onSubjectDataSelected, which clear the selected knowledge points when the choice changes and
 * pass the new IDs to the knowledge helper. A cover tap invokes mImageProcess, onActivityResult
 * forwards results to it, and its crop listener stores the URI and shows the image. On save
 * success the result goes back as JSON under "extra_data", the same key the companion's intents
 * use.
 */
package ucux.mdl.belmerex.ui.share.meta.attribute

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.android.pig.content.media.PigImageCrop
import halo.common.android.util.getReallyPath
import halo.common.util.orDefault

import kotlinx.android.synthetic.main.activity_meta_attribute.*

import ucux.core.content.process.ImageProcess
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.meta.MetaDetl
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.core.app.TryUI
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.gradesubject.grade.GradeEditHelper
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditHelper
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeDialogWithTagHelper
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

abstract class MetaAttributeBaseActivity : BaseActivityWithSkin(), MetaAttributeView,
        View.OnClickListener {

    /**
     * Subclasses must have this ready before onCreate runs initViews, which calls bind on it; the
     * grade and subject callbacks later write popGradeID and subjectID into it.
     */
    protected abstract val mKnowledgeHelper: KnowledgeDialogWithTagHelper

    /**
     * Null until a grade is picked; handed to the grade helper on click and compared with each new
     * pick to decide whether selected knowledge must be cleared.
     */
    protected var mGradeData: PopGradeVM? = null
    protected var mSubjectData: SubjectVM? = null

    protected val mGradeEditHelper by lazy { GradeEditHelper(this, this) }
    protected val mSubjectEditHelper by lazy { SubjectEditHelper(this, this) }

    /**
     * Last cropped cover URI; it is turned into a file path only when saving.
     */
    protected var mImageUri: Uri? = null
    /**
     * Open so subclasses can change the placeholder Glide shows while the cropped cover loads.
     */
    protected open val defaultCoverImageRes : Int = R.drawable.tint_writemsg_camera
    /**
     * Created on the first cover tap or the first onActivityResult, whichever comes first; its
     * listener stores the crop result and displays it in sws_cover_image.
     */
    private val mImageProcess by lazy {
        ImageProcess.newProcess(this, 16, 9, 750, 422,
                object : PigImageCrop.OnImageCropResultListener {
                    override fun onImageCropResult(data: Uri) {
                        mImageUri = data
                        mImageUri?.let {
                            Glide.with(this@MetaAttributeBaseActivity)
                                    .load(it)
                                    .placeholder(defaultCoverImageRes)
                                    .into(sws_cover_image)
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The whole setup runs inside the try, so an exception from the layout or initViews goes
        // to AppUtil.onActivityLoadError rather than propagating out of onCreate.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_meta_attribute)
            applyThemeColorStatusBar()
            initViews()
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }

    }

    /**
     * Lateinit and assigned in initViews, so reading it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mConfirmBtn : TextView

    /**
     * 初始化控件
     */
    protected open fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)

        (findViewById<View>(R.id.navTitle) as TextView).text = "知识元属性"

        sws_share_grade_layout.setOnClickListener(this)
        sws_share_subject_layout.setOnClickListener(this)
        sws_cover_image.setOnClickListener(this)

        sws_cover_image_title.text = "封面"

        mKnowledgeHelper.bind()

        mConfirmBtn = findViewById<View>(R.id.actionBtn) as TextView
        mConfirmBtn.text = "保存"
        mConfirmBtn.setOnClickListener(this)
    }

    /**
     * Each id handled here gets this activity as its listener in initViews; clicks from any other
     * id fall through and do nothing.
     */
    override fun onClick(v: View?) = TryUI {
        when (v?.id) {
            R.id.navBack -> onNavBackClick()
            R.id.actionBtn -> onActionButtonClick()
            R.id.sws_share_grade_layout -> onGradeLayoutClick()
            R.id.sws_share_subject_layout -> onSubjectLayoutClick()
            R.id.sws_cover_image -> mImageProcess.invoke()
        }
    }

    private fun onSubjectLayoutClick() {
        mSubjectEditHelper.onSubjectClick(mSubjectData)
    }

    private fun onGradeLayoutClick() {
        mGradeEditHelper.onGradeClick(mGradeData)
    }

    /**
     * Example: moving from PopGradeID 3 to 4 clears the knowledge points, and picking the same
     * grade and phase again keeps them; a null on only one side also counts as a change.
     */
    override fun onGradeDataSelected(data: PopGradeVM?) {
        // 年级或学段变化时清空已选知识点
        if (data?.PopGradeID != mGradeData?.PopGradeID
                || data?.PhaseID != mGradeData?.PhaseID) {
            mKnowledgeHelper.onKnowledgeDataSelected(null)
        }
        mGradeData = data
        mKnowledgeHelper.popGradeID = mGradeData?.popGradeID.orDefault()
        sws_share_grade_text.text = mGradeData?.title
    }

    /**
     * The subject rule mirrors the grade rule: a different SubjectID, or null on only one side,
     * clears the selected knowledge.
     */
    override fun onSubjectDataSelected(data: SubjectVM?) {
        if (data?.SubjectID != mSubjectData?.SubjectID
                && data?.SubjectID != mSubjectData?.SubjectID) {
            mKnowledgeHelper.onKnowledgeDataSelected(null)
        }
        mSubjectData = data
        mKnowledgeHelper.subjectID = mSubjectData?.subjectID.orDefault()
        sws_share_subject_text.text = mSubjectData?.title
    }

    private fun onActionButtonClick() {
        // The name is the only required field; an empty name shows a toast and stops before
        // anything else is read, while whitespace alone passes isEmpty.
        val nameStr = nameEdit.text.toString()
        if (nameStr.isEmpty()) {
            toast("请输入名称")
            return
        }
        val gradeData = mGradeData
        val subjectData = mSubjectData
        val knowledges = mKnowledgeHelper.mSelectedKnowledgeData
        val remarkStr = sws_share_remark_edit.text.toString()
        // Null when no cover was cropped.
        val imagePath = mImageUri?.getReallyPath(this)
        val isOpen = perCheck.isChecked
        val isShow = isShowCheck.isChecked
        onActionButtonClickImpl(nameStr,
                gradeData,
                subjectData,
                knowledges,
                remarkStr,
                imagePath,
                isOpen,
                isShow)
    }

    /**
     * Any of the nullable arguments can arrive as null, since grade, subject, knowledge and cover
     * are all optional here.
     */
    abstract fun onActionButtonClickImpl(name: String,
                                         gradeData: PopGradeVM?,
                                         subjectData: SubjectVM?,
                                         selectedKnowledges: List<Knowledge>?,
                                         desc: String?,
                                         imagePath: String?,
                                         isOpen: Boolean,
                                         isShow: Boolean)

    private fun onNavBackClick() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passing the result on lets image-pick and crop results reach mImageProcess, which then
        // fires the crop listener.
        super.onActivityResult(requestCode, resultCode, data)
        mImageProcess.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMetaAttributeSaveSuccess(data: MetaDetl?) {
        val rstData = Intent()
        rstData.putExtra("extra_data", data.toJson())
        setResult(Activity.RESULT_OK, rstData)
        finish()
    }

    companion object {

        /**
         * Both branches put the VM as JSON under the same key, so resolveData works in either
         * screen.
         */
        @JvmStatic fun newIntent(ctx: Context, data: MetaDetlVM, canEdit: Boolean) : Intent {
            return if (canEdit) newEditIntent(ctx, data) else newViewIntent(ctx, data)
        }
        @JvmStatic fun newEditIntent(ctx: Context, data: MetaDetlVM) : Intent {
            val intent = Intent(ctx, MetaAttributeEditActivity::class.java)
            intent.putExtra("extra_data", data.toJson())
            return intent
        }
        @JvmStatic fun newViewIntent(ctx: Context, data: MetaDetlVM) : Intent {
            val intent = Intent(ctx, MetaAttributeViewActivity::class.java)
            intent.putExtra("extra_data", data.toJson())
            return intent
        }

        /**
         * Used by the launched screen to read its input; it expects the extra to be present.
         */
        @JvmStatic internal fun resolveData(intent: Intent): MetaDetlVM {
            return intent.getStringExtra("extra_data").toObject(MetaDetlVM::class.java)!!
        }

        /**
         * Caller-side parse of a returned Intent; a null intent yields null.
         */
        fun resolveResult(intent: Intent?) : MetaDetlVM? {
            return intent?.getStringExtra("extra_data").toObject(MetaDetlVM::class.java)
        }
    }

    /**
     * Created on first use, with this activity passed as its view.
     */
    protected val mPresenter : MetaAttributePresenter by lazy {
        MetaAttributePresenter(this)
    }
}
