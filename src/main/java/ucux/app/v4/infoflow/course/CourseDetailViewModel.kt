/*
 * initRequest subscribes to GtaApi.getCourseDetail on apiScheduler. Start shows loading, a result
 * hides it and is posted to onDataResultEvent, and a failure shows a message whose tap calls
 * initRequest again with the same id. Each retry adds a new subscription.
 */
package ucux.app.v4.infoflow.course

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseMultiStateViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.CourseDetailApiModel

/**
 * Loads the detail of one course for [CourseDetailFragment]; the result is posted to
 * [onDataResultEvent], loading and failure are shown through the multi-state view.
 */
class CourseDetailViewModel(application: Application) : BaseMultiStateViewModel(application) {

    /**
     * Uses postValue, so it can be set from any thread; observers only get the latest value.
     */
    val onDataResultEvent = MutableLiveData<CourseDetailApiModel>()

    fun initRequest(courseId: Long) {
        addSubscription(GtaApi.getCourseDetail(courseId).apiScheduler()
                .subscribe(object : ApiSubscriber<CourseDetailApiModel?>() {
                    override fun onStart() {
                        super.onStart()
                        showMultiStateLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Tapping the message retries the request.
                        showMultiStateText("加载失败，点击重新加载\n${e.getFriendlyMessage()}") {
                            initRequest(courseId)
                        }
                    }

                    override fun onNext(result: CourseDetailApiModel?) {
                        super.onNext(result)
                        hideMultiState()
                        // A null result is posted as it is, after the loading state is hidden.
                        onDataResultEvent.postValue(result)
                    }
                }))
    }
}
