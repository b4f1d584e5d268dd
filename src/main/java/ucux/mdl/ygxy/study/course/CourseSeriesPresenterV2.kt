/*
 * Loads a course series detail by string id and type. It renders the header on the main thread,
 * then maps each sub-series to a `CourseSubSeriesDetailVM` on the io scheduler and hands the list
 * to the view. There is no paging.
 */
package ucux.mdl.ygxy.study.course

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class CourseSeriesPresenterV2(
        val id: String,
        val type: String,
        val view: CourseSeriesViewV2) {

    fun onRefresh(): Subscription {
        // A null detail or a null `SubSeries` yields a null list rather than an empty one.
        val subscription = GtaApi.getCourseSeriesDetail(id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.renderCourseSeries(it) }
                .observeOn(Schedulers.io())
                .map { it?.SubSeries?.map { CourseSubSeriesDetailVM(it) } }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<CourseSubSeriesDetailVM>?>() {

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishRefresh(false)
                        view.renderRefreshError(e)
                    }

                    override fun onNext(result: List<CourseSubSeriesDetailVM>?) {
                        super.onNext(result)
                        view.renderListResult(result)
                        // Called without a has-more flag because everything arrives in one
                        // response.
                        view.finishRefresh(true)
                    }
                })
        return subscription
    }

}
