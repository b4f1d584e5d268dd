/*
 * Runs course API calls for the course info screen and reports each stage to SwsCourseInfoView:
 * onStart shows loading, onNext renders the result, and onError reports the failure. Each call
 * returns its Subscription so the caller can unsubscribe when the screen goes away.
 */
package ucux.mdl.belmerex.ui.subject

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM

class SwsCourseInfoPresenter(val view: SwsCourseInfoView) {

    fun getCourseDetl(courseId: Long): Subscription {
        return apiScheduler(SwsApi.getCourseViewDetl(courseId)).subscribe(object : ApiSubscriber<SwsCourseViewDetlVM?>() {
            override fun onError(e: Throwable?) {
                view.renderRequestDetlInfoError(e)
            }

            override fun onNext(result: SwsCourseViewDetlVM?) {
                view.renderDetlInfo(result)
            }

            override fun onStart() {
                view.renderRequestDetlInfoLoading()
            }
        })

    }

    fun removeCourse(courseId: Long): Subscription {
        return apiScheduler(SwsApi.removeCourse(courseId)).subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            // On success the removal is reported before the loading indicator is hidden. The error
            // path only calls showRequestError.
            override fun onNext(result: Any?) {
                view.renderCourseRemoveSuccess()
                view.hideRequestLoading()
            }

            override fun onStart() {
                view.showRequestLoading("正在处理,请稍后...")
            }
        })

    }
}
