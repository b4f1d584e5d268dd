/*
 * Host contract that reads, stores and tracks loading of question data per index.
 */
package ucux.mdl.belmerex.ui.projpkg.question.share

/**
 * [QuestionActionBaseFragment]与[Activity]交互接口。
 */
interface QuestionActionFragmentInteraction<T> {

    fun getQuestionData(index: Int): T?

    fun onQuestionDataLoading(index: Int);

    fun onQuestionDataResult(index: Int, data: T?);
}
