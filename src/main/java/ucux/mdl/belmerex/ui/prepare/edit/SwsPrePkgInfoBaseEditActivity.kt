/*
 * Shared screen for creating or editing a preparation package. It inflates the form, wires the
 * back, save, subject and grade controls, and leaves initial values and the actual save to
 * subclasses. Saving first checks the name, subject, grade and remark, then passes the checked
 * values to onNavMoreClickImpl. The subject and grade pickers run through lazily built helpers
 * that call back into onSubjectDataSelected and onGradeDataSelected. When the save succeeds, the
 * saved item goes back to the caller as JSON with RESULT_OK and the screen closes.
 */
package ucux.mdl.belmerex.ui.prepare.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import ucux.entity.sws.PopGrade
import ucux.entity.sws.Subject
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.gradesubject.grade.GradeEditHelper
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditHelper
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

abstract class SwsPrePkgInfoBaseEditActivity : BaseActivityWithSkin(), View.OnClickListener, SwsPrePkgEditView {

    companion object {
        fun newCreateIntent(ctx: Context): Intent {
            return Intent(ctx, SwsPrePkgInfoCreateActivity::class.java)
        }
        /**
         * The item travels as JSON under "extra_data". resolveData reads the same key, and
         * onSwsPrePkgSaveSuccess writes it back on the result intent.
         */
        fun newEditIntent(ctx: Context, data: PrePkgDetlVM) : Intent {
            val intent = Intent(ctx, SwsPrePkgInfoEditActivity::class.java)
            intent.putExtra("extra_data", data.toJson())
            return intent
        }

        /**
         * Both the extra and its parsed object are forced non-null, so an intent without a
         * readable "extra_data" throws here.
         */
        fun resolveData(data: Intent): PrePkgDetlVM {
            val stringExtra = data.getStringExtra("extra_data")!!
            return stringExtra.toObject(PrePkgDetlVM::class.java)!!
        }
    }

    protected lateinit var navTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any failure during setup, including in the subclass's initViewValues, goes to
        // AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.sws_activity_preparation_pkg_info)
            applyThemeColorStatusBar()
            // initViews runs first because it assigns the lateinit navTitle, and reading navTitle
            // before that throws.
            initViews()
            initViewValues()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    protected fun initViews() {
        navTitle = findViewById(R.id.navTitle) as TextView
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        // The nav bar's more button is relabelled as the save action.
        val view = findViewById(R.id.navMore) as TextView
        view.text = getString(R.string.share_title_save)
        view.setOnClickListener(this)
        findViewById<View>(R.id.subjectLayout).setOnClickListener(this)
        findViewById<View>(R.id.gradeLayout).setOnClickListener(this)
    }

    abstract fun initViewValues()

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> finish()
                R.id.navMore -> {
                    onNavMoreClick()
                }
                R.id.subjectLayout -> {
                    mSubjectEditHelper.onSubjectClick(mSubjectData)
                }
                R.id.gradeLayout -> {
                    mGradeEditHelper.onGradeClick(mGradeData)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    /**
     * Checks stop at the first failure with a toast. The name must be 1 to 40 characters, then a
     * subject and a grade must be chosen. The remark may be empty but may not exceed 60
     * characters, so a 61-character remark is rejected.
     */
    protected open fun onNavMoreClick() {
        val pkgNameEdit = findViewById(R.id.pkgNameEdit) as EditText
        val name = pkgNameEdit.text.toString()
        if (name.isEmpty()) {
            toast(this, "请输入" + getString(R.string.sws_pkg_name))
            return
        }
        if (name.length > 40) {
            toast(this, getString(R.string.sws_pkg_name) + "不能超过40个字。")
            return
        }

        if (mSubjectData == null) {
            toast(this, "请选择" + getString(R.string.sws_subject_name))
            return
        }

        if (mGradeData == null) {
            toast(this, "请选择" + getString(R.string.sws_grade_name))
            return
        }

        val remarkEdit = findViewById(R.id.remarkEdit) as EditText
        val remark = remarkEdit.text.toString()
        if (remark.length > 60) {
            toast(this, "备注不能超过60个字。")
            return
        }

        // Null values were ruled out above. The casts then treat the stored view models as the
        // entity types the save expects.
        onNavMoreClickImpl(name, mSubjectData as Subject, mGradeData as PopGrade, remark)
    }

    protected abstract fun onNavMoreClickImpl(
            name: String,
            subject: Subject,
            grade: PopGrade,
            remark: String)

    /**
     * Passing null clears both the stored grade and its label, so the next save is blocked until a
     * grade is chosen again.
     */
    override fun onGradeDataSelected(data: PopGradeVM?) {
        mGradeData = data
        val view = findViewById(R.id.gradeText) as TextView
        view.text = data?.PopGradeName
    }

    /**
     * As with grade, a null selection clears the subject and blocks saving.
     */
    override fun onSubjectDataSelected(data: SubjectVM?) {
        mSubjectData = data
        val view = findViewById(R.id.subjectText) as TextView
        view.text = data?.SubjectName
    }

    protected val mGradeEditHelper by lazy { GradeEditHelper(this, this) }
    protected val mSubjectEditHelper by lazy { SubjectEditHelper(this, this) }
    /**
     * Open so that subclasses can supply a different presenter. It is built on first use, after
     * the activity exists.
     */
    protected open val mPresenter by lazy { SwsPrePkgEditPresenter(this) }
    protected var mGradeData: PopGradeVM? = null
    protected var mSubjectData: SubjectVM? = null

    /**
     * The result carries the server-returned item, not the form values, under the same
     * "extra_data" key that resolveData reads.
     */
    override fun onSwsPrePkgSaveSuccess(data: PrePkgDetlVM) {
        val intent = Intent()
        intent.putExtra("extra_data", data.toJson())
        setResult(Activity.RESULT_OK, intent)

        finish()
    }
}
