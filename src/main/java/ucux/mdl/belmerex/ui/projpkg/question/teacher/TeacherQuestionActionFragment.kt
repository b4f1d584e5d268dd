/*
 * Builds the teacher's page for one question. createDataTask fetches the detail for the base
 * fragment's package id and index, and bindOptContentData builds the page from it. The header
 * shows the commit count and the right rate, and it links to per-student details and to an
 * analysis view built on demand. The question's option view goes on top.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import halo.common.android.util.TextUtil

import rx.Observable

import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionChoiceView
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionFillBlankView
import ucux.mdl.belmerex.ui.projpkg.question.optview.OptionJudgeView
import ucux.mdl.belmerex.ui.projpkg.question.share.QuestionActionBaseFragment

class TeacherQuestionActionFragment : QuestionActionBaseFragment<ProjPkgQueTeacherDetl>() {
    override fun createDataTask(): Observable<ProjPkgQueTeacherDetl> = SwsApi.getProjPkgQueTeacherDetl(mProPkgId, mIndex)

    override fun bindOptContentData(data: ProjPkgQueTeacherDetl, parent: ViewGroup) {

        // Clears earlier content, so rebinding the same parent does not stack pages.
        parent.removeAllViews()
        val inflater = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        val topView = inflater.inflate(R.layout.sws_layout_question_action_teacher, parent, false) as ViewGroup
        val feedbackCntText = topView.findViewById(R.id.feedbackCntText) as TextView
        // Only the digits are highlighted. For CommitCnt 12 the text is "12人" and the span covers
        // characters 0 to 2.
        feedbackCntText.text = TextUtil.toHighLight("${data.CommitCnt}人",
                0, data.CommitCnt.toString().length, context!!.resources.getColor(R.color.skin_color_primary))
        val rightPercentText = topView.findViewById(R.id.rightPercentText) as TextView
        // CorrectRate is treated as a fraction and truncated, so 0.875 shows as 87%.
        rightPercentText.text = "${(data.CorrectRate * 100).toInt()}%"
        (topView.findViewById(R.id.feedbackCntLayout) as RelativeLayout).setOnClickListener {
            startActivity(TeacherStudentQueDetlActivity.newIntent(context!!, mProPkgId, data.ProjPkgItemID))
        }
        (topView.findViewById(R.id.viewAnalysisText) as TextView).setOnClickListener {
            try {
                (topView.findViewById(R.id.viewAnalysisText) as TextView).visibility = View.GONE
                initAnalysisView(topView, R.id.viewstub_analysis, data)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                // The error is shown only if the fragment still has an activity and that activity
                // is not finishing.
                val activity = activity ?: return@setOnClickListener
                if (!activity.isFinishing) {
                    AppUtil.showExceptionMsg(activity, ex)
                }
            }
        }
        // Types 1 and 2 share the choice view. An unknown type shows a prompt to upgrade instead
        // of options.
        val queView: View = when (data.QuestionType) {
            1, 2 -> {
                val choiceView = OptionChoiceView(context!!)
                choiceView.bindData(data)
                choiceView
            }
            3 -> {
                val judgeView = OptionJudgeView(context)
                judgeView.bindData(data)
                judgeView
            }
            4 -> {
                val judgeView = OptionFillBlankView(context)
                judgeView.bindData(data)
                judgeView
            }
            else -> {
                TextView(context).also { it.text = "当前版本过低，请升级到最新版本" }
            }
        }
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Index 0 places the option view above the header's own children.
        topView.addView(queView, 0)
        parent.addView(topView, lp)
    }
}
