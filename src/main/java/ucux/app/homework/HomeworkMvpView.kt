/*
 * Callbacks a homework view may receive; every method has an empty default body, so implementers
 * override only those they need.
 */
package ucux.app.homework

import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.mvp.MvpView

interface HomeworkMvpView:MvpView{
    fun renderHomework(homework: Homework){}
    fun renderExplainDetail(detail: ExplainDetail?){}
    fun renderFeedbackReasons(reasonList: List<HomeworkApi.Reason>?){}
    fun showSuccess(message: String){}
}
