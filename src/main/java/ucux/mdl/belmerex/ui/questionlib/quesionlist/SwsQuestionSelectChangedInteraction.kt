/*
 * Lets the list report toggled questions and read back the current selection, which may be null.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

/**
 * 选择题选中状态改变交互
 */
interface SwsQuestionSelectChangedInteraction {
    fun onQuestionSelectChanged(item: QuestionVM)

    /**
     * 返回已经被选择的题目列表
     */
    fun getQuestionSelectedList(): List<QuestionVM>?
}
