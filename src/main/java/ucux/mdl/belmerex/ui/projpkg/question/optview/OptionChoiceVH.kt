/*
 * Renders one choice-question option row, showing either its section label or a state icon plus an
 * optional right/wrong tag. The view references are looked up once at construction; then one of
 * the two bind methods sets every view it uses. The student bind switches on the option's ST and
 * isUserSelect flags. The teacher bind looks only at IsAnswer.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.entity.sws.question.QuestionChoiceOption
import ucux.mdl.belmerex.R

/**
 * The row is inflated against the parent with attachToRoot false, so it takes the parent's layout
 * params while RecyclerView still attaches it.
 */
class OptionChoiceVH(ctx: Context, parent: ViewGroup?) : RecyclerView.ViewHolder((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_question_action_option_choice_type, parent, false)) {

    val stateImage : ImageView = itemView.findViewById(R.id.stateImage) as ImageView
    val sectionText : TextView = itemView.findViewById(R.id.sws_question_item_option_choice_section) as TextView
    val contentText : TextView = itemView.findViewById(R.id.optionName) as TextView
    val answerTag : ImageView = itemView.findViewById(R.id.answerTag) as ImageView

    private fun bindBaseData(data : QuestionChoiceOption) {
        sectionText.text = data.Section
        contentText.text = data.Name
    }

    fun bindStudentData(data : QuestionChoiceOption) {
        itemView.setTag(R.id.tag_data, data.Sort)
        bindBaseData(data)
        // With ST of zero only the user's current pick is shown and the answer tag stays hidden.
        // Rows are recycled, so each branch sets the visibility of every view it touches.
        if (data.ST == 0) {
            answerTag.visibility = View.GONE
            if (data.isUserSelect) {
                stateImage.setImageResource(R.drawable.ic_sws_option_selected)
                stateImage.visibility = View.VISIBLE
                sectionText.visibility = View.GONE
            } else {
                stateImage.visibility = View.GONE
                sectionText.visibility = View.VISIBLE
            }
        } else {
            //显示答案、对错状态
            if (!data.isUserSelect && !data.IsAnswer) {
                // An option that is neither selected nor the answer looks the same as an unmarked
                // row: only the section label shows.
                sectionText.visibility = View.VISIBLE
                answerTag.visibility = View.GONE
                stateImage.visibility = View.GONE
            } else {
                sectionText.visibility = View.GONE
                stateImage.visibility = View.VISIBLE
                // The answer icon wins over the selected icon, so a correct option shows the
                // answer icon whether or not the user picked it.
                if (data.IsAnswer) {
                    stateImage.setImageResource(R.drawable.ic_sws_option_anwser)
                } else {
                    stateImage.setImageResource(R.drawable.ic_sws_option_selected)
                }

                // Worked cases: selected and correct gives the answer icon with the right tag;
                // selected and wrong gives the selected icon with the error tag; correct but
                // unselected gives the answer icon with no tag.
                if (data.isUserSelect) {
                    answerTag.visibility = View.VISIBLE
                    if (data.IsAnswer) {
                        answerTag.setImageResource(R.drawable.ic_anwser_right_red)
                    } else {
                        answerTag.setImageResource(R.drawable.ic_anwser_error_red)
                    }
                } else {
                    answerTag.visibility = View.GONE
                }
            }

        }
    }

    /**
     * isUserSelect and ST are ignored here, so each correct option shows the answer icon and every
     * other option shows its section label.
     */
    fun bindTeacherData(data : QuestionChoiceOption) {
        bindBaseData(data)

        answerTag.visibility = View.GONE
        if (data.IsAnswer) {
            stateImage.setImageResource(R.drawable.ic_sws_option_anwser)
            stateImage.visibility = View.VISIBLE
            sectionText.visibility = View.GONE
        } else {
            stateImage.visibility = View.GONE
            sectionText.visibility = View.VISIBLE
        }
    }
}
