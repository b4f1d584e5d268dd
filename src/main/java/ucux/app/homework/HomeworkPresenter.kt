/*
 * Each public method builds one HomeworkApi request and hands it to execute, together with a
 * loading text and a callback that renders the result. execute runs every request the same way and
 * adds its subscription to compositeSubscription from BasePresenter. Results that arrive after the
 * view is gone are dropped.
 */
package ucux.app.homework

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.getFriendlyMessage
import ucux.entity.homework.Explain
import ucux.frame.api.HomeworkApi
import ucux.frame.mvp.BasePresenter

/**
 * 作业详情、采纳/驳回、批改反馈与追问的请求；结果交给 HomeworkMvpView 显示
 */
class HomeworkPresenter : BasePresenter<HomeworkMvpView>() {

    /**
     * Runs the request off the main thread with a loading prompt; the result reaches the view only
     * while it is still attached.
     */
    private fun <T> execute(task: Observable<T>, loadingMsg: String, onResult: (HomeworkMvpView, T) -> Unit) {
        val subscription = task
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<T>() {
                    // In RxJava 1, onStart runs during subscribe on the calling thread, before the
                    // request moves to the io thread.
                    override fun onStart() {
                        mvpView?.showLoading(loadingMsg)
                    }

                    // The prompt is hidden on completion, after onNext; a failing stream hides it
                    // in onError instead.
                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        // The error is printed and shown through getFriendlyMessage; nothing is
                        // retried.
                        e?.printStackTrace()
                        mvpView?.let {
                            it.hideLoading()
                            it.showError(getFriendlyMessage(e))
                        }
                    }

                    override fun onNext(t: T) {
                        mvpView?.let { onResult(it, t) }
                    }
                })
        compositeSubscription.add(subscription)
    }

    fun getHomeworkDetail(taskId: Long) {
        execute(HomeworkApi.getHomeworkDetail(taskId), "正在加载...") { view, homework ->
            view.renderHomework(homework)
        }
    }

    fun adoptHomework(taskId: Long, score: Float, comment: String, vote: Int) {
        // The response value is ignored; only its arrival triggers the success text.
        execute(HomeworkApi.adoptHomework(taskId, score, comment, vote), "正在提交...") { view, _ ->
            view.showSuccess("已采纳")
        }
    }

    fun refuseHomework(taskId: Long, comment: String) {
        execute(HomeworkApi.refuseHomework(taskId, comment), "正在提交...") { view, _ ->
            view.showSuccess("已驳回")
        }
    }

    fun getFeedbackReasons() {
        execute(HomeworkApi.getFeedbackReasons(), "正在加载...") { view, reasons ->
            view.renderFeedbackReasons(reasons)
        }
    }

    /**
     * checkPointIds 为以逗号分隔的小题ID
     */
    fun complaintHomework(complaintType: Int, checkPointIds: String, taskId: Long) {
        execute(HomeworkApi.complaintHomework(complaintType, checkPointIds, taskId), "正在提交...") { view, _ ->
            view.showSuccess("反馈已提交")
        }
    }

    /**
     * 获取小题的讲解（错题讲解页）
     */
    fun getHomeworkExplain(pointId: Long) {
        execute(HomeworkApi.getHomeworkExplain(pointId), "正在加载...") { view, detail ->
            view.renderExplainDetail(detail)
        }
    }

    /**
     * 对一道小题的批改反馈，reasons 为所选的反馈理由
     */
    fun complaintHomework(complaintType: Int, checkPointId: Long, taskId: Long, reasons: List<HomeworkApi.Reason>) {
        // This overload sends one point id with the chosen reasons, while the String overload
        // sends several ids at once without reasons.
        execute(HomeworkApi.complaintHomework(complaintType, checkPointId, taskId, reasons), "正在提交...") { view, _ ->
            view.showSuccess("反馈已提交")
        }
    }

    /**
     * 追问提交成功后重新获取该小题的讲解
     */
    fun appendHomeworkAsk(pointId: Long, explainList: List<Explain>) {
        // The explain is fetched only after the ask succeeds. If either call fails, onError shows
        // the error and nothing is rendered.
        val task = HomeworkApi.appendHomeworkAsk(pointId, explainList)
                .flatMap { HomeworkApi.getHomeworkExplain(pointId) }
        execute(task, "正在提交...") { view, detail ->
            view.renderExplainDetail(detail)
        }
    }
}
