/*
 * Callbacks the list presenter drives. Pull-to-refresh and load-more each report loading first,
 * then either a list of QuestionVM or an error, and both may be null.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

/**
 * 题目列表View(下拉和上啦的上部进度，数据加载完毕等)
 */
interface SwsQuestionListView : RefreshLoadMoreView {
    //下拉刷新
    fun requestRefreshQuestionListLoading()
    fun requestRefreshQuestionListResult(data: List<QuestionVM>?)
    fun requestRefreshQuestionListError(e: Throwable?)

    //加载更多
    fun requestLoadMoreQuestionListLoading()
    fun requestLoadMoreQuestionListResult(data: List<QuestionVM>?)
    fun requestLoadMoreQuestionListError(e: Throwable?)
}
