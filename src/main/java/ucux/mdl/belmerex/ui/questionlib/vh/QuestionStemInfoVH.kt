/*
 * Binds a question's type label, stem text and related knowledge points into the stem item view.
 * The three text views are optional and are skipped when the layout lacks them. The type container
 * is required because the selectable subclass adds its check icon to it.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.entity.sws.question.Question
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

open class QuestionStemInfoVH : RecyclerView.ViewHolder {
    /**
     * A safe cast gives null when the layout has no view with this id, and bindData then skips
     * that view.
     */
    protected val questionTypeText: TextView?
    protected val questionStemText: TextView?
    protected val relateKnwlText: TextView?
    protected val questionTypeContainer: RelativeLayout

    constructor(ctx: Context, parent: ViewGroup?) : this(createQuestionStemInfoView(ctx, parent))

    constructor(view: View) : super(view) {
        questionTypeText = itemView.findViewById<View>(R.id.sws_question_item_type) as? TextView
        questionStemText = itemView.findViewById<View>(R.id.sws_question_item_stem_content) as? TextView
        relateKnwlText = itemView.findViewById<View>(R.id.sws_question_item_relate_knowledge) as? TextView
        // A hard cast, so a missing container fails when the holder is constructed.
        questionTypeContainer = itemView.findViewById<View>(R.id.sws_question_item_type_container) as RelativeLayout
    }

    open fun bindData(data: QuestionVM) {
        if (questionTypeText != null) {
            // Maps type codes to labels: 1 single choice, 2 multiple choice, 3 true/false, 4
            // fill-in-the-blank. Any other code shows "other".
            val text: String = when ((data as Question).QuestionType) {
                1 -> "选择题"
                2 -> "多选题"
                3 -> "判断题"
                4 -> "填空题"
                else -> "其他"
            }
            questionTypeText.setText(text)
        }
        if (questionStemText != null) {
            questionStemText.setText(data.Stem)
        }

        if (this.relateKnwlText != null) {
            // Prefixes the knowledge list with the label "knowledge points involved:".
            this.relateKnwlText.setText("涉及知识点：" + data.relateKnowledgeString)
        }
    }
}
