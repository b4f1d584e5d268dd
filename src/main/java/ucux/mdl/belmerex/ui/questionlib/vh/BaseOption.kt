/*
 * Abstract RecyclerView holder that each subclass ties to one QuestionAnswerOption type for
 * binding.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.support.v7.widget.RecyclerView
import android.view.View

import ucux.entity.sws.question.QuestionAnswerOption

abstract class BaseOption<T:QuestionAnswerOption>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: T)
}
