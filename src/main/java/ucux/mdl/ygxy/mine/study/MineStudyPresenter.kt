/*
 * Pages through the user's learning records with GtaApi, twenty per page, and reports each outcome
 * to a MineStudyView. It also deletes a record while showing a loading prompt. Every call returns
 * its Subscription so the caller can cancel it. Refresh and load-more share pageIndex, so
 * load-more continues from whatever page the last successful response reported.
 */
package ucux.mdl.ygxy.mine.study

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.CourseRate1
import ucux.pb.PageViewModel

class MineStudyPresenter(val view: MineStudyView) {
    val pageSize = 20

    /**
     * Starts at 1, so a load-more issued before any refresh asks for page 2.
     */
    private var pageIndex = 1

    fun onRefresh(): Subscription {
        // Page 1 is fixed here, so a refresh restarts paging whatever pageIndex holds.
        return GtaApi.getUserLearns(pageSize, 1)
                .apiScheduler().subscribe(object : ApiSubscriber<PageViewModel<CourseRate1>>(){
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.renderRefreshResult(e)
                        view.finishRefresh(false)
                    }

                    override fun onNext(result: PageViewModel<CourseRate1>) {
                        super.onNext(result)
                        view.renderRefreshResult(result.viewModelList)
                        view.finishRefresh(true, result.hasMore())
                        // The page number comes from the response, not a local increment, so the
                        // next load-more follows the server's count.
                        pageIndex = result.pageIndex
                    }
                })
    }

    fun onLoadMore(): Subscription {
        return GtaApi.getUserLearns(pageSize, pageIndex + 1)
                .apiScheduler().subscribe(object : ApiSubscriber<PageViewModel<CourseRate1>>(){
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.renderLoadResult(e)
                        view.finishLoadMore(false)
                    }

                    override fun onNext(result: PageViewModel<CourseRate1>) {
                        super.onNext(result)
                        // Unlike onRefresh, the loading state is finished before the new items are
                        // rendered.
                        view.finishLoadMore(true, result.hasMore())
                        view.renderLoadResult(result.viewModelList)
                        pageIndex = result.pageIndex
                    }
                })
    }


    fun delUserLearns(id: Long, position: Int): Subscription {
        return GtaApi.delUserLearns(id).apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onNext(result: Any?) {
                super.onNext(result)
                // Success only hides the loading prompt; no removal is rendered here.
                view.hideRequestLoading()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.showRequestError(e)
            }

            // onStart runs when the subscription begins, before the request, so the prompt appears
            // first.
            override fun onStart() {
                super.onStart()
                view.showRequestLoading("正在处理，请稍后...")
            }
        })
    }
}
