/*
 * A common contract that lets callers read the chosen options from any option view.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import ucux.entity.sws.question.QuestionAnswerOption

interface OptionView {

    fun getSelectOptionContent(): List<QuestionAnswerOption>?
}
