/*
 * Untyped holder for answer options that checks the option's type at bind time. The context
 * constructor builds its view with createQuestionChoiceOptionInfoView.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.entity.sws.question.QuestionAnswerOption
import ucux.entity.sws.question.QuestionChoiceOption
import ucux.mdl.belmerex.R

class QuestionChoiceOptionInfoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val sectionText: TextView
    private val contentText: TextView

    constructor(ctx: Context, parent: ViewGroup?) : this(createQuestionChoiceOptionInfoView(ctx, parent))

    init {
        sectionText = itemView.findViewById<View>(R.id.sws_question_item_option_choice_section) as TextView
        contentText = itemView.findViewById<View>(R.id.sws_question_item_option_choice_content) as TextView
    }

    fun bindData(data: QuestionAnswerOption) {
        // Only choice options have a section and a name to show.
        if (data is QuestionChoiceOption) {
            sectionText.text = data.Section
            contentText.text = data.Name
        } else {
            sectionText.text = ""
            contentText.text = "处理失败"
        }
    }
}
