/*
 * Builds a new SwsCourseEditDetl from the form values passed to onActionButtonClickImpl and hands
 * it to mPresenter, which is inherited from SwsCourseDetlBaseActivity. This subclass only supplies
 * the title text, the button text, a knowledge helper and this save step. It never presets a grade
 * or subject.
 */
package ucux.mdl.belmerex.ui.subject.detl

import android.os.Bundle

import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeDialogWithTagHelper
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM

class SwsCourseDetlCreateActivity : SwsCourseDetlBaseActivity() {
    /**
     * Built without a grade or subject id, unlike the edit screen, because a new course has
     * neither yet.
     */
    override val mKnowledgeHelper by lazy { KnowledgeDialogWithTagHelper(this,this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during base setup is reported through AppUtil.onActivityLoadError rather
        // than escaping onCreate.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override val navTitleText: String
        get() = "创建新课程"

    override val actionButtonText: String
        get() = "保存"

    override fun onActionButtonClickImpl(name: String, grade: PopGradeVM, subject: SubjectVM, knowledges: List<Knowledge>, remark: String, imagePath: String) {
        var detl = SwsCourseEditDetl()
        detl.Title = name
        detl.Desc = remark
        detl.PopGradeID = grade.PopGradeID
        detl.PopGradeName = grade.PopGradeName
        detl.SubjectID = subject.SubjectID
        detl.SubjectName = subject.SubjectName
        detl.Knowledges = knowledges
        // An empty path means no cover image was chosen, so nothing is uploaded.
        if (imagePath.isNotEmpty()) {
            mPresenter.saveCourseEditDetlWithLocalImage(imagePath,detl)
        } else {
            mPresenter.saveCourseEditDetl(detl)
        }
    }
}
