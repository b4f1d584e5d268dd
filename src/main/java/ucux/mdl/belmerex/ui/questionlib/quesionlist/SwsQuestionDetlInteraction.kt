/*
 * Callbacks that the host of the question detail fragment implements for back and add-to-package
 * clicks.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

interface SwsQuestionDetlInteraction {
    fun onSwsQuestionDetlCloseClick()
    fun onSwsQuestionDetlAddPrePkg(data:QuestionVM)
}
