/*
 * Shows one student question page. It loads the detail by package id and index, then builds an
 * option view chosen by QuestionType. For entries whose ST is nonzero, it wraps that view in an
 * inflated layout that reveals analysis on demand. It implements OptionView by delegating to the
 * last option view it built, which the activity reads at submit time, and refreshContent reruns
 * loading after a submission changes the state.
 */
package ucux.mdl.belmerex.ui.projpkg.question.student

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import rx.Observable

import ucux.core.app.CoreApp
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl
import ucux.entity.sws.question.QuestionAnswerOption
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionChoiceView
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionFillBlankView
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionJudgeView
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionUnsupportView
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionView
import ucux.mdl.belmerex.ui.projpkg.question.share.QuestionActionBaseFragment

/**
 * 学生项目包题目界面
 */
class StudentQuestionActionFragment : QuestionActionBaseFragment<ProjPkgQueStudentDetl>(), OptionView{

    /**
     * Holds the built view only if it implements OptionView; when it is null,
     * getSelectOptionContent returns null and the activity sends nothing.
     */
    protected var mOptionView: OptionView? = null

    override fun createDataTask(): Observable<ProjPkgQueStudentDetl> {
        return SwsApi.getProjPkgQueStudentDetl(mProPkgId, mIndex)
    }

    override fun bindOptContentData(data: ProjPkgQueStudentDetl, parent: ViewGroup) {

        // Cleared first so that rebinding after a refresh replaces the old views instead of
        // stacking them.
        parent.removeAllViews()

        // Types 1 and 2 share the choice view; any value other than 1 to 4 gets the unsupported
        // view.
        val optView:View = when(data.QuestionType) {
            1, 2 -> {
                OptionChoiceView(context!!).apply {
                    bindData(data)
                }
            }
            3 -> {
                OptionJudgeView(context).apply {
                    bindData(data)
                }
            }
            4 -> {
                OptionFillBlankView(context).apply {
                    bindData(data)
                }
            }
            else -> {
                OptionUnsupportView(context)
            }
        }

        mOptionView = optView as? OptionView

        var actionView = optView
        // With a nonzero ST, the option view is inserted at position 0 of the inflated layout,
        // above that layout's own children.
        if (data.ST != 0) {
            //work is completed
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            actionView = inflater.inflate(R.layout.sws_layout_question_action_student, parent, false)
            // Clicking hides the link and fills the analysis stub; any exception is shown through
            // alertException.
            actionView.findViewById<TextView>(R.id.viewAnalysisText).setOnClickListener {
                context?.let { context ->
                    try {
                        actionView.findViewById<TextView>(R.id.viewAnalysisText).visibility = View.GONE
                        initAnalysisView(actionView, R.id.viewstub_analysis, data)
                    } catch (e: Exception) {
                        CoreApp.instance().funcDelegate.alertException(context, e)
                    }
                }
            }
            //添加optView
            val optActionView = actionView as ViewGroup
            optActionView.addView(optView, 0)
        }
        // The view is added at full width with its height wrapping its content.
        parent.addView(actionView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getSelectOptionContent(): List<QuestionAnswerOption>? {
        return mOptionView?.getSelectOptionContent()
    }

    fun refreshContent() {
        // Reloads only while the fragment is attached, so that alertException has a context.
        context?.let { context ->
            try {
                startLoading()
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(context, e)
            }
        }
    }
}
