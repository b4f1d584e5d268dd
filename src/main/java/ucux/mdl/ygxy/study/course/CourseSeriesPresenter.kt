/*
 * Loads a course series by its numeric id and pages through its courses, 20 per page. `onRefresh`
 * first fetches the series and renders it on the main thread. It then switches to the io scheduler
 * and requests page 1 of the courses. `onLoadMore` requests the page after `pageIndex`. Both
 * methods share `pageIndex` and set it from each successful page, so a refresh resets the position
 * that load-more continues from.
 */
package ucux.mdl.ygxy.study.course

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseSeries
import ucux.pb.PageViewModel

class CourseSeriesPresenter(
        val id: Long,
        val view: CourseSeriesView) {

    private val pageSize: Int = 20
    /**
     * The last page loaded. Load-more asks for this value plus one.
     */
    private var pageIndex = 1

    fun onRefresh(): Subscription {
        // The series render happens as a side effect before the course request. If the series call
        // fails, neither render runs and only `onError` fires.
        val subscription = GtaApi.getCourseSeries(id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.renderCourseSeries(it) }
                .observeOn(Schedulers.io())
                .flatMap { GtaApi.getPageSeriesCourses(id, pageSize, 1) }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Course>>() {

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishRefresh(false)
                        view.renderRefreshError(e)
                    }

                    override fun onNext(result: PageViewModel<Course>) {
                        super.onNext(result)
                        view.renderRefreshResult(result.viewModelList)
                        view.finishRefresh(true, result.hasMore())
                        // After a refresh returns page 1, the next load-more asks for page 2.
                        pageIndex = result.pageIndex
                    }
                })
        return subscription
    }

    fun onLoadMore(): Subscription {
        // For example, with `pageIndex` 3 this requests page 4. `pageIndex` only moves when
        // `onNext` succeeds, so a failed load is retried with the same page.
        return GtaApi.getPageSeriesCourses(id, pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Course>>() {

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishLoadMore(false)
                        view.renderLoadError(e)
                    }

                    override fun onNext(result: PageViewModel<Course>) {
                        super.onNext(result)
                        view.renderLoadResult(result.viewModelList)
                        view.finishLoadMore(true, result.hasMore())
                        pageIndex = result.pageIndex
                    }
                })
    }

}
