/*
 * Drives a paged course list for its view: refresh loads page 1, and load-more asks for the page
 * after the last one a response reported. With no filters, refresh first fetches all filters,
 * groups them by type, selects the first of each group, renders the groups on the main thread,
 * then requests courses with those picks. Both paths report success or failure to the view and
 * store the returned page index.
 */
package ucux.mdl.ygxy.study.course

import android.util.Log
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseFilter
import ucux.pb.PageViewModel

class CourseListPresenter(val view: CourseListView) {
    private val pageSize = 20
    /**
     * Page index from the last successful response. It starts at 1 and is overwritten on each
     * success, so load-more builds on the most recent refresh or load.
     */
    private var pageIndex = 1

    /**初始化刷新课程*/
    private fun createInitRefresh(): Observable<PageViewModel<Course>> =
            GtaApi.getCourseFilters()
                    .map { it?.groupBy { it.FilterType } }
                    .map {
                        // Selects the first filter of each type group and collects them. For
                        // example, groups {1:[a,b], 2:[c]} give [a, c].
                        val allFilters = it?.map { it.value.first().apply { isSelected = true } }
                        Pair(it, allFilters)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { view.renderFilters(it.first) }
                    .observeOn(Schedulers.io())
                    .flatMap { GtaApi.getCoursesByFilters(pageSize, 1, it.second) }

    fun onRefresh(filters: List<CourseFilter>?): Subscription {
        val request = if (filters == null) {
            createInitRefresh()
        } else {
            GtaApi.getCoursesByFilters(pageSize, 1, filters)
        }
        return request.apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Course>>() {
                    override fun onError(e: Throwable?) {
                        Log.d("DEBUG", "onRefresh onError")
                        super.onError(e)
                        view.finishRefresh(false)
                        view.renderRefreshError(e)
                    }

                    override fun onNext(result: PageViewModel<Course>) {
                        Log.d("DEBUG", "onRefresh onNext")
                        super.onNext(result)
                        view.renderRefreshResult(result.viewModelList)
                        view.finishRefresh(true, result.hasMore())
                        // Stores the server's page index so the next load-more asks for the page
                        // after it.
                        pageIndex = result.pageIndex
                    }
                })
    }

    fun onLoadMore(filters: List<CourseFilter>?): Subscription {
        // For example, after a refresh that returned page 1, this requests page 2.
        return GtaApi.getCoursesByFilters(pageSize, pageIndex + 1, filters)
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
