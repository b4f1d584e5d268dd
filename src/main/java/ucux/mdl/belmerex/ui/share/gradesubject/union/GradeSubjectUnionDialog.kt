/*
 * Shows a full-screen filter dialog where the user picks a grade and a subject, then reports the
 * pair to a GradeSubjectUnionInteraction listener. On the first onCreateView the layout is
 * inflated and wired up, and a single API call loads both lists. The result goes through bindData
 * into two SelectPanelLayout panels, or into a loading, error or empty state on the
 * MultiStateView. Preselected values from setSelectData are kept in fields so they can be applied
 * whenever the data arrives. The isCanEmpty argument decides whether confirming needs both
 * choices.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.union

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import halo.common.util.orDefault
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.ui.widget.SelectPanelLayout
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.common.SubjectPopGradeUnion

class GradeSubjectUnionDialog : DialogFragment(), View.OnClickListener{

    lateinit protected var mMultiStateView: MultiStateView
    lateinit protected var mOkBtn: Button
    lateinit protected var mResetBtn:Button
    lateinit private var gradePanel: SelectPanelLayout
    lateinit private var subjectPanel: SelectPanelLayout

    /**
     * Listener that receives the confirmed choice; it is set either from a host context in
     * onAttach or through setInteraction, and onDetach clears it either way.
     */
    private var mInteraction: GradeSubjectUnionInteraction? = null
    /**
     * The inflated root, kept across onCreateView calls so loaded data and panel selections
     * survive view re-creation.
     */
    private var cachedView: View? = null
    /**
     * When true, confirm passes a null grade or subject to the listener instead of asking for
     * them; it is read from the extra_type argument.
     */
    private var mIsCanEmpty: Boolean = false

    /**
     * The preselection is held here so bindData can apply it after the request finishes, even if
     * setSelectData ran before the view existed.
     */
    internal var mSelectGrade: PopGradeVM? = null
    internal var mSelectSubject: SubjectVM? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is GradeSubjectUnionInteraction)
            mInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)

        mIsCanEmpty = arguments?.getBoolean("extra_type").orDefault(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.sws_dialog_grade_subject_union, container, false)
            initViews(cachedView!!)
        } else {
            // On re-creation the same view is returned, so it must first be removed from its old
            // parent, since adding a view that already has a parent throws; data is not reloaded
            // on this path.
            val parent = cachedView!!.parent as? ViewGroup
            parent?.removeView(cachedView)
        }
        return cachedView
    }

    private fun initViews(v: View) {
        mMultiStateView = v.findViewById(R.id.multiStateView) as MultiStateView
        mOkBtn = v.findViewById(R.id.sws_btn_confirm) as Button
        mResetBtn = v.findViewById(R.id.sws_btn_reset) as Button
        gradePanel = v.findViewById(R.id.gradePanel) as SelectPanelLayout
        subjectPanel = v.findViewById(R.id.subjectPanel) as SelectPanelLayout
        v.findViewById<View>(R.id.sws_dialog_title_back).visibility = View.INVISIBLE
        (v.findViewById(R.id.sws_dialog_title) as TextView).text = "筛选"
        v.findViewById<View>(R.id.sws_dialog_title_more).setOnClickListener(this)
        mOkBtn.setOnClickListener(this)
        mResetBtn.setOnClickListener(this)
        requestData()

    }

    internal fun requestData() {

        SwsCommonApi.getSubjectsUnionPopGrades()
                .apiScheduler()
                .subscribe(object : ApiSubscriber<SubjectPopGradeUnion?>() {
                    override fun onStart() {
                        mMultiStateView.showMultiStateLoading()
                    }

                    override fun onError(e: Throwable?) {
                        // Tapping the error text retries the whole request.
                        mMultiStateView.showMultiStateText("获取数据失败，点击重新获取") { requestData() }
                    }

                    override fun onNext(result: SubjectPopGradeUnion?) {
                        bindData(result, mSelectGrade, mSelectSubject)
                    }
                })
    }

    public fun setInteraction(interaction: GradeSubjectUnionInteraction) {
        mInteraction = interaction
    }

    fun setSelectData(selectGrade: PopGradeVM?, selectSubject: SubjectVM?) {
        this.mSelectGrade = selectGrade
        this.mSelectSubject = selectSubject
        // The panels are lateinit and only assigned in initViews, so they are touched only once
        // the view has been inflated.
        if(cachedView != null){
            gradePanel.setSelectData(selectGrade)
            subjectPanel.setSelectData(selectSubject)
        }
    }


    internal fun bindData(data: SubjectPopGradeUnion?, selectGrade: PopGradeVM?, selectSubject: SubjectVM?) {
        // && binds tighter than ||, so the empty state shows when data is null or both lists are
        // null or empty; one non-empty list is enough to continue.
        if (data == null || data.SubjectList.isNullOrEmpty() && data.PopGradeList.isNullOrEmpty()) {
            mMultiStateView.showMultiStateText("无相关数据信息。")
            return
        }
        mMultiStateView.hideMultiState()

        // Each list is handled on its own: with no grades but three subjects, the grade panel is
        // hidden and only the subject panel shows.
        if (data.PopGradeList.isNullOrEmpty()) {
            gradePanel.visibility = View.GONE
        } else {
            gradePanel.visibility = View.VISIBLE
            gradePanel.mSelectData = selectGrade
            gradePanel.bindDataList(data.PopGradeList!!,"年级")
        }
        if (data.SubjectList.isNullOrEmpty()) {
            subjectPanel.visibility = View.GONE
        } else {
            subjectPanel.visibility = View.VISIBLE
            subjectPanel.mSelectData = selectSubject
            subjectPanel.bindDataList(data.SubjectList!!,"科目")
        }
    }


    override fun onClick(v: View?) {
        val context = this.context
        // Clicks after the fragment is detached are ignored; the context is also needed for the
        // exception alert below.
        context ?: return
        try {

            val id = v?.id
            if (id == R.id.sws_btn_confirm) {
                onConfirmClick()
            } else if (id == R.id.sws_btn_reset) {
                subjectPanel.clearSelect()
                gradePanel.clearSelect()
            } else if (id == R.id.sws_dialog_title_more) {
                dismiss()
            }


        } catch (e: Exception) {
            CoreApp.instance()
                    .funcDelegate
                    .alertException(context, e)
        }
    }

    private fun onConfirmClick() {
        val sub_check = subjectPanel.mSelectData as? SubjectVM
        val grade_check = gradePanel.mSelectData as? PopGradeVM
        // In strict mode the grade is checked before the subject, so at most one prompt shows per
        // tap; neither branch dismisses the dialog.
        if(!mIsCanEmpty) {
            if (grade_check == null) {
                activity?.let { Toast.makeText(it, "请选择年级", Toast.LENGTH_SHORT).show() }
                return
            }
            if (sub_check == null) {
                activity?.let { Toast.makeText(it, "请选择科目", Toast.LENGTH_SHORT).show() }
                return
            }
            mInteraction?.onGradeSubjectSelect(grade_check,sub_check)
        }else{
            mInteraction?.onGradeSubjectSelect(grade_check,sub_check)
        }
    }

    companion object {
        /**
         * Stores isCanEmpty under extra_type, the key onCreate reads back.
         */
        fun newInstance(isCanEmpty:Boolean = false): GradeSubjectUnionDialog {
            val args = Bundle()
            args.putBoolean("extra_type",isCanEmpty)
            val fragment = GradeSubjectUnionDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
