/*
 * Callback for a host that reacts when a question item is clicked.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

interface SwsQuestionItemClickInteraction {
    fun onQuestionItemClick(data: QuestionVM)
}
