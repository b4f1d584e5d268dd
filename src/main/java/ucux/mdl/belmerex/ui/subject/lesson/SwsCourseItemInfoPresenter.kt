/*
 * This presenter runs course-item network calls through apiScheduler and forwards each subscriber
 * event to the view. onStart maps to a loading render, onNext to the result render, and onError to
 * an error render. The detail and delete methods return their Subscription so the caller can
 * unsubscribe. The save task is returned unsubscribed.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import rx.Observable
import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemViewDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

class SwsCourseItemInfoPresenter(val view: SwsCourseItemInfoView) {

    //获取课程Item的详细信息
    fun getCourseItemDetl(courseId: Long): Subscription {
        // onStart fires before the request is sent, so the view shows loading before any result or
        // error.
        return SwsApi.getCourseItemViewDetl(courseId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<SwsCourseItemViewDetlVM?>() {
                    override fun onError(e: Throwable?) {
                        view.renderRequestCourseDetlError(e)
                    }

                    override fun onNext(result: SwsCourseItemViewDetlVM?) {
                        view.renderCourseItemDetl(result)
                    }

                    override fun onStart() {
                        view.renderRequestCourseItemDetlLoading()
                    }
                })
    }

    //删除课程Item
    fun removeCourseItem(courseItemId: Long): Subscription {
        return SwsApi.removeCourseItem(courseItemId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: Any?) {
                        // Loading is hidden only on success. The error path calls
                        // showRequestError, so whether loading is dismissed there is left to the
                        // view.
                        view.renderOnCourseItemDeleteSuccess()
                        view.hideRequestLoading()

                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理,请稍后...")
                    }
                })
    }

    /**
     * Nothing is subscribed or scheduled here. The caller chooses the threads and starts the
     * request.
     */
    fun createSaveMetaCourseDetlTask(body: MetaCourseDetlVM, courseItemId: Long): Observable<MetaCourseDetlVM>
            = InjectApi.saveMetaCourseDetl(courseItemId, body)
}
