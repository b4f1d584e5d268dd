/*
 * A screen that creates a lesson-preparation package from the shared edit form. The base class
 * supplies the name, subject, grade and remark. The body sent to savePrePkgDetl sets no PrePkgID,
 * which is what sets creation apart from the edit screen.
 */
package ucux.mdl.belmerex.ui.prepare.edit

import ucux.entity.sws.PopGrade
import ucux.entity.sws.Subject
import ucux.entity.sws.pre.PrePkgDetl

/**
 * 新建备课包
 */
class SwsPrePkgInfoCreateActivity : SwsPrePkgInfoBaseEditActivity() {

    override fun initViewValues() {
        navTitle.text = "新建备课包"
    }

    override fun onNavMoreClickImpl(name: String, subject: Subject, grade: PopGrade, remark: String) {
        val body = PrePkgDetl().apply {
            PrePkgName = name
            SubjectID = subject.SubjectID
            SubjectName = subject.SubjectName
            PopGradeID = grade.PopGradeID
            PopGradeName = grade.PopGradeName
            Remark = remark
        }
        addSubscription(mPresenter.savePrePkgDetl(body))
    }
}
