/*
 * A material list filter screen that adds a keyword search box and a combined grade-and-subject
 * picker on top of SwsMaterialListFilterFragment. The argument type set by newInstance decides
 * whether the picker is hidden (explicit scene) or usable. A changed search keyword is written to
 * the presenter and starts a refresh. A grade and subject chosen in the picker dialog come back
 * through onGradeSubjectSelect and go to updateSceneData with a refresh. The user's default member
 * profile can seed the initial scene without refreshing.
 */
package ucux.mdl.belmerex.ui.material.content

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.ui.share.gradesubject.union.GradeSubjectUnionDialog
import ucux.mdl.belmerex.ui.share.gradesubject.union.GradeSubjectUnionInteraction
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM

open class SwsMaterialListSearchFilterFragment : SwsMaterialListFilterFragment(),
        GradeSubjectUnionInteraction {
    
    /**
     * Scene mode read from the arguments; TYPE_EXPLICIT_SCENE hides the picker button.
     */
    private var mType: Int = 0
    private var mSelectGrade: PopGradeVM? = null
    private var mSelectSubject: SubjectVM? = null
    private lateinit var filterSceneText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to TYPE_NO_SCENE_ID.
        mType = arguments?.getInt("extra_type").orDefault(TYPE_NO_SCENE_ID)
    }

    override fun onCreateContentView(inflater: LayoutInflater,
                         container: ViewGroup?,
                         savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_material_search_filter_tab_list,
                container,
                false)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        (view.findViewById(R.id.searchEdit) as? EditText)?.setOnEditorActionListener(this::onEditEditorAction)
        // Stays hidden until updateValueForGradeSubjectPrepared applies a grade and subject.
        filterSceneText = view.findViewById(R.id.filterSceneText) as TextView
        filterSceneText.visibility = View.GONE

        val sceneBtn = view.findViewById<View>(R.id.filterSceneBtn)
        if (mType == TYPE_EXPLICIT_SCENE) {
            sceneBtn.visibility = View.GONE
        } else {
            // The fragment handles these clicks itself, in onClick below.
            val listener: View.OnClickListener = this
            sceneBtn.setOnClickListener(listener)
            filterSceneText.setOnClickListener(listener)
        }

        // When neither the grade id nor the subject id is positive, the scene is seeded from the
        // default user member if one exists. Refresh is false here, so this step sends no extra
        // request.
        if (mGradeId <= 0 && mSubjectId <= 0) {
            MdlBelmerex.defaultUserMember?.let {
                updateValueForGradeSubjectPrepared(PopGradeVM().apply {
                    this.PopGradeID = it.PopGradeID
                    this.PopGradeName = it.PopGradeName
                }, SubjectVM().apply {
                    this.SubjectID = it.SubjectID
                    this.SubjectName = it.SubjectName
                }, false)
            }

        }

    }

    private fun onEditEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val content: String? = v?.text?.toString()
            processSearch(content)
        }
        // Always returns true, so every editor action counts as handled, not only search.
        return true
    }

    private fun processSearch(content: String?) {
        // Sending the same text again does nothing. For example, searching "math" twice sends one
        // request.
        if (mPresenter.keyword != content) {
            mPresenter.keyword = content
            startRefresh(0)
        }
    }

    /**
     * One dialog instance is reused each time the picker opens; its interaction and selection are
     * set again before every show.
     */
    private val unionDialog by lazy {
        GradeSubjectUnionDialog()
    }

    override fun onClick(v: View?) {
        // A detached fragment has no context, so its clicks are ignored.
        val activity: Context = context ?: return
        try {
            super.onClick(v)
            when (v?.id) {
                R.id.filterSceneBtn, R.id.filterSceneText -> {
                    val fragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_UNION_DIALOG)
                    // Showing is skipped when the tagged dialog is already added and visible, so
                    // rapid taps don't stack a second copy.
                    if (fragment != null && fragment.isAdded && !fragment.isHidden)
                        return
                    else
                        unionDialog.apply {
                            setInteraction(this@SwsMaterialListSearchFilterFragment)
                            setSelectData(mSelectGrade, mSelectSubject)
                        }.show(childFragmentManager, FRAGMENT_TAG_UNION_DIALOG)
                }
            }
        } catch (e: Exception) {
            // Any exception from the superclass click handling or from showing the dialog is shown
            // to the user instead of being thrown.
            CoreApp.instance().funcDelegate.alertException(activity, e)
        }
    }

    private fun updateValueForGradeSubjectPrepared(grade: PopGradeVM?, subject: SubjectVM?,
                                                   refresh: Boolean) {
        // The subject id is passed first, then the grade id; absent values go through orDefault.
        updateSceneData(subject?.SubjectID.orDefault(), grade?.PopGradeID.orDefault(), refresh)

        mSelectGrade = grade
        mSelectSubject = subject
        filterSceneText.visibility = View.VISIBLE
        // The label reads as subject name, a hyphen, then grade name.
        filterSceneText.text = "${subject?.SubjectName}-${grade?.PopGradeName}"
    }

    override fun onGradeSubjectSelect(grade: PopGradeVM?, subject: SubjectVM?) {
        // Passing true refreshes the list with the new scene, unlike the initial default seeded in
        // initViews.
        updateValueForGradeSubjectPrepared(grade, subject, true)
        unionDialog.dismiss()
    }

    companion object {

        const val TYPE_NO_SCENE_ID = 0
        const val TYPE_EXPLICIT_SCENE = 1

        const val FRAGMENT_TAG_UNION_DIALOG = "union_dialog_fragment"

        /**
         * Extends the base list arguments with the scene type; both ids default to 0 for the
         * no-scene case.
         */
        @JvmStatic internal fun newArgs(type: Int, isMultiSelect: Boolean,
                             subjectId: Long = 0, gradeId: Long = 0): Bundle =
                SwsMaterialListFragment.newArguments(subjectId, gradeId, isMultiSelect).apply {
                    putInt("extra_type", type)
                }

        /**
         * 不指定任何老师的教学科目与教学年级
         */
        @JvmStatic internal fun newInstance(isMultiSelect: Boolean): SwsMaterialListSearchFilterFragment {
            return SwsMaterialListSearchFilterFragment().apply {
                arguments = newArgs(TYPE_NO_SCENE_ID , isMultiSelect)
            }
        }

        /**
         * 指定当前老师的教学科目与教学年级
         */
        @JvmStatic internal fun newInstance(subjectId: Long, gradeId: Long,
                                   isMultiSelect: Boolean): SwsMaterialListSearchFilterFragment {
            return SwsMaterialListSearchFilterFragment().apply {
                arguments = newArgs(TYPE_EXPLICIT_SCENE, isMultiSelect, subjectId, gradeId)
            }
        }
    }
}
