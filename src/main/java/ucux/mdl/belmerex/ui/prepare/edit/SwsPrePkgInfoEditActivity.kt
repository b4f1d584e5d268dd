/*
 * An edit form for an existing lesson-preparation package, built on the same base as the create
 * screen. initViewValues loads the package from the intent and fills in the form. It feeds the
 * subject and grade through the same selection callbacks that a user's choice would use. The save
 * sends the edited fields back together with the package's ID.
 */
package ucux.mdl.belmerex.ui.prepare.edit

import android.widget.EditText
import ucux.entity.sws.PopGrade
import ucux.entity.sws.Subject
import ucux.entity.sws.pre.PrePkgDetl
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * 编辑备课包：名称、学科、年级与备注从传入的备课包填入
 */
class SwsPrePkgInfoEditActivity : SwsPrePkgInfoBaseEditActivity() {

    private lateinit var mData: PrePkgDetlVM

    override fun initViewValues() {
        // mData is set here, before any save can read it in onNavMoreClickImpl; the lateinit field
        // throws if it is read first.
        mData = resolveData(intent)
        navTitle.text = getString(R.string.sws_nav_title_preparation_pkg_edit)
        findViewById<EditText>(R.id.pkgNameEdit).setText(mData.PrePkgName)
        findViewById<EditText>(R.id.remarkEdit).setText(mData.Remark)
        onSubjectDataSelected(SubjectVM().apply {
            SubjectID = mData.SubjectID
            SubjectName = mData.SubjectName
        })
        onGradeDataSelected(PopGradeVM().apply {
            PopGradeID = mData.PopGradeID
            PopGradeName = mData.PopGradeName
        })
    }

    override fun onNavMoreClickImpl(name: String, subject: Subject, grade: PopGrade, remark: String) {
        val body = PrePkgDetl().apply {
            // This is the only field that the create screen does not set.
            PrePkgID = mData.PrePkgID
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
