/*
 * Holder for a choice option. The context constructor builds its view with createChoiceOptionView
 * and passes it to the view constructor, which looks up the section and content TextViews that
 * bindData fills.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.entity.sws.question.QuestionChoiceOption
import ucux.mdl.belmerex.R

class ChoiceOptionInfo : BaseOption<QuestionChoiceOption> {
    private val mSection: TextView
    private val mContent: TextView

    constructor(ctx: Context, parent: ViewGroup?): this(createChoiceOptionView(ctx,parent))

    constructor(itemView: View): super(itemView) {
        mSection = itemView.findViewById<View>(R.id.sws_question_item_option_choice_section) as TextView
        mContent = itemView.findViewById<View>(R.id.sws_question_item_option_choice_content) as TextView
    }
    /**
     * Section goes to the section label and Name goes to the content label.
     */
    override fun bindData(data: QuestionChoiceOption) {
       mSection.text=data.Section
       mContent.text=data.Name
   }
}
