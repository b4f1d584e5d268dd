/*
 * Runs paged keyword searches for courses and reports each outcome to a CourseView. onRefresh
 * always requests page 1, while onLoadMore requests the page after pageIndex. Both record the page
 * index the server returns, so load-more continues from whatever page arrived last. Each call
 * returns its Subscription to the caller, and the view must set currentSearchText before
 * refreshing.
 */
package ucux.mdl.ygxy.study.course

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.Course
import ucux.pb.PageViewModel

class CourseSearchPresenter(val view: CourseView) {
    /**
     * 列表页大小
     */
    private val pageSize = 20

    /**
     * 当前页码
     */
    private var pageIndex = 1

    /**
     * 当前有效的搜索关键词
     */
    var currentSearchText = ""

    fun onRefresh(): Subscription {
        if (currentSearchText.isEmpty()) {
            // The caller catches this and ends the refresh as failed.
            throw IllegalArgumentException("请输入搜索内容")
        }
        val observable = GtaApi.getCoursesByText(currentSearchText, pageSize, 1)
        val subsc = observable.apiScheduler()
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
                        // The index comes from the response: after a refresh returns page 1, the
                        // next load asks for page 2. A failed load leaves pageIndex unchanged, so
                        // a retry asks for the same page again.
                        pageIndex = result.pageIndex
                    }
                })
        return subsc
    }

    fun onLoadMore(): Subscription {
        // There is no empty-keyword check here, unlike onRefresh.
        val observable = GtaApi.getCoursesByText(currentSearchText, pageSize, pageIndex + 1)
        val subsc = observable.apiScheduler()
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
        return subsc
    }
}
