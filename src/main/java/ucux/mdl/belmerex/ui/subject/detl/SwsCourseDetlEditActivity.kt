/*
 * Edits an existing course that is resolved from the launching intent. onCreate first stores the
 * course in mData, then runs the base setup, then pre-fills the form from mData. On save, the same
 * object is overwritten with the form values and passed to mPresenter. mData must be assigned
 * before anything reads mKnowledgeHelper, because its lazy initialiser reads mData's grade and
 * subject ids.
 */
package ucux.mdl.belmerex.ui.subject.detl

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeDialogWithTagHelper
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM

class SwsCourseDetlEditActivity : SwsCourseDetlBaseActivity() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mData : SwsCourseEditDetl
    // Created on first use, after mData has been resolved from the intent
    override val mKnowledgeHelper by lazy { KnowledgeDialogWithTagHelper(this, mData.PopGradeID,mData.SubjectID,this) }

    override val navTitleText = "课程设置"

    override val actionButtonText = "保存"

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // If resolveData yields null, !! throws a NullPointerException. The catch block then
            // handles it, so super.onCreate and initViewValues are skipped.
            mData = SwsSubjectDetl.resolveData(intent)!!
            super.onCreate(savedInstanceState)
            initViewValues()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    private fun initViewValues() {
        // A null title becomes an empty string, so the cursor goes to the end. For example, with a
        // title of "Math", setSelection(4).
        val name = mData.Title ?: ""
        findViewById<EditText>(R.id.nameEdit).setText(name)
        findViewById<EditText>(R.id.nameEdit).setSelection(name.length)

        // Wraps the stored id and name in a view model so they can be passed to
        // onSubjectDataSelected; the grade is handled the same way below.
        val subject = SubjectVM().apply {
            SubjectID = mData.SubjectID
            SubjectName = mData.SubjectName
        }
        onSubjectDataSelected(subject)

        val popGrade = PopGradeVM().apply {
            PopGradeID = mData.PopGradeID
            PopGradeName = mData.PopGradeName
        }
        onGradeDataSelected(popGrade)

        // If mKnowledgeHelper has not been built yet, this access constructs it from mData's
        // PopGradeID and SubjectID.
        mKnowledgeHelper.onKnowledgeDataSelected(mData.Knowledges)

        findViewById<EditText>(R.id.sws_share_remark_edit).setText(mData.Desc)

        // Shows the stored cover URL, with the camera drawable as the placeholder.
        findViewById<ImageView>(R.id.sws_cover_image).loadImageUrl(mData.Pic,R.drawable.tint_writemsg_camera)
    }

    override fun onActionButtonClickImpl(name: String, grade: PopGradeVM, subject: SubjectVM, knowledges: List<Knowledge>, remark: String, imagePath: String) {
        // mData is updated in place, so fields the form does not touch, such as Pic when no new
        // image was picked, keep their loaded values in the save request.
        mData.Title = name
        mData.Desc = remark
        mData.PopGradeID = grade.PopGradeID
        mData.PopGradeName = grade.PopGradeName
        mData.SubjectID = subject.SubjectID
        mData.SubjectName = subject.SubjectName
        mData.Knowledges = knowledges
        if (imagePath.isNotEmpty()) {
            mPresenter.saveCourseEditDetlWithLocalImage(imagePath,mData)
        } else {
            mPresenter.saveCourseEditDetl(mData)
        }
    }
}
